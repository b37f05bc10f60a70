package com.quasavel.platform.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Returns the file's text as UTF-8, or null when it can't be read.
     */
    public static String readFileToString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once after the whole file is read keeps a multi-byte character intact when
            // it straddles two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Callers only get null; the trace is the only record of why the read failed.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes the directory and its missing parents.
     */
    public static void forceMkdir(String dir) {
        new File(dir).mkdirs();
    }
}
