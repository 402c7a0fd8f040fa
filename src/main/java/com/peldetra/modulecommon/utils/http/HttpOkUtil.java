/*
 * Sends HTTP requests through OkHttp for the methods BaseHttpUtil declares: GET parameters go into
 * the query string, POST parameters go into a form body, a JSON object or a multipart body, Base64
 * uploads reuse the form post, and downloads hand the response body to saveFile. Every request
 * goes through enqueue. It registers the Call with RequestManagerUtil under the tag from getTag()
 * before sending, removes the Call when it finishes, and reports an IOException through
 * failCallBack unless the call was cancelled. sendRequest reads the whole body as text and passes
 * it to successCallBack, whatever the status code.
 */
package com.peldetra.modulecommon.utils.http;

import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp 网络请求。请求在 OkHttp 的线程执行，结果回到主线程；
 * 请求体自带的 Content-Type（表单、json、multipart）替换调用方头部中的同名头。
 */
public class HttpOkUtil extends BaseHttpUtil {

    private static HttpOkUtil httpOkUtil = null;
    /**
     * Content-Type that jsonBody sets on JSON posts.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    /**
     * The single instance is created on the first call, and every later call returns the same
     * object.
     */
    public static HttpOkUtil getInstance() {
        if (httpOkUtil == null) {
            httpOkUtil = new HttpOkUtil();
        }
        return httpOkUtil;
    }

    /**
     * get请求，参数拼接在地址后（URL 编码）
     */
    @Override
    public void get(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        // HttpUrl.get rejects a string that is not a valid http or https URL. params is iterated,
        // so it must not be null. Each value goes through String.valueOf, so {"page": 2} adds
        // ?page=2, and a null value is sent as the text "null".
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // A GET carries no body, so the only Content-Type is whatever the caller's headers
        // contain.
        Request request = new Request.Builder().url(builder.build()).headers(Headers.of(headers)).get().build();
        sendRequest(request, baseRequestCallBack);
    }

    /**
     * post请求，表单 k1=v1&k2=v2（URL 编码）
     */
    @Override
    public void post(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        // Values go through String.valueOf, as in get, so a null value becomes "null".
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // buildPost is shared with postJson and upLoadFile, so all three send the caller's headers
        // the same way.
        sendRequest(buildPost(url, builder.build(), headers), baseRequestCallBack);
    }

    /**
     * post请求，整个参数表作为一个 json 对象
     */
    @Override
    public void postJson(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        sendRequest(buildPost(url, jsonBody(params), headers), baseRequestCallBack);
    }

    /**
     * 与 postJson 相同的 json 请求：结果都在主线程回调，调用方看不出同步与异步的差别
     */
    public void postJsonSync(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        postJson(url, params, headers, baseRequestCallBack);
    }

    /**
     * 文件上传，multipart/form-data，回调上传进度
     */
    @Override
    public void upLoadFile(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers,
                           OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack) {
        // buildMultipartFormRequest builds the multipart body and reports upload progress to
        // onFileLoadCallBack.
        RequestBody requestBody = buildMultipartFormRequest(params, files, onFileLoadCallBack);
        sendRequest(buildPost(url, requestBody, headers), baseRequestCallBack);
    }

    /**
     * 每个文件转为 Base64 文本放入参数（同名参数被替换，调用方的 map 保留新增项），再以表单提交
     */
    @Override
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers,
                                 BaseRequestCallBack baseRequestCallBack) {
        // getPath is called on each file, so a null File value throws before any request is made.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            params.put(entry.getKey(), file2Base64StrBy(entry.getValue().getPath()));
        }
        // FormBody URL-encodes values, so the '+', '/' and '=' of the Base64 text go out
        // percent-encoded.
        post(url, params, headers, baseRequestCallBack);
    }

    /**
     * 文件下载到 ConstantFile.PATH_DOWNLOAD，已下载过的直接回调完成
     */
    @Override
    public void downLoadFile(final String url, HashMap<String, String> headers, final OnFileLoadCallBack onFileLoadCallBack,
                             final BaseRequestCallBack baseRequestCallBack) {
        // When downLoadFinish returns true, no Call is created or registered with
        // RequestManagerUtil.
        if (downLoadFinish(url, baseRequestCallBack)) {
            return;
        }
        Request request = new Request.Builder().url(url).headers(Headers.of(headers)).get().build();
        // Any IOException the save handler throws reaches enqueue's catch and becomes
        // failCallBack, unless the call was cancelled.
        enqueue(request, baseRequestCallBack, (call, response) -> saveFile(response.body(), url, onFileLoadCallBack, baseRequestCallBack));
    }

    private RequestBody jsonBody(HashMap<String, Object> params) {
        // JSONObject turns the map into one object, so {"id": 1, "name": "a"} becomes
        // {"id":1,"name":"a"}. Key order follows the HashMap's iteration and is not fixed.
        return RequestBody.create(MEDIA_TYPE_JSON, new JSONObject(params).toString());
    }

    private Request buildPost(String url, RequestBody requestBody, HashMap<String, String> headers) {
        return new Request.Builder().url(url).headers(Headers.of(headers)).post(requestBody).build();
    }

    /**
     * 异步执行：请求以 getTag() 登记到 RequestManagerUtil（取消即 call.cancel()，之后不再回调），
     * 完成后移除。任何 HTTP 状态码都把响应体原样交给 successCallBack，由回调解析 resp_code。
     */
    private void sendRequest(Request request, final BaseRequestCallBack baseRequestCallBack) {
        // The status code is only logged, never checked, so a 500 reply with a body still reaches
        // successCallBack.
        enqueue(request, baseRequestCallBack, (call, response) -> {
            // string() reads the whole body into memory. A read failure throws IOException, which
            // enqueue turns into failCallBack.
            String result = response.body().string();
            LogUtil.i(call.request().url() + "\n" + "response.code()---->>>>" + response.code());
            successCallBack(result, baseRequestCallBack);
        });
    }

    /**
     * 处理拿到的响应
     */
    private interface OnResponse {
        /**
         * Declared to throw IOException so that handlers can read the body directly; enqueue
         * catches it.
         */
        void handle(Call call, Response response) throws IOException;
    }

    private void enqueue(Request request, final BaseRequestCallBack baseRequestCallBack, final OnResponse onResponse) {
        final Call call = getClient().newCall(request);
        final String tag = getTag();
        // The Call is registered before enqueue so that cancelling by tag can reach it from the
        // moment it is sent.
        RequestManagerUtil.getRequestManager().add(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The tag is removed first, so the entry goes away whether or not a callback
                // follows.
                RequestManagerUtil.getRequestManager().remove(tag);
                // A cancelled call reports nothing, so cancelling by tag silences the caller.
                if (!call.isCanceled()) {
                    failCallBack(e, baseRequestCallBack);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                RequestManagerUtil.getRequestManager().remove(tag);
                // Only IOException is caught; any other exception thrown by the handler is not
                // turned into failCallBack.
                try {
                    onResponse.handle(call, response);
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        failCallBack(e, baseRequestCallBack);
                    }
                }
            }
        });
    }
}
