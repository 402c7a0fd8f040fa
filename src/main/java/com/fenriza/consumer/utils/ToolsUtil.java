/*
 * Holds helpers used across the app: tokenInvalid ends the logged-in session, and isBankCard
 * checks a card number. tokenInvalid works in a fixed order: chat logout, clearing notifications,
 * removing the push alias, finishing every tracked activity, clearing the cached user, and only
 * then opening the login screen. Starting LoginActivity last keeps it out of the finishAllActivity
 * sweep.
 */
package com.fenriza.consumer.utils;

import android.app.Activity;

import com.hyphenate.chatuidemo.ChatUtil;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulecommon.utils.AppManagerUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.NotificationUtil;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.widget.TagAliasOperatorHelper;

/**
 * 工具类
 */
public class ToolsUtil {

    /**
     * 退出登录：token 过期（resp_code 99888）或用户主动注销。
     * 清空用户信息，回到登录页。
     *
     * @param unbindDeviceToken 环信退出时是否解绑推送 token：主动注销 true，token 过期 false
     */
    public static void tokenInvalid(Activity activity, boolean unbindDeviceToken) {
        //退出环信
        ChatUtil.getInstance().logout(unbindDeviceToken);
        //取消所有的通知
        NotificationUtil.cancelAll();
        //删除极光别名
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.setAction(3);
        tagAliasBean.setAliasAction(true);
        // Uses the application context, so the alias request does not hold the activity that is
        // closed next.
        TagAliasOperatorHelper.getInstance().handleAction(activity.getApplicationContext(), 1, tagAliasBean);
        //结束所有activity
        AppManagerUtil.getAppManager().finishAllActivity();
        //清空用户信息
        ModuleBaseApplication.getInstance().setUserInfoBean(null);
        IntentUtil.gotoActivityToTopAndFinish(activity, LoginActivity.class);
    }

    /**
     * 银行卡号校验（Luhn 算法）
     */
    public static boolean isBankCard(String cardNo) {
        // Accepts only 15 to 19 ASCII digits, so grouping spaces must be stripped first. A null
        // argument throws.
        if (!cardNo.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean isDouble = false;
        // 从最后一位起，偶数位乘 2，大于 9 减 9
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int n = cardNo.charAt(i) - '0';
            if (isDouble) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            isDouble = !isDouble;
        }
        // Example: 4111111111111111 doubles seven 1s and the 4, giving 14 + 8 = 22, plus eight
        // undoubled 1s makes 30, so it is valid.
        return sum % 10 == 0;
    }
}
