/*
 * Static helpers that build a path in the app's internal or external files folder, read a whole
 * file as text in a named charset, and give the lowercase hex MD5 of a string's UTF-8 bytes.
 */
package com.dorteno.mobile.platform;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    //应用保存文件的路径,external为true时放在外部存储
    public static String getFileSavePath(Context context, String name, boolean external) {
        File dir = external ? context.getExternalFilesDir(null) : context.getFilesDir();
        return new File(dir, name).getPath();
    }

    public static String getFileText(String path, String charset) {
        File file = new File(path);
        // The buffer is sized from file.length(), which is 0 for a missing file. Opening that file
        // then throws, and null is returned.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            // An unknown charset name throws here too and also ends in null.
            return new String(data, Charset.forName(charset));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String MD5Hexdigest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // For a byte, %02x formats its unsigned value, so -1 gives "ff" and 15 gives "0f".
                // The 16-byte digest always gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
