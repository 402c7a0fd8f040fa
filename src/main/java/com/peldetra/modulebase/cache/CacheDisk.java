/*
 * Disk cache of images as PNG files in an image folder under the app cache directory. One shared
 * instance is made on the first getInstance call. putDrawable writes a file named from the key,
 * and getBitmap decodes it back, or returns null when none exists.
 */
package com.peldetra.modulebase.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片磁盘缓存：以 url 为 key，存在应用缓存目录的 image 文件夹
 */
public class CacheDisk {

    private static CacheDisk cacheDisk = null;
    private final File cacheDir;

    private CacheDisk(Context context) {
        // The application context is used so the singleton does not keep the first caller's
        // activity; later getInstance calls ignore their argument.
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "image");
        cacheDir.mkdirs();
    }

    public static synchronized CacheDisk getInstance(Context context) {
        if (cacheDisk == null) {
            cacheDisk = new CacheDisk(context);
        }
        return cacheDisk;
    }

    private File getFile(String key) {
        // The file name is the key's hashCode in hex; for example, key "a" hashes to 97 and is
        // stored as "61".
        return new File(cacheDir, Integer.toHexString(key.hashCode()));
    }

    /**
     * 没有缓存时返回 null
     */
    public Bitmap getBitmap(String key) {
        File file = getFile(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * drawable 为图片文件解码出的 BitmapDrawable
     */
    public void putDrawable(String key, Drawable drawable) {
        // Any Drawable other than a BitmapDrawable throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // 缓存目录可能已被系统清理
        cacheDir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(getFile(key));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
