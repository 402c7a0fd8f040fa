package com.fenriza.consumer.update.config;

/**
 * 更新键值
 */
public class UpdateKey {

    //弹出对话框或通知栏方式，1 对话框（默认）
    public static int DialogOrNotification = 1;
}
