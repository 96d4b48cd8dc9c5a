/*
 * Stream helpers that read a whole stream into bytes, hex-encode bytes, close without throwing and
 * compare the contents of two streams. readBytes closes its input through closeQuietly whether or
 * not the read succeeds. Failures are reported as null, an empty string or false instead of
 * exceptions.
 */
package com.miui.zeus.utils.file;

import com.miui.zeus.log.MLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/**
 * IO流相关的工具类
 * 
 */

public final class IOUtil {
    /**
     * 以字节数组的形式读取IO流中的所有数据
     * 
     * @return byte[]
     */
    public static byte[] readBytes(InputStream inputStream) {
        byte[] buffer = new byte[8192];
        int count = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Reading stops at the first call that returns zero or less. Any exception discards
            // the bytes read so far and yields null.
            while ((count = inputStream.read(buffer, 0, buffer.length)) > 0) { // 长度赋值给count，读数据
                bos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The input is closed on success as well, so the caller must not reuse it afterwards.
            closeQuietly(inputStream);
            closeQuietly(bos);
        }
        return bos.toByteArray();
    }

    public static String bytesToHex(byte[] bs) {
        if (bs == null) return "";
        StringBuilder builder = new StringBuilder();
        for (byte b : bs) {
            // Masking with 255 maps a negative byte into 0 to 255, and the loop pads to two
            // digits: -1 gives ff, while 10 gives a, padded to 0a. A null array returns an empty
            // string.
            String s = Integer.toHexString(b & 255);
            while (s.length() < 2) {
                s = "0" + s;
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // no-op
            }
        }
    }


    /**
     * 对比两个流的内容
     */
    public static boolean isContentEqual(InputStream in1, InputStream in2) {
        if(in1 == null || in2 == null){
            return false;
        }

        // The same stream object passed twice counts as equal without reading anything.
        if(in1 == in2){
            return true;
        }

        long start = System.currentTimeMillis();
        try {
            InputStream buffered1 = new BufferedInputStream(in1);
            InputStream buffered2 = new BufferedInputStream(in2);
            int byte1;
            // Compared byte by byte, so equal content that arrives in reads of other sizes still
            // matches; a differing byte, or one stream ending first, yields false.
            while ((byte1 = buffered1.read()) == buffered2.read()) {
                // Both reads returned -1 together, so every earlier byte matched.
                if (byte1 < 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }finally {
            // Elapsed time is logged for every outcome after the null and identity checks,
            // including exceptions.
            MLog.error("IOUtil", "the time is " + (System.currentTimeMillis() - start));
        }
    }
}
