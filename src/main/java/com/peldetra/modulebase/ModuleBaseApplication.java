/*
 * Keeps one application-wide object that sets up third-party SDKs, installs the default crash
 * handler and stores the logged-in user's session data through PreferencesUtil. That data covers
 * user info, share links, the last order, the auto-message flag and a per-user location. init must
 * run first: it stores the static instance and mContext, then calls initSDK and initData in that
 * order. initSDK also starts a background thread that fills districtBeans from a bundled JSON
 * asset. Session getters build on getUserInfoBean, so a null stored user means nobody is logged
 * in.
 */
package com.peldetra.modulebase;

import android.app.Application;
import android.content.Context;

import com.alibaba.security.realidentity.RPVerify;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.weight.view.DistrictBean;
import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.baseclass.BaseApplication;
import com.peldetra.modulecommon.utils.AppCrashUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 包括 getUserInfoBean  工具类FileUtil  App异常捕获抛出 AppCrashUtil
 */
public class ModuleBaseApplication extends BaseApplication {
    private static ModuleBaseApplication instance;
    private Context mContext;
    /**
     * Filled asynchronously by districtBeans(), so readers may see an empty list until parsing
     * finishes, and it stays empty if reading or parsing fails.
     */
    public ArrayList<DistrictBean> districtBeans = new ArrayList<>();

    static {
        // 静态代码块自定义全局
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // These defaults are registered in a static initializer, so they take effect as soon
            // as this class is loaded and apply to SmartRefreshLayouts created after that.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Pull-down header with a 14 title text size and no "last updated" time line.
                return new ClassicsHeader(context).setTextSizeTitle(14).setEnableLastTime(false);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // A finish duration of 0 hides the load-more footer with no pause once loading
                // ends.
                return new ClassicsFooter(context).setTextSizeTitle(14).setFinishDuration(0);
            }
        });
    }


    /**
     * After init has run this returns the running application object, because init overwrites
     * instance with this.
     */
    public static ModuleBaseApplication getInstance() {
        if (instance == null) {
            instance = new ModuleBaseApplication();
        }
        return instance;
    }

    @Override
    public void init(Application application) {
        // Set before initSDK because the district-loading thread reaches the context through
        // getInstance().
        instance = this;
        // Must be set before initSDK, which passes mContext to RPVerify.init.
        mContext = getApplicationContext();
        //APP内需要运行的sdk初始化
        initSDK(application);
        //APP内额外初始化数据
        initData("");
    }


    /**
     * 其他三方初始化化方法
     */
    @Override
    public void initSDK(Application application) {
        RPVerify.init(mContext,true);
        MobSDK.init(application);
        ModuleCommonApplication.getInstance().initSDK(application);
        // Stored before districtBeans() starts, since that thread reads the assets through
        // getAppContext().
        setAppContext(application.getApplicationContext());
        districtBeans();
    }

    /**
     * 获取context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * APP数据初始化化方法
     */
    @Override
    public void initData(String tag) {
        // 设置默认捕获异常
        Thread.setDefaultUncaughtExceptionHandler(AppCrashUtil.getAppExceptionHandler(tag));
        // 创建SD卡文件
        FileUtil.createAllFile();
    }


    /**
     * 商城-用户信息
     */
    public UserInfoBean getUserInfoBean() {
        // Returns null when no user is stored; isLogin, getToken and the location accessors all
        // depend on this.
        return PreferencesUtil.get(ConstantKey.SP_KEY_USER_INFO, null);
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        PreferencesUtil.put(ConstantKey.SP_KEY_USER_INFO, userInfoBean);
        // The phone is saved only for a non-null user, so clearing the user with null leaves the
        // last login phone readable through getLoginPhone.
        if (userInfoBean != null) {
            PreferencesUtil.put(ConstantKey.SP_KEY_LOGIN_PHONE, userInfoBean.getPhone());
        }
    }

    public void setShareUrls(ShareUrlsBean shareUrls) {
        PreferencesUtil.put(ConstantKey.SP_KEY_SHARE_URLS, shareUrls);
    }
    public ShareUrlsBean getShareUrls() {
        return PreferencesUtil.get(ConstantKey.SP_KEY_SHARE_URLS, null);
    }


    /**
     * 缓存最后一次下单
     */
    public void setLastOrderId(String orderId) {
        PreferencesUtil.put(ConstantKey.SP_KEY_LAST_ORDER_ID, orderId);
    }

    public String getLastOrderId() {
        // Empty string when no order has been cached yet.
        return PreferencesUtil.get(ConstantKey.SP_KEY_LAST_ORDER_ID, "");
    }

    /**
     * 是否已发送自动消息
     */
    public void setIsSend(boolean isSend) {
        PreferencesUtil.put(ConstantKey.SP_KEY_IS_SEND_AUTO_MSG, isSend);
    }

    public boolean isSend() {
        return PreferencesUtil.get(ConstantKey.SP_KEY_IS_SEND_AUTO_MSG, false);
    }

    /**
     * 地址缓存Bean
     */
    private LocationBean locationBean;

    public LocationBean getLocationBean() {
        // The key is the location key with the user id appended, so each user has a separate
        // cached location; a user must be logged in, because getUserInfoBean() is dereferenced
        // directly.
        locationBean = (LocationBean) PreferencesUtil.get(ConstantKey.SP_KEY_USER_LOCATION + getUserInfoBean().getUserId(), null);
        return locationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        PreferencesUtil.put(ConstantKey.SP_KEY_USER_LOCATION + getUserInfoBean().getUserId(), locationBean);
        // The field mirrors the last value written, but getLocationBean always re-reads
        // preferences rather than returning this field.
        this.locationBean = locationBean;
    }

    /**
     * 获取token
     */
    public String getToken() {
        // Returns "" instead of null when nobody is logged in.
        UserInfoBean userInfoBean = getUserInfoBean();
        if (userInfoBean == null) {
            return "";
        }
        return userInfoBean.getAccess_token();
    }

    public String getLoginPhone() {
        return PreferencesUtil.get(ConstantKey.SP_KEY_LOGIN_PHONE, "");
    }

    /**
     * 是否有登录用户
     */
    public boolean isLogin() {
        return getUserInfoBean() != null;
    }

    private int startCount;

    /**
     * 读取地区数据
     */
    private void districtBeans() {
        // Reading runs on its own thread so startup does not wait for the asset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStreamReader inputReader = new InputStreamReader(ModuleBaseApplication.getInstance().getAppContext().getResources().getAssets().open("region.json"));
                     BufferedReader reader = new BufferedReader(inputReader)) {
                    // Lines are joined without separators, which is harmless for JSON because
                    // newlines there are only whitespace.
                    StringBuilder json = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        json.append(line);
                    }
                    // Appends to the list rather than replacing it, so each call adds another full
                    // copy of the districts.
                    districtBeans.addAll(GsonUtil.json2ListBean(json.toString(), DistrictBean.class, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
