package com.fenriza.consumer.update.config;

/**
 * 下载键值
 */
public class DownloadKey {

    //用于新版本 apk 下载完整保存名称
    public static String saveFileName = "newVersion.apk";

    //是否拦截进度下载，true 拦截，false 不拦截（默认）
    public static boolean interceptFlag = false;

}
