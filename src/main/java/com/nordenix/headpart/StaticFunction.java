/*
 * Bundles independent helpers: string and boolean settings kept in one private preferences file,
 * conversion of second timestamps into display text, base64 and Bitmap conversion, rotation, and
 * JPEG files in the temp directory. No method needs another called first; the only shared thing is
 * the preferences file named by TAG.
 */
package com.nordenix.headpart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.format.DateUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 公用的静态方法. 服务器给的时间都是秒(unix时间戳).
 */
public class StaticFunction {

    /**
     * Used as the preferences file name; renaming it points every getter at a new, empty file, so
     * saved settings fall back to their defaults.
     */
    private static final String TAG = "static_function";
    private static final String NOTICE_STATUS = "notice_status";

    /**
     * 读取保存的字符串, 没有时返回def
     */
    public static String getStringByKey(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    /**
     * 保存字符串
     */
    public static void saveString(Context context, String key, String value) {
        // commit writes before returning, on the calling thread.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 是否接收推送, 默认接收
     */
    public static boolean getNoticeStatus(Context context) {
        return getPreferences(context).getBoolean(NOTICE_STATUS, true);
    }

    public static void setNoticeStatus(Context context, boolean status) {
        getPreferences(context).edit().putBoolean(NOTICE_STATUS, status).commit();
    }

    /**
     * 系统当前的语言
     */
    public static Locale getSystemLacate(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * 秒 -> yyyy-MM-dd HH:mm
     */
    public static String dateFamatter(long time) {
        // Seconds are multiplied by 1000L in long arithmetic, e.g. 1 gives 1000 ms; the device's
        // default time zone applies, and a new formatter per call shares no SimpleDateFormat
        // across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000L));
    }

    /**
     * 秒 -> yyyy-MM-dd HH:mm:ss, 前10位是日期
     */
    public static String dateFamatterYYYYMMDD(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000L));
    }

    /**
     * 列表里的时间: 一天以内显示"5分钟前"这样的相对时间, 更早的按系统语言显示日期和时间
     */
    public static String dateFamatterString(long time, Context context) {
        long millis = time * 1000L;
        long now = System.currentTimeMillis();
        // Example: a time 300 s ago gives 300000 ms, below 86400000, so relative text such as "5
        // minutes ago" is used; a future time also lands here, since the difference is negative.
        if (now - millis < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * 服务器返回的base64图片 -> Bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on bad input, and decodeByteArray returns
        // null when the bytes are no image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Bitmap -> base64(png), 上传用
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 图片旋转degree度
     */
    public static Bitmap adjustPhotoRotation(Bitmap bm, int degree) {
        Matrix m = new Matrix();
        // Rotates about the centre; createBitmap sizes the result to the rotated bounds, so 90
        // degrees swaps width and height, and bm is left unchanged.
        m.setRotate(degree, bm.getWidth() / 2f, bm.getHeight() / 2f);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    /**
     * 图片存成临时目录里一个随机名字的jpg文件
     */
    public static File getRandomFile(Bitmap bitmap) throws IOException {
        // A random UUID name keeps earlier files from being overwritten; nothing here deletes
        // them.
        return saveBitmap(bitmap, new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID() + ".jpg"));
    }

    /**
     * 图片存成临时目录里的固定文件(每次覆盖)
     */
    public static File getFile(Bitmap bitmap) throws IOException {
        return saveBitmap(bitmap, new File(System.getProperty("java.io.tmpdir"), "upload.jpg"));
    }

    private static File saveBitmap(Bitmap bitmap, File file) throws IOException {
        // Opening truncates an existing file, and finally closes the stream even if compress
        // throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
}
