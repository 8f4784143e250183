/*
 * Reads a whole file into a string.
 */
package com.obdator.lexiu.common.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The whole text of the file, or "" when it cannot be read.
     */
    public static String readFile(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally, so the stream is released even when a read fails.
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
        // Decodes the bytes with the platform's default charset.
        return out.toString();
    }
}
