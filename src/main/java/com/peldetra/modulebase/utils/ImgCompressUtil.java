/*
 * Shrinks image files: a file of 25 KB or more is decoded with a sample size aimed at an 80 by 80
 * box, optionally redrawn onto a canvas whose longer side is 80, and re-encoded as JPEG at quality
 * 25 into ConstantFile.PATH_IMAGES under its original file name. compressImg and
 * compressImg4Canvas both decode through getBitmap, loadBitmap and calculateInSampleSize. Both
 * then call saveBitmapToFile, which writes the file, recycles the bitmap and asks the media
 * scanner to index the result. compressImgs runs compressImg over a comma-separated list,
 * compressImage lowers JPEG quality in memory, and saveImageToGallery rewrites a file in an
 * external-storage folder and registers it in the gallery.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */

public class ImgCompressUtil {

    private static final String TAG = "ImgCompressUtil";
    /**
     * The size is compared after integer division by 1024, so a 25,599-byte file counts as 24 KB
     * and is returned untouched, while a 25,600-byte file counts as 25 KB and is compressed.
     */
    private static final int MAX_FILE_SIZE = 25;  //定制：kb
    private static final int QUALITY = 25;  //定制：百分比
    /**
     * Target box for calculateInSampleSize; because the smaller of the two ratios is used, the
     * decoded image can still be wider or taller than 80.
     */
    private static final int MAX_WIDTH = 80;
    private static final int MAX_HEIGHT = 80;

