/*
 * Adapts raw string responses and transport errors into typed success or failure callbacks.
 * onResponse turns the body into a ResponseBean, special-casing two download status strings and
 * empty bodies. It then either parses the payload through jsonParse or reports failure, and it
 * broadcasts token expiry for status 99888. jsonParse can narrow the payload to a keyed entry,
 * converts it with Gson into cls as a bean or a list, broadcasts CommonConstant.ACTION_NETWORK and
 * calls onSuccess. onFailure maps exceptions through getErrorMsg to codes and broadcasts the
 * no-network or timeout actions.
 */
package com.peldetra.modulebase.utils.http.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.bean.ResponseBean;
import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulebase.utils.http.ResponseException;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public abstract class HttpRequestCallBack<T> extends BaseRequestCallBack {

    public abstract void onSuccess(T object, String msg);

    public abstract void onFail(String code, String error);

    /**
     * Target type for the payload. With the default String and isArray false, the payload text is
     * passed on unconverted.
     */
    private Class cls = String.class;
    /**
     * When true, the payload (or the listKeyName entry) is parsed as a JSON array into a list of
     * cls.
     */
    private boolean isArray = false;
    /**
     * Empty means the whole payload is used; otherwise the payload is first narrowed to this key's
     * value.
     */
    private String listKeyName = "";


    public HttpRequestCallBack() {
    }

    public HttpRequestCallBack(Class cls) {
        this.cls = cls;
    }

    /**
     * @param listKeyName 用于 json字符串中存在 { xxx: [] } 这种集合的时候。
     */
    public HttpRequestCallBack(String listKeyName) {
        this.listKeyName = listKeyName;
    }

    /**
     * @param isArray 当json字符串为数组的时候需要为true
     */
    public HttpRequestCallBack(Class cls, boolean isArray) {
        this.cls = cls;
        this.isArray = isArray;
    }


    /**
     * @param isArray     当json字符串为数组的时候需要为true
     * @param listKeyName 用于 json字符串中存在 { xxx: [] } 这种集合的时候。
     */
    public HttpRequestCallBack(Class cls, boolean isArray, String listKeyName) {
        this.cls = cls;
        this.isArray = isArray;
        this.listKeyName = listKeyName;
    }

    /**
     * @param listKeyName 用于 json字符串中存在 { xxx: [] } 这种集合的时候。
     */
    public HttpRequestCallBack(Class cls, String listKeyName) {
        this.cls = cls;
        this.listKeyName = listKeyName;
    }

    @Override
    public void onResponse(String string) {
        // A body containing "doubanio" skips envelope parsing: the raw text is wrapped as a status
        // "0" result with a fixed info message and parsed directly.
        if (string.contains("doubanio")) {
            ResponseBean responseBean = new ResponseBean("0", "\u64cd\u4f5c\u6210\u529f", string);
            jsonParse(responseBean);
            return;
        }
        ResponseBean responseBean = null;
        Context context = ModuleBaseApplication.getInstance().getAppContext().getApplicationContext();
        // The downloader's finish and error texts arrive as plain strings, so they are matched
        // against resource text and mapped to status 0 or 99999 before any JSON parsing.
        if (context.getString(R.string.service_update_hint_download_error).equals(string)) {
            responseBean = new ResponseBean("99999", string, "");
        } else if (context.getString(R.string.service_update_hint_download_finish).equals(string)) {
            responseBean = new ResponseBean("0", string, "");
        } else {
            responseBean = new ResponseBean();
            // An empty body becomes a 99999 failure carrying the generic local error message.
            if (!TextUtils.isEmpty(string)) {
                responseBean.init(string);
            } else {
                responseBean.setInfo(context.getString(R.string.exception_local_other_message));
                responseBean.setStatus("99999");
            }
        }
        if (responseBean.checkSuccess()) {
            jsonParse(responseBean);
        } else {
            // Status 99888 also broadcasts ACTION_TOKEN_EXPIRED, and onFail still runs afterwards.
            if (responseBean.getStatus().equals("99888")) {
                Intent intent = new Intent();
                intent.setAction(BroadcastFilters.ACTION_TOKEN_EXPIRED);
                context.sendBroadcast(intent);
            }
            onFail(responseBean.getStatus(), responseBean.getInfo());
        }
    }

    private void jsonParse(ResponseBean responseBean) {
        String json = (String) responseBean.getObject();
        Object object = json;
        // Example: with listKeyName "list" and payload {"list":[...]}, json becomes the array
        // text; the third argument supplies "" as the fallback value.
        if (!TextUtils.isEmpty(listKeyName)) {
            json = OrgJsonUtil.optString(json, listKeyName, "");
            object = json;
        }
        // With cls null, the string (narrowed or not) is delivered as is.
        if (cls != null) {
            if (isArray) {
                object = GsonUtil.json2ListBean(json, cls, "");
            } else {
                if (cls != String.class) {
                    object = GsonUtil.json2Bean(json, cls);
                }
            }
        }
        Context context = ModuleBaseApplication.getInstance().getAppContext().getApplicationContext();
        Intent intent = new Intent();
        intent.setAction(CommonConstant.ACTION_NETWORK);
        context.sendBroadcast(intent);
        // The unchecked cast means T must match what was produced: a List for isArray, a cls
        // instance, or a String.
        onSuccess((T) object, responseBean.getInfo());
    }

    /**
     * Transport-level failures take the same onFail path as server errors, with codes from
     * getErrorMsg.
     */
    @Override
    public void onFailure(Throwable throwable) {
        ResponseBean responseBean = getErrorMsg(throwable);
        onFail(responseBean.getStatus(), responseBean.getInfo());
    }

    /**
     * Static, so other code can map throwables the same way. The checks run in order, so a missing
     * connection wins over the exception type: first offline, then timeout or connect failures,
     * then ResponseException, then everything else.
     */
    public static ResponseBean getErrorMsg(Throwable throwable) {
        throwable.printStackTrace();
        Context context = ModuleBaseApplication.getInstance().getAppContext().getApplicationContext();
        if (!NetWorkUtil.isNetworkAvailable()) {
            Intent intent = new Intent();
            intent.setAction(CommonConstant.ACTION_NO_NETWORK);
            context.sendBroadcast(intent);
            return new ResponseBean(context.getString(R.string.exception_net_work_io_code), context.getString(R.string.exception_net_work_io_message), "");
        }
        if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException || throwable instanceof ConnectException) {
            Intent intent = new Intent();
            intent.setAction(CommonConstant.ACTION_REQUEST_TIME_OUT);
            context.sendBroadcast(intent);
            return new ResponseBean(context.getString(R.string.exception_net_work_time_out_code), context.getString(R.string.exception_net_work_time_out_message), "");
        }
        // ResponseException carries its own code and message and sends no broadcast.
        if (throwable instanceof ResponseException) {
            ResponseException responseException = (ResponseException) throwable;
            return new ResponseBean(responseException.code(), responseException.message(), "");
        }
        // Any other throwable reports the generic local error code but still broadcasts the
        // timeout action.
        Intent intent = new Intent();
        intent.setAction(CommonConstant.ACTION_REQUEST_TIME_OUT);
        context.sendBroadcast(intent);
        throwable.fillInStackTrace();
        return new ResponseBean(context.getString(R.string.exception_local_other_code), context.getString(R.string.exception_local_other_message), "");
    }
}
