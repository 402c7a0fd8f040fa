/*
 * Checks whether the app may draw over other apps and sends the user to the matching settings
 * screen. isJudgeModel and skipPermissions both branch on RomUtil.isMiui. On MIUI, the check reads
 * a custom app-op through reflection and the dialog opens the MIUI permission editor. Elsewhere,
 * the check uses Settings.canDrawOverlays and the dialog opens the system overlay page. The
 * dialog's button casts the context to Activity, so skipPermissions needs an Activity.
 */
package com.peldetra.modulebase.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.utils.LogUtil;

import java.lang.reflect.Method;

public class WindowUtil {
    public static boolean isJudgeModel(Context context) {
        if (RomUtil.isMiui()) {
            return isAllowed(context);
        } else {
            return canOverDraw(context);
        }
    }

    public static void skipPermissions(final Context context) {
        if (RomUtil.isMiui()) {
            dialog(context, 0);
        } else {
            dialog(context, 1);
        }
    }

    private static void dialog(final Context context, final int type) {

        String str = "";
        // type 0 selects the MIUI tip and editor; any other value selects the overlay tip and the
        // system settings page.
        if (type == 0) {
            str = context.getString(R.string.window_tel_tip);
        } else {
            str = context.getString(R.string.window_permission_tip);

        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示").setMessage(str).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 0) {
                    // Both targets are started for result with request code 1 on the cast
                    // Activity; a non-Activity context throws ClassCastException here.
                    skipMiniPermissions((Activity) context);
                } else {
                    jump2Setting((Activity) context);
                }
                builder.create().dismiss();

            }
        }).create().show();
    }

    /**
     * 判断当前系统是否可以在其他app上方弹出小窗口
     *
     * @param context
     * @return
     */
    private static boolean canOverDraw(Context context) {

        // canDrawOverlaysO returns false for every mode, so on O and later the result equals
        // Settings.canDrawOverlays. Below M, the permission is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Settings.canDrawOverlays(context) || canDrawOverlaysO(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }

        return true;
    }

    private static boolean isAllowed(Context context) {

        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // checkOpNoThrow is called by reflection with op, uid and package. Any failure, such
            // as the method being absent, is logged and falls through to true, so the permission
            // counts as allowed.
            Method method = manager.getClass().getMethod(
                    "checkOpNoThrow",
                    int.class,
                    int.class,
                    String.class);
            // MIUI 自定义的权限操作码
            return ((int) method.invoke(
                    manager,
                    10021,
                    android.os.Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception exception) {

            LogUtil.e("not support");
        }


        return true;
    }


    /**
     * 跳转到悬浮窗权限设置页
     *
     * @param activity
     */
    private static void jump2Setting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: URI opens the overlay permission page for this app in particular.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 跳转到小米系统的权限编辑页
     *
     * @param activity
     */
    private static void skipMiniPermissions(Activity activity) {
        Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
        i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        i.putExtra("extra_pkgname", activity.getPackageName());
        try {
            // If the editor activity is not present, the exception is only logged and no screen
            // opens.
            activity.startActivityForResult(i, 1);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("permission editor not found");
        }
    }


    private static boolean canDrawOverlaysO(Context context) {
        AppOpsManager appops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appops != null) {
            // The mode is only logged; the method returns false whatever it is.
            int mode = appops.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context.getPackageName());
            Log.e("TTT", "android:system_alert_window: mode=" + mode);
        }
        return false;
    }
}
