/*
 * Packs a list of files into one zip archive, copying each file through a shared 8 KB buffer.
 */
package com.telrazo.ixlebex.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtil {

    /** 把文件逐个以文件名为条目写入 zipFile（覆盖原内容） */
    public static void zipFiles(ArrayList<File> files, File zipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Entries are named by file name only, so directory paths are dropped; two files
                // with the same name make ZipOutputStream throw ZipException, which is an
                // IOException.
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            // Closed in finally, so a failure partway through the list still releases the output
            // file.
            zos.close();
        }
    }
}
