/*
 * Performs the same kinds of requests with blocking HttpURLConnection calls, and uses Apache
 * HttpClient for multipart upload. Each request is a Runnable queued on RequestExecutor. Each task
 * takes a tag from getTag, registers its worker thread in the shared request manager, runs the
 * request, calls the inherited successCallBack or failCallBack on that worker thread, and then
 * removes the tag. GET, form POST and JSON POST share readResponse, which turns any status other
 * than 200 into the string "error" delivered as a success. Downloads stream into a temporary file
 * that is renamed into place, report progress along the way, and end by passing a string resource
 * to successCallBack.
 */
package com.peldetra.modulecommon.utils.http;

import android.content.Context;
import android.net.Uri;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 自行封装到HttpURLConnection网络访问
 */
public class HttpUtil extends BaseHttpUtil {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static HttpUtil httpUtil = null;
    /**
     * Charset used for URL encoding, request bodies, the charset header and response decoding.
     */
    private static final String ENCODING = "UTF-8";

    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    /**
     * post请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callBack 请求结果回调
     */
    @Override
    public void post(final String url, final HashMap<String, Object> params, final HashMap<String, String> headers,
                     final BaseRequestCallBack callBack) {
        // The request runs on the executor's thread, so post returns to the caller at once.
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String tag = getTag();
                // The worker thread is stored under the tag so the request manager can reach it
                // during the call. The tag is removed at the end of run whether the call succeeded
                // or failed.
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("charset", ENCODING);
                    // Caller headers are applied after the defaults, so a header with the same
                    // name replaces the default. A null headers map throws inside the try and is
                    // reported through failCallBack.
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    // Both timeouts are 30000 ms, i.e. 30 seconds to connect and 30 seconds per
                    // read.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    // The request method and all properties have to be set before connect(),
                    // because HttpURLConnection rejects such changes once it is connected.
                    conn.setRequestMethod("POST");
                    conn.connect();

                    DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
                    StringBuilder stringBuilder = new StringBuilder();
                    // Builds a form-encoded body in map iteration order, URL-encoding only the
                    // values. For example, {a=1, b=x y} gives "&a=1&b=x+y", and replaceFirst
                    // strips the leading ampersand to leave "a=1&b=x+y".
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        stringBuilder.append("&" + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), ENCODING));
                    }
                    outStream.write(stringBuilder.toString().replaceFirst("&", "").getBytes(ENCODING));
                    outStream.flush();
                    outStream.close();
                    // A status other than 200 comes back as "error" and still goes to
                    // successCallBack; failCallBack only receives thrown exceptions.
                    String responseStr = readResponse(conn);

                    successCallBack(responseStr, callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    @Override
    public void postJson(final String url, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // Content-Type is set explicitly here because the body is JSON.
                    conn.setRequestProperty("Content-Type", "application/json; charset=" + ENCODING);
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("charset", ENCODING);
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.connect();
                    DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
                    // org.json wraps the params map, so {id=7} is written as {"id":7} in UTF-8.
                    String jsonString = new JSONObject(params).toString();
                    outStream.write(jsonString.getBytes(ENCODING));
                    outStream.flush();
                    outStream.close();

                    String responseStr = readResponse(conn);

                    successCallBack(responseStr, callBack);
                } catch (Exception e) {
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    /**
     * get请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callBack 请求结果回调
     */
    @Override
    public void get(final String url, final HashMap<String, Object> params, final HashMap<String, String> headers,
                    final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                try {
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    Uri uri = builder.build();
                    String getUrl = uri.toString();

                    HttpURLConnection conn = (HttpURLConnection) new URL(getUrl).openConnection();
                    conn.setUseCaches(false);
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("charset", ENCODING);
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("GET");
                    conn.connect();

                    String responseStr = readResponse(conn);

                    successCallBack(responseStr, callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    /**
     * get/post 接受http响应结果
     */
    private String readResponse(HttpURLConnection conn) throws Exception {
        // Returned when the status is not 200; in that case the response body is never read.
        String responseStr = "error";
        // getResponseCode sends the request if it has not gone out yet. It throws on network
        // failure, and the exception reaches the caller's catch block.
        int resultCode = conn.getResponseCode();
        LogUtil.i(conn.getURL() + "\n" + "conn.getResponseCode()---->>>>" + resultCode);
        if (resultCode == HttpURLConnection.HTTP_OK) {
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            BufferedReader buffer = new BufferedReader(in);
            StringBuilder sb = new StringBuilder();
            String inputLine;
            // readLine drops line terminators, so a multi-line body is joined into a single line
            // with no separators.
            while ((inputLine = buffer.readLine()) != null) {
                sb.append(inputLine);
            }
            responseStr = new String(sb.toString().getBytes(), ENCODING);
            in.close();
            buffer.close();
        }
        // Disconnects on both the 200 and the non-200 path; an exception thrown above skips this
        // line.
        conn.disconnect();
        return responseStr;
    }

    @Override
    public void upLoadFile(final String url, final HashMap<String, Object> params,
                           final HashMap<String, File> files, final HashMap<String, String> headers,
                           final OnFileLoadCallBack onFileLoadCallBack,
                           final BaseRequestCallBack baseRequestCallBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                try {

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(url);
                    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    // Each parameter becomes a UTF-8 text part and each file a file part, both
                    // named by their map key. A null params or files map throws and ends in
                    // failCallBack.
                    if (params.size() > 0) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            StringBody stringBody = new StringBody(String.valueOf(entry.getValue()), Charset.forName(ENCODING));
                            reqEntity.addPart(entry.getKey(), stringBody);
                        }
                    }
                    if (files.size() > 0) {
                        for (Map.Entry<String, File> entry : files.entrySet()) {
                            FileBody fileBody = new FileBody(entry.getValue());
                            reqEntity.addPart(entry.getKey(), fileBody);
                        }
                    }

                    // Headers are set on the HttpPost itself, while the multipart entity supplies
                    // the Content-Type with its boundary.
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        httpPost.addHeader(entry.getKey(), entry.getValue());
                    }

                    httpPost.setEntity(reqEntity);
                    HttpResponse response = httpClient.execute(httpPost);//执行 POST
                    int resultCode = response.getStatusLine().getStatusCode();
                    String responseStr = "error";
                    LogUtil.i(url + "\n" + "conn.getResponseCode()---->>>>" + resultCode);
                    // Only status 200 reads the response entity as UTF-8 text. Any other status
                    // leaves "error", which is still passed to successCallBack.
                    if (resultCode == 200) {
                        HttpEntity resEntity = response.getEntity();
                        responseStr = EntityUtils.toString(resEntity, ENCODING);
                        LogUtil.json(url, responseStr);
                    }

                    // After the response is handled, the request entity is released and the
                    // request aborted before the result is reported.
                    reqEntity.consumeContent();
                    httpPost.abort();
                    successCallBack(responseStr, baseRequestCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    failCallBack(e, baseRequestCallBack);
                }

                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    @Override
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files,
                                 HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        // Writes into the caller's params map. Each file path is converted by file2Base64StrBy and
        // stored under the file's key, replacing any parameter with that key, and then the whole
        // map is sent through the form-encoded post.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            String key = entry.getKey();
            String pathFile = String.valueOf(entry.getValue().getPath());
            String bs64String = "";
            bs64String = file2Base64StrBy(pathFile);
            params.put(key, bs64String);
        }

        post(url, params, headers, baseRequestCallBack);
    }

    @Override
    public void downLoadFile(final String url, final HashMap<String, String> headers, final OnFileLoadCallBack onFileLoadCallBack,
                             final BaseRequestCallBack baseRequestCallBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                // When downLoadFinish returns true the task stops here, so it removes its own tag
                // because the removal at the end of run is skipped.
                if (downLoadFinish(url, baseRequestCallBack)) {
                    RequestManagerUtil.getRequestManager().remove(tag);
                    return;
                }
                Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
                String fileName = StringUtil.getFileName(url);
                // The destination is the download directory plus the file name taken from the URL,
                // so two URLs that yield the same name write to the same file.
                String filePathName = ConstantFile.PATH_DOWNLOAD + fileName;
                File file = new File(filePathName);
                HttpURLConnection conn = null;
                InputStream is = null;
                OutputStream outStream = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setReadTimeout(30000);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // getContentLength returns -1 when the server sends no length, and the
                    // progress calculation below checks for that.
                    long max = conn.getContentLength();
                    int resultCode = conn.getResponseCode();
                    LogUtil.i(url + "\n" + "conn.getResponseCode()---->>>>" + resultCode);
                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        // Data goes to a sibling file ending in .temp and is renamed only after
                        // the whole body has been read, so an incomplete download stays under the
                        // .temp name.
                        String filePathNameTemp = filePathName + ".temp";
                        is = conn.getInputStream();
                        File fileTemp = new File(filePathNameTemp);
                        // createNewFile returns false when the temp file already exists; a leftover
                        // temp file is reused and overwritten.
                        boolean isCreate = fileTemp.createNewFile() || fileTemp.isFile();
                        // If the temp path can neither be created nor is an existing regular file,
                        // for example because a directory has that name, the download stops and
                        // reports the error string.
                        if (!isCreate) {
                            successCallBack(context.getString(R.string.file_download_error), baseRequestCallBack);
                            // Returning from inside the try skips the removal at the end of run,
                            // so the tag is removed here; the finally block still closes the input
                            // stream and disconnects.
                            RequestManagerUtil.getRequestManager().remove(tag);
                            return;
                        }
                        outStream = new FileOutputStream(fileTemp);
                        int progress;
                        int len;
                        long current = 0;
                        byte[] b = new byte[2 * 1024];
                        while ((len = is.read(b)) != -1) {
                            outStream.write(b, 0, len);
                            current += len;
                            // The percentage is computed as a float and truncated. For example,
                            // current 2048 of max 10000 gives 20.48, which is reported as 20; with
                            // an unknown length (max -1) progress stays at 0.
                            progress = max > 0 ? (int) (current * 100.0f / max) : 0;
                            LogUtil.i("下传进度..." + file.getName() + "..." + progress + "%");
                            if (onFileLoadCallBack != null) {
                                // Progress calls from concurrent downloads are serialised on the
                                // application context, the single object they all lock.
                                synchronized (ModuleCommonApplication.getInstance().getAppContext().getApplicationContext()) {
                                    onFileLoadCallBack.ResultProgress(progress, max, current);
                                }
                            }
                        }
                        if (onFileLoadCallBack != null) {
                            // A final value of 100 is sent once the loop ends, even when the
                            // length was unknown.
                            onFileLoadCallBack.ResultProgress(100, max, current);
                        }
                        outStream.flush();
                        outStream.close();
                        is.close();
                        // renameTo signals failure by returning false rather than throwing, and
                        // that case is reported as the error string.
                        if (fileTemp.renameTo(file)) {
                            successCallBack(context.getString(R.string.file_download_finish), baseRequestCallBack);
                        } else {
                            successCallBack(context.getString(R.string.file_download_error), baseRequestCallBack);
                        }
                    } else {
                        successCallBack(context.getString(R.string.file_download_error), baseRequestCallBack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Download failures, including thrown exceptions, are reported through
                    // successCallBack with the error string rather than failCallBack, so callers
                    // tell outcomes apart by the message.
                    successCallBack(context.getString(R.string.file_download_error), baseRequestCallBack);
                } finally {
                    // closeQuietly covers paths where a stream was never opened or an exception
                    // left it open; on the normal path both streams are already closed by this
                    // point.
                    closeQuietly(outStream);
                    closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // Reached after the finally block on every path that did not return early.
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }
}
