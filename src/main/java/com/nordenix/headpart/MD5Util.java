/*
 * Hashes text to a lowercase hex MD5 string.
 */
package com.nordenix.headpart;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 字符串(UTF-8)的MD5, 32位小写十六进制, 和php的md5()一样
     */
    public static String string2MD5(String inStr) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this wraps a checked exception.
            throw new RuntimeException(e);
        }
        byte[] md5Bytes = md5.digest(inStr.getBytes(StandardCharsets.UTF_8));
        StringBuilder hexValue = new StringBuilder();
        for (byte b : md5Bytes) {
            // Masks the signed byte to 0..255, e.g. -1 becomes 255 and prints as "ff".
            int val = b & 0xff;
            // Pads single digits: 10 gives "a", so "0a" keeps each byte at two characters and the
            // result at 32.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
