/*
 * Supplies SharedPreferences keys and Intent extra keys. The extra keys are built at class load by
 * prefixing the package name, which is read through ModuleBaseApplication. This class can
 * therefore only be loaded once that application instance and its context are available. The
 * storage addresses at the end are plain strings, and one of them can be overridden by a system
 * property.
 */
package com.peldetra.modulebase.configs;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulecommon.configs.CommonConstant;

/**
 * 常用常量
 */
public class ConstantKey {
    public static final String IGNORE_VERSION_UPDATER = "ignoreVersionUpdater";

    // SharedPreferences
    public static final String SP_FILE_NAME = CommonConstant.SP_FILE_NAME;
    /**
     * Plain literals, unlike the Intent keys below, so they stay the same whatever package the app
     * runs under.
     */
    public static final String SP_KEY_LANGUAGE = "sp_key_language";
    public static final String SP_KEY_VERSION = "sp_key_version";

    /**
     * Must stay above the Intent keys, because static initialisers run in order. For example, with
     * a package of com.example.app, INTENT_KEY_APK_PATH becomes com.example.app.apk.path.
     */
    private static final String PACKAGE_NAME = ModuleBaseApplication.getInstance().getAppContext().getApplicationContext().getPackageName();

    public static final String SP_KEY_LOGIN_PHONE = "sp_key_login_phone";
    public static final String SP_KEY_USER_INFO = "sp_key_user_info";
    public static final String SP_KEY_USER_LOCATION = "sp_key_user_location";
    public static final String SP_KEY_LAST_ORDER_ID = "sp_key_last_order_id";
    public static final String SP_KEY_SHARE_URLS = "sp_key_shareUrls";
    public static final String SP_KEY_IS_SEND_AUTO_MSG = "sp_key_isSendAutoMsg";


    // startActivity() or startActivityForResult()
    public static final String INTENT_KEY_APK_PATH = PACKAGE_NAME + ".apk.path";
    public static final String INTENT_KEY_POSITION = PACKAGE_NAME + ".position";
    public static final String INTENT_KEY_DATAS = PACKAGE_NAME + ".dataList";
    public static final String INTENT_KEY_ACCOUNT = PACKAGE_NAME + ".account";
    public static final String INTENT_KEY_CODE = PACKAGE_NAME + ".code";
    public static final String INTENT_KEY_TYPE = PACKAGE_NAME + ".type";
    public static final String INTENT_KEY_TITLE = PACKAGE_NAME + ".title";
    public static final String INTENT_KEY_STRING = PACKAGE_NAME + ".string";
    public static final String INTENT_KEY_BOOLEAN = PACKAGE_NAME + ".boolean";
    public static final String SERVICE_STATE = PACKAGE_NAME + ".serviceState";
    public static final String ORDER_FINISH = PACKAGE_NAME + ".orderFinish";
    public static final String SERVICE_PDF_URL = PACKAGE_NAME + ".servicePdfUrl";
    public static final String SERVICE_AGREEMENT_URL = PACKAGE_NAME + ".serviceAgreementUrl";
    public static final String SERVICE_MESSAGE = PACKAGE_NAME + ".serviceMsg";
    public static final String REAL_NAME_DATA = PACKAGE_NAME + ".realNameData";
    public static final String HEAD_IMG_URL = PACKAGE_NAME + ".headImgUrl";
    public static final String MANAGER_NAME = PACKAGE_NAME + ".managerRealName";


    /**
     * Changing BUCKETNAME at runtime does not alter DOMAIN or DOMAIN1, which spell the bucket name
     * as their own literal.
     */
    public static String BUCKETNAME = "demo-bucket";
    // 设置 consumer.oss.domain 时指向该地址（如本机的服务端替身）
    public static String DOMAIN = System.getProperty("consumer.oss.domain", "https://"+"demo-bucket"+".oss-cn-shenzhen.example/");
    /**
     * Internal-endpoint variant of the same bucket host; unlike DOMAIN it ignores the
     * consumer.oss.domain property.
     */
    public static String DOMAIN1 = "https://"+"demo-bucket"+".oss-cn-shenzhen-internal.example/";
}
