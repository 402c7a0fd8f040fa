/*
 * Builds the app's directory paths once, when the class is first loaded; each path is the root
 * plus a subfolder name and a trailing separator.
 */
package com.peldetra.modulecommon.configs;

import android.content.Context;

import com.peldetra.modulecommon.ModuleCommonApplication;

import java.io.File;

/**
 * 项目文件目录，均以"/"结尾，由FileUtil.createAllFile()创建
 */
public class ConstantFile {

    /**
     * 根目录：应用专属的外部存储目录（不需要存储权限），外部存储不可用时用内部存储
     */
    private static final String PATH_ROOT = getRootPath();

    /**
     * 图片（拍照、压缩后的图片）
     */
    public static final String PATH_IMAGES = PATH_ROOT + "images" + File.separator;

    /**
     * 下载文件
     */
    public static final String PATH_DOWNLOAD = PATH_ROOT + "download" + File.separator;

    /**
     * 错误日志
     */
    public static final String PATH_LOG = PATH_ROOT + "log" + File.separator;

    private static String getRootPath() {
        // This runs during static initialization, so the application context must already be set
        // before any path constant is first read.
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator;
    }
}
