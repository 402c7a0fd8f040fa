/*
 * Two static image helpers. compressImg passes the application context and the path to
 * ImgCompressUtil and returns its result. file2Base64StrBy reads the whole file into memory and
 * encodes it as one Base64 line.
 */
package com.peldetra.modulecommon.utils.imageutils;

import android.util.Base64;

import com.peldetra.modulebase.utils.ImgCompressUtil;
import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片压缩、转Base64
 */
public class ImageCompressUtil {

    /**
     * 压缩图片，返回压缩后的图片路径（压缩由 ImgCompressUtil 完成）
     */
    public static String compressImg(String path) {
        return ImgCompressUtil.compressImg(ModuleCommonApplication.getInstance().getAppContext(), path);
    }

    /**
     * 文件内容转Base64字符串（不换行），失败时返回""
     */
    public static String file2Base64StrBy(String path) {
        // Both streams are closed by try-with-resources; the file is copied in 8192-byte chunks.
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // NO_WRAP leaves out line breaks, so 3 bytes become exactly 4 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("file2Base64StrBy: " + e.getMessage());
            // An empty file also gives "", so a caller cannot tell it apart from a read failure.
            return "";
        }
    }
}
