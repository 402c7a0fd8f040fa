/*
 * Shows video thumbnails in ImageViews, using an in-memory cache keyed by video path.
 * showVideoThumbnail either sets a cached bitmap at once or starts a background task. That task
 * grabs a frame near one second, scales it, caches it, and sets it on the view only if the view
 * still belongs to that path.
 */
package com.peldetra.modulecommon.utils.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.HashMap;

public class VideoThumbUtil {
    private LruCache<String, Bitmap> lruCache;
    private Context context;

    public VideoThumbUtil(Context context) {
        this.context = context;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Capacity is in bytes because sizeOf returns byte counts, so a 256 MB heap limit allows
        // 64 MB of thumbnails before least-recently-used entries are evicted.
        int cacheSize = maxMemory / 4;
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    private void addBitmapToCache(String path, Bitmap bitmap) {
        // Keeps the first bitmap stored for a path, so a later decode of the same path is shown
        // but not cached.
        if (getBitmapToCache(path) == null) {
            lruCache.put(path, bitmap);
        }
    }

    private Bitmap getBitmapToCache(String path) {
        return lruCache.get(path);
    }

    public void showVideoThumbnail(String path, int width, int height, ImageView imageView) {
        if (getBitmapToCache(path) == null) {
            // On a miss, each call starts its own task, so repeated calls before the first task
            // finishes decode the same video again.
            new MyAsyncTask(path, width, height, imageView).execute(path);
        } else {
            setImageBitmap(getBitmapToCache(path), imageView);
        }
    }

    /**
     * 设置图片
     */
    private void setImageBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }

    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = null;
        //取视频第1秒的帧，再缩放成指定大小的缩略图
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            // The time is in microseconds, so this asks for a frame near the one-second mark.
            bitmap = metadataRetriever.getFrameAtTime(1000000);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs in finally so the retriever is freed even when the source cannot be opened;
            // release declares a checked IOException.
            try { metadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        if (null == bitmap) return null;
        // Scales and center-crops to exactly width by height, then recycles the full-size frame,
        // which must not be used afterwards.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    private class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private String path;
        private int width;
        private int height;
        private ImageView imgView;

        MyAsyncTask(String path, int width, int height, ImageView img) {
            this.imgView = img;
            this.path = path;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return getVideoThumbnail(path, width, height);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                addBitmapToCache(path, result);
            }
            //判断url是否被重用了
            if (imgView.getTag().equals(path)) {
                setImageBitmap(result, imgView);
            }
        }
    }
}
