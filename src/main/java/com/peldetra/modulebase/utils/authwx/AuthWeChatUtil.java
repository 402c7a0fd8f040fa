/*
 * Runs WeChat sign-in. authStart checks that the WeChat app is installed and new enough, then
 * sends a SendAuth request from a RequestExecutor task. The result comes back through authFinish,
 * whose error code picks success, cancel or failure. On success, getAccessToken either hands back
 * the raw code or trades it for an access token and openid, and getUserMesg then fetches the
 * profile. Every outcome reaches the static callBack, so authFinish does nothing until authStart
 * has set it, and a newer authStart replaces the pending callback.
 */
package com.peldetra.modulebase.utils.authwx;

import android.content.Context;

import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AuthWeChatUtil implements UserAuth {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI webChatApi;

    /**
     * Used for the toasts in authFinish. Through getInstance it holds the context from the first
     * call; later contexts are ignored.
     */
    private Context mContext;

    private static AuthWeChatUtil instance;

    private static OnAuthCallBack callBack;


    /**
     * When true, a successful sign-in reports only the code, under the key "code", and no HTTP
     * request is made.
     */
    private boolean isGetCode = false;

    public void setGetCode(boolean getCode) {
        isGetCode = getCode;
    }


    public AuthWeChatUtil(Context mContext) {
        this.mContext = mContext;
    }

    public static AuthWeChatUtil getInstance(Context context) {
        synchronized (AuthWeChatUtil.class) {
            if (instance == null) {
                instance = new AuthWeChatUtil(context);
            }
        }
        return instance;
    }


    @Override
    public void authStart(final Context activity, final OnAuthCallBack callBack) {

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress();
        }
        AuthWeChatUtil.callBack = callBack;
        webChatApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID);
        // 最低支持的微信SDK版本
        boolean api = webChatApi.getWXAppSupportAPI() >= 570425345;
        boolean wx = webChatApi.isWXAppInstalled();
        if (api && wx) {
            RequestExecutor.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    final SendAuth.Req req = new SendAuth.Req();
                    // The user-info scope is requested, since getUserMesg later reads the profile.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    webChatApi.sendReq(req);
                }
            });
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), "目前您的微信版本过低或未安装微信，需要安装微信才能使用");
            authFinish("-1", null);
        }

    }

    /**
     * 登录授权完毕返回
     */
    public void authFinish(String errCode, String code) {
        if (callBack != null) {
            if (errCode.equals("0")) {
                ToastUtil.showToast(mContext, "授权成功");
                getAccessToken(code);
            } else if (errCode.equals("-2")) {
                callBack.onAuthComplete(OnAuthCallBack.WECHAT, OnAuthCallBack.CANCEL, null);
                ToastUtil.showToast(mContext, "授权取消");
            } else {
                callBack.onAuthComplete(OnAuthCallBack.WECHAT, OnAuthCallBack.FAIL, null);
                ToastUtil.showToast(mContext, "授权失败");
            }
        }
    }


    private static final String SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * 获取openID accessToken
     *
     * @param code
     */
    private void getAccessToken(final String code) {

        if (isGetCode) {
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            callBack.onAuthComplete(OnAuthCallBack.WECHAT, OnAuthCallBack.SUCCESS, map);
            return;
        }

        //http请求
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + SECRET + "&code=" + code + "&grant_type=authorization_code";
        // WeChat's own API gets no headers of ours: the user's token stays with our server
        RequestUtil.getInstance().get(url, new HashMap<String, Object>(), new HashMap<String, String>(), new BaseRequestCallBack() {
            @Override
            public void onResponse(String responseStr) {
                try {
                    // If access_token or openid is missing, getString throws and the catch reports
                    // FAIL via authFinish("-1").
                    JSONObject jsonObject = new JSONObject(responseStr);

                    String access_token = jsonObject.getString("access_token");
                    String openid = jsonObject.getString("openid");
                    String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
                    getUserMesg(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    authFinish("-1", null);
                }


            }


            @Override
            public void onFailure(Throwable error) {

                // A network failure also ends as FAIL.
                authFinish("-1", null);
            }
        });
    }


    /**
     * 获取微信的个人信息
     */
    private void getUserMesg(String url) {
        RequestUtil.getInstance().get(url, new HashMap<String, Object>(), new HashMap<String, String>(), new BaseRequestCallBack() {

            @Override
            public void onResponse(String response) {
                Map map = OrgJsonUtil.jsonStr2Map(response);
                // keys is copied before "privilege" is removed, so the loop still visits that key
                // and stores null for it. Every value is cast to String on its way into jsonMap.
                List<String> keys = new ArrayList<String>(map.keySet());
                Map<String, String> jsonMap = new HashMap<>();
                map.remove("privilege");
                for (String k : keys) {
                    String value = (String) map.get(k);
                    jsonMap.put(k, value);
                }
                callBack.onAuthComplete(OnAuthCallBack.WECHAT, OnAuthCallBack.SUCCESS, jsonMap);
            }

            @Override
            public void onFailure(Throwable error) {
                authFinish("-1", null);
            }
        });
    }
}
