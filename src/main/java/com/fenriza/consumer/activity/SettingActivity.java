/*
 * Builds the settings menu and routes each row's click through one shared listener keyed by view
 * id. Most rows open another screen. The language row writes the opposite language code to
 * preferences and sends a broadcast. The agreement and privacy rows fetch a document from the
 * server by code and open its content in a web screen. The logout row asks for confirmation before
 * acting.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.peldetra.modulecommon.widget.view.CustomSettingItemView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

    private TitleView titleview;
    private View view_about, view_help;
    private CustomSettingItemView view_check_update;
    private View view_change_language, view_login_out;
    private CustomSettingItemView view_safe;
    private View view_agreement, view_privacy;

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        view_about = findViewByIds(R.id.view_about);
        view_help = findViewByIds(R.id.view_help);
        view_check_update = findViewByIds(R.id.view_check_update);
        view_change_language = findViewByIds(R.id.view_change_language);
        view_login_out = findViewByIds(R.id.view_login_out);
        view_safe = findViewByIds(R.id.view_safe);
        view_agreement = findViewByIds(R.id.view_agreement);
        view_privacy = findViewByIds(R.id.view_privacy);
    }

    /**
     * 初始化
     */
    @Override
    public void init(Bundle extras) {
        titleview.setTitle(R.string.activity_setting1);
        // The version name is inserted into a resource format string, so the row text follows the
        // installed build.
        view_check_update.setContent(String.format(getString(R.string.activity_setting9), SystemUtil.getAppVersionName()));
        view_safe.setContent(getString(R.string.activity_setting15));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void widgetListener() {

        titleview.setLeftBtnImg();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the utility reports as too fast are ignored for every row.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.view_help:
                        IntentUtil.gotoActivity(activity, FeedbackActivity.class);
                        break;
                    case R.id.view_about:
                        IntentUtil.gotoActivity(activity, AboutActivity.class);
                        break;
                    case R.id.view_change_language:
                        // The choice depends on what SystemUtil.getSystemLanguage returns: "zh"
                        // stores "en", and any other value stores "zh".
                        if (SystemUtil.getSystemLanguage().equals("zh")) {
                            PreferencesUtil.put(CommonConstant.SP_KEY_LANGUAGE, "en");
                        } else {
                            PreferencesUtil.put(CommonConstant.SP_KEY_LANGUAGE, "zh");
                        }
                        Intent intent = new Intent();
                        // This case only writes the preference and sends this broadcast; any
                        // visible language change depends on receivers registered for this action.
                        intent.setAction(BroadcastFilters.ACTION_CHANGE_LANGUAGE);
                        sendBroadcast(intent);
                        break;
                    case R.id.view_login_out:
                        showLogout();

                        break;
                    case R.id.view_safe:
                        IntentUtil.gotoActivity(activity, SafeActivity.class);
                        break;
                    case R.id.view_agreement:
                        // The code strings go through unchanged as the "code" query parameter of
                        // selectByCode.
                        selectByCode("ym001");
                        break;
                    case R.id.view_privacy:
                        selectByCode("ym005");
                        break;
                }
            }
        };

        view_agreement.setOnClickListener(listener);
        view_privacy.setOnClickListener(listener);
        view_about.setOnClickListener(listener);
        view_help.setOnClickListener(listener);
        view_check_update.setOnClickListener(listener);
        view_change_language.setOnClickListener(listener);
        view_login_out.setOnClickListener(listener);
        view_safe.setOnClickListener(listener);
    }

    /**
     * 通过code查询单条协议信息
     */
    private void selectByCode(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // No progress indicator is shown for this request. On success the payload is cast to
        // String and parsed as JSON.
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String desc) {
                // Only the "content" field is forwarded, and the web screen receives it under
                // INTENT_KEY_STRING.
                String str = OrgJsonUtil.optString((String) object, "content");
                Bundle b = new Bundle();
                b.putString(ConstantKey.INTENT_KEY_STRING, str);
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, b);
            }

            @Override
            public void onFail(String code, String desc) {
                // On failure the server's description is shown as a toast and no screen opens.
                showToast(desc);
            }
        });
    }

    /**
     * 注销提示
     */
    private void showLogout() {
        DialogUtil.showMessageDg(this, "提示", getString(R.string.activity_setting7),
                getString(R.string.cancel), getString(R.string.sure), null, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index, Object object) {
                        // Runs before the dialog is dismissed, passing this activity and true; the
                        // session handling itself lives in ToolsUtil.
                        ToolsUtil.tokenInvalid(activity, true);
                        dialog.dismiss();
                    }
                });
    }
}
