/*
 * Reads or replaces a file's entire contents as UTF-8 text. Each method closes its stream in a
 * finally block, so an I/O failure still releases the file handle before the exception propagates.
 */
package com.garralin.datacontrol.free.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Whole-file text reads and writes, in UTF-8, for the settings files of DataManager.
 */
public class FileHelper {
    /**
     * Returns the file's whole text; an empty file gives "".
     */
    public static String readFileToString(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 1 KB at a time until read returns -1. Only count bytes of each chunk are
            // copied, so a short last read adds no stale bytes.
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded once at the end, so a multi-byte character split across two
            // chunks still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Replaces the file's text with data.
     */
    public static void writeStringToFile(File file, String data) throws IOException {
        // FileOutputStream creates the file or truncates an existing one, so no old text survives
        // beyond the new length.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
