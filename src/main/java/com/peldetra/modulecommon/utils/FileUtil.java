/*
 * Creates the app's directories listed in ConstantFile and reads file sizes.
 */
package com.peldetra.modulecommon.utils;

import com.peldetra.modulecommon.configs.ConstantFile;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 创建项目所需的全部目录
     */
    public static void createAllFile() {
        // mkdirs also creates any missing parent directories, and returns false without error when
        // the directory already exists.
        new File(ConstantFile.PATH_IMAGES).mkdirs();
        new File(ConstantFile.PATH_DOWNLOAD).mkdirs();
        new File(ConstantFile.PATH_LOG).mkdirs();
    }

    /**
     * 获取文件大小（字节），文件不存在时返回0
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
