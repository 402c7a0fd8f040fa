/*
 * Called with each permission key and whether it was granted.
 */
package com.peldetra.modulecommon.interfaces;

/**
 * 权限申请结果回调
 * 每个权限回调一次，申请多个权限时最后以"android.permission.REQUEST_ALL"回调是否全部授权
 */
public interface OnRequestPermissionsCallBack {

    void onResult(Object permission, boolean isGranted);
}
