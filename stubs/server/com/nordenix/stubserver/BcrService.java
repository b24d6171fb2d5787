/*
 * Stand-in for the business-card recognition service that part3/Part3AddContactActivity posts a card picture to
 * (an outside paid service, which can't be had here). It reads no text from the picture and answers an empty
 * vCard (BEGIN and END only), so the form stays empty for the user to fill. The app's setting displaycloud.bcr
 * points at it: <stub server>/BCRService/BCR_VCF2.
 */
package com.nordenix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class BcrService implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        // lines end in "\n", which the app splits on
        byte[] reply = "BEGIN:VCARD\nEND:VCARD\n".getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/x-vcard; charset=utf-8");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }
}
