/*
 * Starts an authorization flow whose outcome is delivered to the given OnAuthCallBack.
 */
package com.peldetra.modulebase.utils.authwx;

import android.content.Context;

/**
 * 微信授权及支付宝授权
 */
public interface UserAuth {

    void authStart(Context activity, OnAuthCallBack callBack);


}
