/*
 * Downloads objects from an Alibaba Cloud OSS bucket using short-lived credentials fetched from
 * the app's own server. loadDrawable asks getOSSClient for a client. getOSSClient reuses the
 * cached client while a key is held and the expiration check passes; otherwise it posts to
 * METHOD_FILE_GETTOKEN, stores the returned credentials and builds a new OSSClient on
 * RequestExecutor. asyncGetObject then turns the URL into an object key in ConstantKey.BUCKETNAME
 * and streams it, and loadDrawable decodes that stream into a Drawable on the executor. The
 * singleton's credential fields and ossClient are shared by all these callbacks.
 */
package com.peldetra.modulebase.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.interfaces.OnTaskCallBack;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class OssFileDownLoadUtil {
    private static String accesskey = "YOUR_ACCESS_KEY_ID";
    private static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    // 设置 consumer.oss.endpoint 时连接该地址（如本机的服务端替身）
    private static String endpoint = System.getProperty("consumer.oss.endpoint", "oss-cn-shenzhen.aliyuncs.com");
    /**
     * Created lazily under the class lock in getInstance; the credential and client fields below
     * belong to this single object.
     */
    private static OssFileDownLoadUtil instance;

    /**
     * Assigned only after a token fetch and client build complete; asyncGetObject reads it
     * directly rather than the client passed to the callback.
     */
    private OSSClient ossClient;

    /**
     * Filled from the token response and read by the credential provider on each
     * getFederationToken call, so a later refresh changes what an existing provider returns.
     */
    private String AccessKeyId = "";
    private String SecretKeyId = "";
    private String SecurityToken = "";
    private String expiration = "";
    private boolean isLoadToken = false;

    public static OssFileDownLoadUtil getInstance() {
        synchronized (OssFileDownLoadUtil.class) {
            if (instance == null) {
                instance = new OssFileDownLoadUtil();
            }
        }
        return instance;
    }

    public void getOSSClient(final OnObjectCallBack<OSSClient> onObjectCallBack) {
        boolean isLoad = false;
        // Reuse needs both a stored key and a built client. A DateUtil.compareTime result under
        // 60,000 ms (one minute), including any negative value, forces a new token, as does any
        // exception while comparing.
        if (!TextUtils.isEmpty(AccessKeyId) && ossClient != null) {
            try {
                long diff = DateUtil.compareTime(utcToLocal(expiration), DateUtil.getDate(), "yyyy-MM-dd HH:mm:ss");
                if (diff < 1 * 60 * 1000) {
                    isLoad = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isLoad = true;
            }
        } else {
            isLoad = true;
        }

        if (isLoad) {
            isLoadToken = true;
            Map<String, Object> params = new HashMap<>();
            // Each call that reaches this point starts its own token request with an empty body,
            // and the client built last ends up in ossClient.
            RequestUtil.getInstance().postJson(ConfigServer.METHOD_FILE_GETTOKEN, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object response, String msg) {
                    // The response is cast to String, and the nested "credentials" object is read
                    // as text before its four fields are taken from it.
                    String obj_token = OrgJsonUtil.optString((String) response, "credentials");

                    AccessKeyId = OrgJsonUtil.optString(obj_token, "accessKeyId");
                    SecretKeyId = OrgJsonUtil.optString(obj_token, "accessKeySecret");
                    SecurityToken = OrgJsonUtil.optString(obj_token, "securityToken");
                    expiration = OrgJsonUtil.optString(obj_token, "expiration");
                    isLoadToken = false;

                    OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                        @Override
                        public OSSFederationToken getFederationToken() {
                            return new OSSFederationToken(AccessKeyId, SecretKeyId, SecurityToken, expiration);
                        }
                    };

                    // The OSSClient is constructed in sendRequest on the executor; onResult stores
                    // it and passes it to the caller.
                    RequestExecutor.getInstance().addTask(new OnTaskCallBack<OSSClient>() {
                        @Override
                        public OSSClient sendRequest() {
                            return new OSSClient(ModuleBaseApplication.getInstance().getAppContext(), endpoint, credentialProvider);
                        }

                        @Override
                        public void onResult(OSSClient obj) {
                            ossClient = obj;
                            if (onObjectCallBack != null) {
                                onObjectCallBack.onResult(ossClient);
                            }
                        }
                    });

                }

                @Override
                public void onFail(String code, String msg) {
                    // After a failed token request the caller receives null, and any earlier
                    // client stays in ossClient.
                    isLoadToken = false;
                    if (onObjectCallBack != null) {
                        onObjectCallBack.onResult(null);
                    }
                }
            });
        } else {
            if (onObjectCallBack != null) {
                onObjectCallBack.onResult(ossClient);
            }
        }
    }

    /**
     * With a null onObjectCallBack nothing runs; a null or empty url reports null immediately
     * without contacting the server.
     */
    public void loadDrawable(final String url, final OnObjectCallBack<Drawable> onObjectCallBack) {
        if (onObjectCallBack == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onObjectCallBack.onResult(null);
            return;
        }
        getOSSClient(new OnObjectCallBack<OSSClient>() {
            @Override
            public void onResult(OSSClient obj) {
                if (obj != null) {
                    asyncGetObject(url, new OnObjectCallBack<InputStream>() {

                        @Override
                        public void onResult(final InputStream inputStream) {
                            RequestExecutor.getInstance().addTask(new OnTaskCallBack<Drawable>() {
                                @Override
                                public Drawable sendRequest() {
                                    // Decoding runs in sendRequest on the executor, and the
                                    // finally block closes the OSS stream whether createFromStream
                                    // returns a Drawable, returns null or throws.
                                    try {
                                        return Drawable.createFromStream(inputStream, "src");
                                    } finally {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResult(Drawable drawable) {

                                    onObjectCallBack.onResult(drawable);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void asyncGetObject(String url, final OnObjectCallBack<InputStream> onObjectCallBack) {
        if (url != null && !url.equals("")) {
            // Only the first matching domain prefix is removed, so DOMAIN followed by "img/a.png"
            // leaves the key "img/a.png"; a url matching neither prefix is used as the key
            // unchanged.
            if (url.contains(ConstantKey.DOMAIN)) {
                url = url.replace(ConstantKey.DOMAIN, "");
            } else if (url.contains(ConstantKey.DOMAIN1)) {
                url = url.replace(ConstantKey.DOMAIN1, "");
            }
            GetObjectRequest get = new GetObjectRequest(ConstantKey.BUCKETNAME, url);
            // With CRC64 enabled the SDK checks the downloaded data against the server's checksum.
            get.setCRC64(OSSRequest.CRC64Config.YES);
            get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                @Override
                public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                    Log.d("123456", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    Log.d("123456", "下载进度: " + (int) (100 * currentSize / totalSize) + "%");
                }
            });
            ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // 请求成功
                    LogUtil.i("onSuccess");
                    // The content stream is handed over still open; closing it is the receiver's
                    // job, as loadDrawable does.
                    InputStream inputStream = result.getObjectContent();
                    onObjectCallBack.onResult(inputStream);
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    String msg = "";
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        msg = clientExcepion.toString();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        msg = serviceException.toString();
                    }
                    LogUtil.i(msg);
                }
            });
        }
    }

    //将utc时间转换成本地时间
    private String utcToLocal(String time) {
        String localTime = "";
        // Parses the expiration as UTC in the form yyyy-MM-dd'T'HH:mm:ss; DateFormat.parse reads
        // from the start and ignores trailing text such as fractional seconds or a zone letter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long localTimeInMillis = 0;
        try {
            localTimeInMillis = sdf.parse(time).getTime();
            localTime = DateUtil.millis2Time(localTimeInMillis, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
            // A null or unparsable expiration falls back to DateUtil.getDate(), the same value
            // getOSSClient compares against.
            localTime = DateUtil.getDate();
        }
        return localTime;
    }
}
