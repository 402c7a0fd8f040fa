package com.peldetra.modulecommon.configs;

import android.os.Environment;

import java.io.File;

/**
 * 项目文件目录，均以"/"结尾，由FileUtil.createAllFile()创建
 */
public class ConstantFile {

    /**
     * 根目录：外部存储下以包名命名的文件夹
     */
    public static final String PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + CommonConstant.PACKAGE_NAME + File.separator;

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
}
