/*
 * Computes a file's MD5 digest and returns it Base64-encoded without line breaks, so the 16 digest
 * bytes always come back as a 24-character string. The file is read in 10,240-byte chunks, and
 * each chunk is fed to the digest. The progress variant also calls the listener's onProgress once
 * per chunk, without arguments. Open and read failures propagate to the caller, while a failure to
 * close the stream is only printed and the computed result is still returned.
 */
package com.uc.musuploader.util;

import android.util.Base64;

import com.uc.platform.upload.UploadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * MD5工具类
 */
public final class Md5Utils {

    /**
     * 10 KiB per read; larger files take more reads and, in the progress variant, more callbacks.
     */
    private final static int READ_BUFFER_SIZE = 1024 * 10;

    /**
     * 计算文件md5
     */
    public static String computeMd5(File file) throws Exception {
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        int read = 0;
        byte[] byteArray = null;
        MessageDigest messageDigest = null;
        FileInputStream in = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // read may return fewer bytes than asked for, so only the first read bytes of the
            // buffer go into the digest.
            while ((read = in.read(buffer, 0, READ_BUFFER_SIZE)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            // An empty file never enters the loop and still yields the MD5 of empty input.
            byteArray = messageDigest.digest();
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } finally {
            // in is null only when getInstance or opening the file failed, and then there is
            // nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算文件的md5值，并在读取文件的过程中更新进度
     */
    public static String computeMd5WithProgress(File file, UploadUtils.ProgressListener listener) throws Exception {
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        int read = 0;
        byte[] byteArray = null;
        MessageDigest messageDigest = null;
        FileInputStream in = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((read = in.read(buffer, 0, READ_BUFFER_SIZE)) != -1) {
                messageDigest.update(buffer, 0, read);

                if (listener != null) {
                    // Called once per chunk with no counts: a 25,000-byte file read in full chunks
                    // gives three calls (10,240 + 10,240 + 4,520 bytes).
                    listener.onProgress();
                }
            }
            byteArray = messageDigest.digest();
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
