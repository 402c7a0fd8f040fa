/*
 * Sends HTTP requests through one lazily created Volley queue, carrying out the base class's form
 * post, JSON post, get and file operations. Each request method takes a tag from getTag and builds
 * a Volley request. Its success and error listeners both remove that tag from RequestManagerUtil's
 * manager, then pass the outcome to successCallBack or failCallBack. The singleton and its queue
 * are shared, so every caller of getInstance goes through the same queue. The Base64 upload turns
 * files into parameters and reuses the form post.
 */
package com.peldetra.modulecommon.utils.http;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpVolleyUtil extends BaseHttpUtil {

    /**
     * Built on first use by getRequestQueue and then reused for every request this instance sends.
     */
    private RequestQueue queue;
    private static HttpVolleyUtil httpUtil;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static HttpVolleyUtil getInstance() {
        if (httpUtil==null){
            httpUtil = new HttpVolleyUtil();
        }
        return httpUtil;
    }

    private RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(ModuleCommonApplication.getInstance().getAppContext());
        }
        return queue;
    }

    @Override
    public void post(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        // The tag identifies this call in the request manager; both listeners remove it, so the
        // entry ends once Volley delivers either a response or an error.
        final String tag = getTag();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, path,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.json(path,response);
                    RequestManagerUtil.getRequestManager().remove(tag);
                    successCallBack(response, callBack);
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManagerUtil.getRequestManager().remove(tag);
                failCallBack(error, callBack);
                LogUtil.e(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                for (String key:params.keySet()){
                    map.put(key, (String) params.get(key));
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String,String> map = new HashMap<>();
                for (String key:headers.keySet()){
                    map.put(key,headers.get(key));
                }
                // Put after the caller's headers, so a caller header with the same name is
                // replaced by this fixed value.
                map.put("Authorization11" , "Basic YnJvd3Nlcjo=");
                return map;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    @Override
    public void postJson(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        final String tag = getTag();
        // The body is the JSON object built from params, so values keep their types here, unlike
        // the form post; the response is logged and passed on in its string form.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, path, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.json(path, response.toString());
                        RequestManagerUtil.getRequestManager().remove(tag);
                        successCallBack(response.toString(),callBack);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(error.getMessage());
                RequestManagerUtil.getRequestManager().remove(tag);
                failCallBack(error, callBack);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                for (String key:params.keySet()){
                    map.put(key, (String) params.get(key));
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Returns the caller's map as it is, with no fixed header added, unlike post.
                return headers;
            }
        };
        getRequestQueue().add(request);
    }

    @Override
    public void get(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        final String tag = getTag();
        // Parameters travel in the URL through appendQuery. Volley sends no body for GET, so the
        // getParams override below does not change what is sent.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, appendQuery(path, params),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.json(path, response);
                    RequestManagerUtil.getRequestManager().remove(tag);
                    successCallBack(response, callBack);
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(error.getMessage());
                RequestManagerUtil.getRequestManager().remove(tag);
                failCallBack(error, callBack);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                for (String key:params.keySet()){
                    map.put(key, (String) params.get(key));
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    private static String appendQuery(String path, HashMap<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return path;
        }
        Uri.Builder builder = Uri.parse(path).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    @Override
    public void upLoadFile(String path, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers, OnFileLoadCallBack fileCallBack, BaseRequestCallBack callBack) {
        // No transfer is done here; the tag is only registered and released
        final String tag = getTag();
        RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());

        RequestManagerUtil.getRequestManager().remove(tag);
    }

    @Override
    public void upLoadFileBase64(final String path, final HashMap<String, Object> params, final HashMap<String, File> files, final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        // Each file is replaced by the string file2Base64StrBy returns for its path, stored in
        // params under the file's key. This writes into the caller's map and overwrites any
        // parameter with the same key. Example: files {"img": photo.png} leaves params["img"]
        // holding that string.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            String base64Str = file2Base64StrBy(entry.getValue().getPath());
            params.put(entry.getKey(), base64Str);
        }

        // Every file value is now a String, so the cast in post's getParams succeeds for them; the
        // other params must still be Strings.
        post(path, params, headers, callBack);
    }

    @Override
    public void downLoadFile(final String path, final HashMap<String, String> params, final OnFileLoadCallBack fileCallBack, final BaseRequestCallBack callBack) {
        // No transfer is done here; the tag is only registered and released
        final String tag = getTag();
        RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());

        RequestManagerUtil.getRequestManager().remove(tag);
    }
}
