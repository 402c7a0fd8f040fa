/*
 * Receives WeChat SDK result intents. onCreate passes the intent to an IWXAPI created with
 * AuthWeChatUtil.APP_ID and this activity as the handler, then finishes so no screen stays open.
 * Login-auth responses go to AuthWeChatUtil. Every other response type is treated as a share
 * result and mapped onto ShareUtil's callback.
 */
package com.fenriza.consumer.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.peldetra.modulebase.utils.ShareUtil;
import com.peldetra.modulebase.utils.authwx.AuthWeChatUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * 微信回调：登录授权的结果交给 AuthWeChatUtil，分享的结果交给 ShareUtil 的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AuthWeChatUtil.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast to SendAuth.Resp is valid because the type check above confirmed an auth
            // response. The error code is passed as a string together with the auth code.
            AuthWeChatUtil.getInstance(this).authFinish(String.valueOf(resp.errCode), ((SendAuth.Resp) resp).code);
            return;
        }
        ShareUtil.ShareCallBack callBack = ShareUtil.getInstance().getShareCallBack();
        // If no share callback is registered, the result is dropped.
        if (callBack == null) {
            return;
        }
        // ERR_OK maps to complete and ERR_USER_CANCEL to cancel. Every other error code is
        // reported as an error, and each case uses Wechat.NAME as the platform.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callBack.shareOnComplete(Wechat.NAME);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callBack.shareOnCancel(Wechat.NAME);
        } else {
            callBack.shareOnError(Wechat.NAME);
        }
    }
}
