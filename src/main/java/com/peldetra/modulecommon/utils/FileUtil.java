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
        createDir(ConstantFile.PATH_ROOT);
        createDir(ConstantFile.PATH_IMAGES);
        createDir(ConstantFile.PATH_DOWNLOAD);
        createDir(ConstantFile.PATH_LOG);
    }

    private static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("创建目录失败：" + path);
        }
    }

    /**
     * 获取文件大小（字节），文件不存在时返回0
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