    /**
     * 图片压缩
     * filePath：图片地址
     */
    public static String compressImg(Context context, String filePath) {
        // Null or empty paths, files under the threshold and any exception thrown while decoding
        // or saving all return the input path unchanged; an IOException handled inside
        // saveBitmapToFile yields an empty string instead.
        if (!TextUtils.isEmpty(filePath)) {
            long size = FileUtil.getFileSize(filePath) / 1024;

            if (size < MAX_FILE_SIZE) {
                return filePath;
            }

            Bitmap bitmap = null;
            String path = "";
            try {
                // If the file cannot be decoded, getBitmap gives null and compress is then called
                // on null inside saveBitmapToFile, which lands in the catch below and returns the
                // original path.
                bitmap = getBitmap(filePath);
                path = saveBitmapToFile(context, filePath, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                return filePath;
            }

            return path;
        } else {
            return filePath;
        }
    }

    /**
     * 图片压缩
     * filePath：图片地址
     */
    public String compressImgs(Context context, String filePaths) {
        try {
            if (TextUtils.isEmpty(filePaths)) {
                return "";
            } else {
                // Entries are compressed in order and rejoined with commas; "a,,b" keeps an empty
                // middle entry that compressImg passes back as is, while String.split drops
                // trailing empty entries.
                String[] imgs = filePaths.split(",");
                String paths = "";
                for (int i = 0; i < imgs.length; i++) {
                    if (i == 0) {
                        paths += compressImg(context, imgs[i]);
                    } else {
                        paths += "," + compressImg(context, imgs[i]);
                    }
                }
                return paths;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Canvas方案压缩图片
     */
    public static String compressImg4Canvas(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {

            // Uses the same size gate as compressImg, but empty input and any failure return an
            // empty string rather than the original path.
            long size = FileUtil.getFileSize(filePath) / 1024;

            if (size < MAX_FILE_SIZE) {
                return filePath;
            }

            Bitmap bitmap = null;
            String path = "";

            try {
                bitmap = getBitmap(filePath);
                // For example, 1600x1200 gives a ratio of 20 and a 80x60 canvas. A square image
                // is scaled to 80x80 in the same way.
                final float ratioSize = getRatioSize(bitmap.getWidth(), bitmap.getHeight());
                // bitmap has already been reduced by loadBitmap's sample size, so ratioSize is
                // computed from those smaller dimensions, and the int casts truncate the canvas
                // size.
                Bitmap temp = Bitmap.createBitmap((int) (bitmap.getWidth() / ratioSize), (int) (bitmap.getHeight() / ratioSize), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(temp);
                Rect rect = new Rect(0, 0, (int) (bitmap.getWidth() / ratioSize), (int) (bitmap.getHeight() / ratioSize));
                canvas.drawBitmap(bitmap, null, rect, null);
                return path = saveBitmapToFile(context, filePath, temp);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 适合处理需要压缩图片到几十K的质量压缩方法
     */
    public static Bitmap compressImage(Bitmap image, int maxSize) {
        // Example: a 204,800-byte first encode with maxSize 50 is 200 KB, above 50, so quality
        // becomes 51,200*100/204,800 = 25 for a single re-encode. The input bitmap is recycled
        // whenever it is non-null.
        if (null == image) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        int size = baos.toByteArray().length;
        if (size / 1024 > maxSize) {
            int weight = maxSize * 1024;
            int tempOption = (weight * 100) / size;
            baos.reset();
            options = tempOption;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        image.recycle();
        return bitmap;
    }

    /**
     * 保存图片到SD卡
     *
     * @param imgPath  图片路径
     * @param ratioMap 图片
     */
    public static String saveBitmapToFile(Context context, String imgPath, Bitmap ratioMap) {
        // The output name is the text after the last slash of imgPath, so sources with the same
        // name in different folders write to the same file under ConstantFile.PATH_IMAGES.
        // ratioMap is recycled only after a successful write and close; on IOException it is left
        // as is and an empty string is returned.
        BufferedOutputStream bos = null;
        try {
            Log.d(TAG, "Argement filePath:" + imgPath);
            String fileName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
            String saveFilePath = ConstantFile.PATH_IMAGES + fileName;
            Log.d(TAG, "saveFilePath:" + saveFilePath);
            File file = new File(saveFilePath);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            ratioMap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
            bos.flush();
            bos.close();
            ratioMap.recycle();

            Uri uri = Uri.fromFile(new File(saveFilePath));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return saveFilePath;
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            return "";
        }
    }

    /**
     * 根据路径获得图片并压缩，返回bitmap用于显示
     */
    public static Bitmap getBitmap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return loadBitmap(filePath);
    }

    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateInSampleSize(opts, MAX_WIDTH, MAX_HEIGHT);
        opts.inJustDecodeBounds = false;
        opts.inInputShareable = true;//当系统内存不够时候图片自动被回收
        opts.inPurgeable = true;
        opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Example: 1600 by 1200 against 80 by 80 gives round(15.0) = 15 and round(20.0) = 20, and the
     * smaller value, 15, is returned. When only one side is too large the other ratio can round to
     * 0, as 1000 by 30 gives round(0.375) = 0; BitmapFactory treats any inSampleSize of 1 or less
     * as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int heightRatio = 1;
        int widthRatio = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            heightRatio = Math.round((float) height / (float) reqHeight);
            widthRatio = Math.round((float) width / (float) reqWidth);
            return heightRatio > widthRatio ? widthRatio : heightRatio;
        }
        return 1;
    }

    /**
     * 从SD卡中提取图片，保存在手机相册中
     */
    public static String saveImageToGallery(Context context, String name) {
        //获取SD卡路径
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ymq";
        File file = new File(path);
        //若该文件夹不存在则自动产生
        if (!file.exists()) {
            file.mkdir();
        }

        // name must refer to a file already in that folder. It is decoded with the 80 by 80
        // sampling, written back over itself at QUALITY and then copied into the gallery by
        // insertImage; a missing or undecodable file returns an empty string.
        File imageFile = new File(file, name);
        try {
            // decode before opening the stream, which truncates the same file
            Bitmap bitmap = loadBitmap(imageFile.getPath());
            if (bitmap == null) {
                return "";
            }
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), name, null);
            Uri uri = Uri.fromFile(imageFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return imageFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Ratio that brings the longer side to 80 px. It stays 1 when the longer side is already
     * within 80.
     */
    public static float getRatioSize(int bitWidth, int bitHeight) {
        //缩放比
        float ratioSize = 1;
        // A tie goes to the width branch, so 100 by 100 gives 100 / 80 = 1.25.
        if (bitWidth >= bitHeight && bitWidth > 80) {
            //缩放比
            ratioSize = bitWidth / 80f;
        } else if (bitWidth < bitHeight && bitHeight > 80) {
            //缩放比
            ratioSize = bitHeight / 80f;
        }
        return ratioSize;
    }
}
