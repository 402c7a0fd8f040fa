/*
 * Static helpers that build and send intents: activity launches, plain or for a result, with
 * optional extras; launches that also finish the caller; system Wi-Fi settings; and camera or
 * gallery requests. Results of the camera and gallery requests come back to the calling activity's
 * onActivityResult.
 */
package com.peldetra.modulecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.peldetra.modulecommon.configs.CommonConstant;

import java.io.File;

/**
 * 页面跳转工具
 */
public class IntentUtil {

    public static void gotoActivity(Context context, Class<?> cls) {
        gotoActivity(context, cls, null);
    }

    public static void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void gotoActivityAndFinish(Activity activity, Class<?> cls) {
        gotoActivityAndFinish(activity, cls, null);
    }

    public static void gotoActivityAndFinish(Activity activity, Class<?> cls, Bundle bundle) {
        gotoActivity(activity, cls, bundle);
        // The new activity is started first and the caller is finished afterwards, so the start
        // still uses a live activity.
        finish(activity);
    }

    /**
     * 打开cls，并清除栈中位于它之上的页面，然后关闭当前页面
     */
    public static void gotoActivityToTopAndFinish(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing cls instance in the task and
        // delivers the intent to its onNewIntent instead of recreating it; if no instance exists,
        // a new one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        finish(activity);
    }

    /**
     * context须是Activity
     */
    public static void gotoActivityForResult(Context context, Class<?> cls, int requestCode) {
        gotoActivityForResult(context, cls, null, requestCode);
    }

    /**
     * context须是Activity
     */
    public static void gotoActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // A context that is not an Activity throws ClassCastException here.
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 关闭页面，context不是Activity时不处理
     */
    public static void finish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 打开系统WiFi设置
     */
    public static void gotoWifiActivity(Context context) {
        // Needs an activity context, because no NEW_TASK flag is added.
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * 拍照，照片保存到path（经清单中的 FileProvider 以 content:// 交给相机），结果在onActivityResult中以 REQUEST_CODE_TAKE_PHOTO(9003) 返回
     */
    public static void takePhoto(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared in the manifest. The path must lie under a directory that provider exposes, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grant flags let the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CommonConstant.REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 从相册选择图片，结果在onActivityResult中以 REQUEST_CODE_CHOSE_PHOTO(9004) 返回
     */
    public static void chosePhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CommonConstant.REQUEST_CODE_CHOSE_PHOTO);
    }
}
