/*
 * Computes a file's MD5 digest by streaming the file through MessageDigest in 8 KB chunks, then
 * formats the 16 result bytes as hex. A failed read or a missing algorithm returns null instead of
 * throwing.
 */
package com.quasavel.platform.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Returns the file's MD5 as 32 lower-case hex digits, or null when it can't be read.
     */
    public static String md5File(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads each byte to two digits and treats it as unsigned, so byte -1 prints
                // as ff and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
