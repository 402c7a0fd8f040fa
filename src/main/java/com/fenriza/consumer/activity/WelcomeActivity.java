/*
 * Chooses the start screen: the main screen when logged in, otherwise login. When the stored
 * version name differs from the running one, it stores the new name and opens LoadingActivity on
 * top. It then finishes, so Back never returns here.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.os.Bundle;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.SystemUtil;

/**
 * 启动页：已登录进入首页，否则进入登录页；本版本首次启动时引导页叠在其上
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ModuleBaseApplication.getInstance().isLogin()) {
            IntentUtil.gotoActivity(this, MainActivity.class);
        } else {
            IntentUtil.gotoActivity(this, LoginActivity.class);
        }
        // 引导页的开始按钮只是关闭自己，所以它最后打开，关闭后露出登录页或首页
        String version = SystemUtil.getAppVersionName();
        // The new version is stored before the guide opens, so the guide shows once per version
        // name, for example once after going from 1.0 to 1.1.
        if (!version.equals(PreferencesUtil.get(ConstantKey.SP_KEY_VERSION, ""))) {
            PreferencesUtil.put(ConstantKey.SP_KEY_VERSION, version);
            IntentUtil.gotoActivity(this, LoadingActivity.class);
        }
        finish();
    }
}
