/*
 * Shared app constants. Broadcast actions and the preferences file name are built once from the
 * package name, and there are fixed activity request codes.
 */
package com.peldetra.modulecommon.configs;

import com.peldetra.modulecommon.ModuleCommonApplication;

public class CommonConstant {


    /**
     * Computed during class initialization, so the application instance must exist before any
     * derived string here is first read; a null anywhere in this chain throws during
     * initialization. For example, SP_FILE_NAME becomes the package name plus ".spData".
     */
    public static final String PACKAGE_NAME = ModuleCommonApplication.getInstance(). getAppContext().getApplicationContext().getPackageName();

    public static final String SP_FILE_NAME               = PACKAGE_NAME + ".spData";

    public static final String ACTION_CHANGE_LANGUAGE     = PACKAGE_NAME + ".language.change";
    public static final String ACTION_APP_EXIT            = PACKAGE_NAME + ".app.exit";
    public static final String ACTION_TOKEN_EXPIRED       = PACKAGE_NAME + ".token.expired";
    public static final String ACTION_NO_NETWORK          = PACKAGE_NAME + ".no.network";
    public static final String ACTION_NETWORK             = PACKAGE_NAME + ".network";
    public static final String ACTION_REQUEST_TIME_OUT    = PACKAGE_NAME + ".request.timeout";

    /**
     * sp配置
     */
    public static final String SP_KEY_LANGUAGE = "sp_key_language";

    /**
     * The values 9003 to 9006 are distinct, so a result handler can tell which request returned.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 9003;
    //从相册中选择
    public static final int REQUEST_CODE_CHOSE_PHOTO = 9004;
    //安装apk
    public static final int REQUEST_CODE_INSTALL_APK = 9005;
    //裁剪
    public static final int REQUEST_CODE_CROP = 9006;

}
