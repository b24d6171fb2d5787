/*
 * Stand-in for the business-card recognition service that part3/Part3AddContactActivity posts a card picture to
 * (an outside paid service, which can't be had here). It reads no text from the picture: it answers the vCard the
 * app parses with one NOTE that says so and what it got (the picture's size). The app's setting
 * displaycloud.bcr points at it: <stub server>/BCRService/BCR_VCF2.
 */
package com.nordenix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class BcrService implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] picture = filePart(ex.getRequestBody().readAllBytes());
        BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        String got = picture == null ? "没有收到图片"
                : image == null ? "收到" + picture.length + "字节，不是可读的图片"
                : "收到一张" + image.getWidth() + "×" + image.getHeight() + "像素的名片图片";
        // lines end in "\n", which the app splits on
        byte[] reply = ("BEGIN:VCARD\nVERSION:2.1\nNOTE;CHARSET=utf-8:本机没有名片识别服务，未读出文字；" + got
                + "\nEND:VCARD\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/x-vcard; charset=utf-8");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The content of the first file part of a multipart/form-data body. */
    private static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("filename=");
        int start = head < 0 ? -1 : text.indexOf("\r\n\r\n", head);
        int end = start < 0 ? -1 : text.indexOf("\r\n--", start + 4);
        return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
    }
}
