package com.cloud.im.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件名和文件的摘要, 目录打包
 */
public class FileHashes {

    /**
     * 下载地址对应的本地文件名 (地址的 MD5)
     */
    public static String toFileName(String url) {
        return hex(digest().digest(url.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 文件内容的 MD5 (小写十六进制)
     */
    public static String md5(File file) throws IOException {
        MessageDigest digest = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return hex(digest.digest());
    }

    /**
     * 把目录 src (或单个文件) 打包为 zip 文件 zip
     */
    public static void compress(String src, String zip) throws IOException {
        File source = new File(src);
        File target = new File(zip);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            add(out, source, source.getName(), target);
        }
    }

    private static void add(ZipOutputStream out, File file, String name, File target) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName(), target);
                }
            }
            return;
        }
        if (file.equals(target)) {
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
