/*
 * Reads a whole file into memory in 8 KB chunks and returns null instead of throwing on an I/O
 * failure.
 */
package com.telrazo.ixlebex.utl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具
 */
public class FileIOUtils {

    /** 读取整个文件；读取失败返回 null */
    public static byte[] toBytes(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 only at end of file, so an empty file skips the loop and yields
                // an empty array, not null.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                // Runs even when reading throws; an IOException from opening, reading or closing
                // ends in the catch.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
