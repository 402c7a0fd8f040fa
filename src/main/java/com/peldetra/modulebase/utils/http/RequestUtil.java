/*
 * Single entry point for HTTP calls. A lazily created singleton picks one shared BaseHttpUtil
 * backend from its type field, and each convenience method builds default headers from the method
 * string before delegating to that backend. The ParamsBuild helpers start a parameter set with an
 * optional "method" key. getInstance() is what assigns the static backend, so the instance methods
 * rely on it having run first.
 */
package com.peldetra.modulebase.utils.http;

import android.text.TextUtils;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.http.BaseHttpUtil;
import com.peldetra.modulecommon.utils.http.HttpOkUtil;
import com.peldetra.modulecommon.utils.http.HttpRetrofitUtil;
import com.peldetra.modulecommon.utils.http.HttpUtil;
import com.peldetra.modulecommon.utils.http.ParamsBuild;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestUtil {
    /**
     * Keys for the three backends, compared by value against type in getInstance().
     */
    public final static String TYPE_RETROFIT = "1";
    public final static String TYPE_OK_HTTP = "2";
    public final static String TYPE_APACHE = "3";

    /**
     * Set here and never changed in this class, so getInstance() always selects the OkHttp
     * backend; an unmatched value would fall back to HttpUtil.
     */
    private String type = TYPE_OK_HTTP;
    /**
     * Both statics are set together on the first getInstance() call and are not replaced
     * afterwards.
     */
    private static RequestUtil requestUtil = null;
    private static BaseHttpUtil httpUtil = null;

    /**
     * Creates the instance and resolves the backend on the first call only; later calls return the
     * same object and keep the backend already chosen.
     */
    public static RequestUtil getInstance() {
        if (requestUtil == null) {
            requestUtil = new RequestUtil();
            if (requestUtil.type.equals(TYPE_RETROFIT)) {
                httpUtil = HttpRetrofitUtil.getInstance();
            } else if (requestUtil.type.equals(TYPE_OK_HTTP)) {
                httpUtil = HttpOkUtil.getInstance();
            } else if (requestUtil.type.equals(TYPE_APACHE)) {
                httpUtil = HttpUtil.getInstance();
            } else {
                httpUtil = HttpUtil.getInstance();
            }
        }
        return requestUtil;
    }

    public static ParamsBuild getParamsBuild() {
        return getParamsBuild(null);
    }

    /**
     * A null or empty method adds nothing; otherwise it is stored under "method". For example,
     * getParamsBuild("user/info") yields a builder holding method=user/info.
     */
    public static ParamsBuild getParamsBuild(String method) {
        ParamsBuild paramsBuild = new ParamsBuild();
        if (!TextUtils.isEmpty(method)) {
            paramsBuild.setParam("method", method);
        }
        return paramsBuild;
    }

    /**
     * Every request gets a form-encoded content type, a JSON accept type, fixed app and version
     * headers and the app version code. The auth header then depends on substrings of method:
     * login endpoints get client id and secret, SMS, mobile and WeChat-login endpoints get Basic
     * auth, and the rest get a bearer token. method must be non-null because contains is called on
     * it.
     */
    public static HashMap<String, String> getHeaders(String method) {
        HashMap<String, String> headers = new HashMap<>();
        String token = ModuleBaseApplication.getInstance().getToken();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/json");
        headers.put("app-type", "2");
        headers.put("version-type", "1");
        headers.put("version-code", "" + SystemUtil.getAppVersionCode());
        // The login check runs first, so a method that contains both the login marker and one of
        // the others gets the client credentials.
        if (method.contains(ConfigServer.METHOD_LOGIN)) {
            headers.put("client_id", "YOUR_CLIENT_ID");
            headers.put("client_secret", "YOUR_CLIENT_SECRET");
        } else if (method.contains(ConfigServer.METHOD_SMS) || method.contains(ConfigServer.METHOD_MOBILE) || method.contains(ConfigServer.METHOD_LOGIN_WX)) {
            headers.put("Authorization", "Basic " + "YOUR_BASIC_AUTH_TOKEN");
        } else {
            // With no stored token, the request goes out with no Authorization header at all.
            if (!TextUtils.isEmpty(token)) {
                headers.put("Authorization", "bearer " + token);
            }
        }
        return headers;
    }

    /**
     * Overloads without headers derive them from method through getHeaders and forward to the
     * matching overload that takes headers.
     */
    public void post(String method, HashMap<String, Object> params, BaseRequestCallBack baseRequestCallBack) {
        post(method, params, getHeaders(method), baseRequestCallBack);
    }

    public void postJson(String method, Map<String, ?> params, BaseRequestCallBack baseRequestCallBack) {
        // Params are copied into a new HashMap<String, Object> to widen Map<String, ?> to the type
        // the backend accepts; a null map throws here.
        postJson(method, new HashMap<String, Object>(params), getHeaders(method), baseRequestCallBack);
    }

    public void get(String method, Map<String, ?> params, BaseRequestCallBack baseRequestCallBack) {
        get(method, new HashMap<String, Object>(params), getHeaders(method), baseRequestCallBack);
    }

    public void upLoadFile(String method, HashMap<String, Object> params, HashMap<String, File> fileParams, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack) {
        upLoadFile(method, params, fileParams, getHeaders(method), onFileLoadCallBack, baseRequestCallBack);
    }

    public void upLoadFileBase64(String method, HashMap<String, Object> params, HashMap<String, File> fileParams, BaseRequestCallBack baseRequestCallBack) {
        upLoadFileBase64(method, params, fileParams, getHeaders(method), baseRequestCallBack);
    }

    /**
     * The api string serves both as the download target and as the key for choosing headers.
     */
    public void downLoadFile(String api, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack) {
        httpUtil.downLoadFile(api, getHeaders(api), onFileLoadCallBack, baseRequestCallBack);
    }

    /**
     * Overloads that take headers pass straight through to the shared backend chosen in
     * getInstance().
     */
    public void post(String method, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        httpUtil.post(method, params, headers, baseRequestCallBack);
    }

    public void postJson(String method, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        httpUtil.postJson(method, params, headers, baseRequestCallBack);
    }

    public void get(String method, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        httpUtil.get(method, params, headers, baseRequestCallBack);
    }

    public void upLoadFile(String method, HashMap<String, Object> params, HashMap<String, File> fileParams, HashMap<String, String> headers, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack) {
        httpUtil.upLoadFile(method, params, fileParams, headers, onFileLoadCallBack, baseRequestCallBack);
    }

    public void upLoadFileBase64(String method, HashMap<String, Object> params, HashMap<String, File> fileParams, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        httpUtil.upLoadFileBase64(method, params, fileParams, headers, baseRequestCallBack);
    }

    public void downLoadFile(String api, HashMap<String, String> headers, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack) {
        httpUtil.downLoadFile(api, headers,  onFileLoadCallBack, baseRequestCallBack);
    }
}
