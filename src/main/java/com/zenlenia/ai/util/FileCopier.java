/*
 * Copies a file in 1444-byte chunks from one path to another and prints the running byte total to
 * standard output after each chunk. A missing source returns without creating the destination. Any
 * I/O failure is only printed, so callers get no success signal.
 */
package com.zenlenia.ai.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileCopier {
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                try (InputStream inStream = new FileInputStream(oldPath);
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int length;
                    while ((length = inStream.read(buffer)) != -1) {
                        bytesum += length;
                        System.out.println(bytesum);
                        fs.write(buffer, 0, length);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
