/*
 * Requests runtime permissions and reports the results through OnRequestPermissionsCallBack. Each
 * request first records the current grant state of every permission asked for, in order. If all
 * are already granted, it reports right away. Otherwise it asks only for the missing ones under a
 * fresh request code and keeps the pending request in a map until requestPermissionsResult arrives
 * with that code. Reporting sends one callback per permission, then a REQUEST_ALL summary for
 * array requests.
 */
package com.peldetra.modulecommon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请
 * 每个权限回调一次 onResult(权限名, 是否授权)；申请权限数组时，最后再以 REQUEST_ALL 回调是否全部授权。
 * 结果由 BaseActivity.onRequestPermissionsResult 转给 requestPermissionsResult。
 */
public class PermissionUtils {

    public static final String REQUEST_ALL = "android.permission.REQUEST_ALL";

    /**
     * The trailing numbers are the array indexes, so permissions can be picked by position.
     */
    public static final String[] REQUEST_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,   // 0
            Manifest.permission.ACCESS_COARSE_LOCATION, // 1
            Manifest.permission.CALL_PHONE,             // 2
            Manifest.permission.CAMERA,                 // 3
            Manifest.permission.READ_EXTERNAL_STORAGE,  // 4
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 5
            Manifest.permission.RECORD_AUDIO,           // 6
            Manifest.permission.READ_SMS,               // 7
            Manifest.permission.RECEIVE_SMS             // 8
    };

    private static PermissionUtils instance;

    /**
     * Request codes start at 1000 and go up by one for each request that needs the system dialog,
     * so pending requests are told apart.
     */
    private int nextRequestCode = 1000;
    private final Map<Integer, Request> requests = new HashMap<>();

    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 申请单个权限
     */
    public void requestPermission(Activity activity, String permission, OnRequestPermissionsCallBack callBack) {
        request(activity, new String[]{permission}, false, callBack);
    }

    /**
     * 申请多个权限，最后回调 REQUEST_ALL
     */
    public void requestPermission(Activity activity, String[] permissions, OnRequestPermissionsCallBack callBack) {
        request(activity, permissions, true, callBack);
    }

    private void request(Activity activity, String[] permissions, boolean isAll, OnRequestPermissionsCallBack callBack) {
        Request request = new Request(isAll, callBack);
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            // Already-granted permissions are recorded now, so the final report includes them
            // along with the ones the dialog decides.
            request.results.put(permission, granted);
            if (!granted) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            request.callBack();
            return;
        }
        int requestCode = nextRequestCode++;
        requests.put(requestCode, request);
        // Only the missing permissions are shown to the user.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /**
     * 权限申请结果，在 Activity#onRequestPermissionsResult 中调用
     */
    public void requestPermissionsResult(String[] permissions, int[] grantResults, int requestCode) {
        // remove both fetches and forgets the request, so a repeated or unknown code is ignored.
        Request request = requests.remove(requestCode);
        if (request == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Overwrites the false entries stored at request time; in the LinkedHashMap, existing
            // keys keep their original order.
            request.results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        request.callBack();
    }

    private static class Request {
        private final boolean isAll;
        private final OnRequestPermissionsCallBack callBack;
        private final Map<String, Boolean> results = new LinkedHashMap<>();

        Request(boolean isAll, OnRequestPermissionsCallBack callBack) {
            this.isAll = isAll;
            this.callBack = callBack;
        }

        void callBack() {
            boolean allGranted = true;
            for (Map.Entry<String, Boolean> entry : results.entrySet()) {
                // &= makes a single false stick: results true, false, true give REQUEST_ALL false.
                allGranted &= entry.getValue();
                callBack.onResult(entry.getKey(), entry.getValue());
            }
            if (isAll) {
                // Single-permission requests skip the summary, so they get exactly one callback.
                callBack.onResult(REQUEST_ALL, allGranted);
            }
        }
    }
}
