/*
 * Downloads objects from one fixed OSS bucket using short-lived credentials fetched from the app
 * server. Before each download the code checks whether it can reuse its client. If no access key
 * is cached, or the cached expiry fails the closeness check, it posts to the token endpoint,
 * stores the four credential fields and builds a new OSSClient; otherwise it reuses the cached
 * client. The object key comes from the given path with either bucket domain removed, and an
 * asynchronous GetObject follows. loadInputStream and loadDrawable hand the stream (or null) to a
 * callback, while downloadPdf writes the object to a file and reports percent progress through
 * DownloadPdf; the credentials and client are state of the one shared instance, written from
 * request callbacks.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.interfaces.OnTaskCallBack;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class OssFileDownLoadUtil2 {
    /**
     * Created lazily by getInstance; every caller shares this object's credential fields and
     * client.
     */
    private static OssFileDownLoadUtil2 instance;
    // 设置 consumer.oss.endpoint 时连接该地址（如本机的服务端替身）
    private static String endpoint = System.getProperty("consumer.oss.endpoint", "oss-cn-shenzhen.aliyuncs.com");
    /**
     * Prefix removed from incoming paths to get the object key; a path that holds neither this nor
     * domain2 is used as the key unchanged.
     */
    private static String domain = "https://demo-bucket.oss.example/";//oss路径
    private static String domain2 = "https://demo-bucket-internal.oss.example/";//oss路径
    private static String bucketName = "demo-bucket";
    /**
     * Assigned only in the token success callbacks and read by asyncGetObject and the cached-token
     * branch of downloadPdf, so those reads rely on a token fetch having succeeded earlier.
     */
    private OSSClient ossClient;
    /**
     * Empty until the first token response arrives; while it is empty every entry point requests a
     * token.
     */
    private String AccessKeyId = "";
    private String SecretKeyId = "";
    private String SecurityToken = "";
    /**
     * Expiry text from the token response, parsed by utcToLocal as UTC in the pattern
     * yyyy-MM-dd'T'HH:mm:ss.
     */
    private String expiration = "";

    /**
     * Locks on the class on every call, so concurrent first calls still create a single instance.
     */
    public static OssFileDownLoadUtil2 getInstance() {
        synchronized (OssFileDownLoadUtil2.class) {
            if (instance == null) {
                instance = new OssFileDownLoadUtil2();
            }
        }
        return instance;
    }

    /**
     * 获取文件流
     */
    public void loadInputStream(Context context, String url, OnObjectCallBack<InputStream> onObjectCallBack) {
        // The stream is delivered straight from the OSS completion callback and is neither read
        // nor closed here, so the receiver owns it; null means the token step or the download
        // failed.
        getOSSClient(context, new OnObjectCallBack<OSSClient>() {
            @Override
            public void onResult(OSSClient ossClient) {
                if (ossClient != null) {
                    // asyncGetObject uses the ossClient field, which the token step has just set
                    // or confirmed, not this callback parameter.
                    asyncGetObject(url, onObjectCallBack);
                } else {
                    onObjectCallBack.onResult(null);
                }
            }
        });
    }

    /**
     * 获取oss客户端对象
     */
    private void getOSSClient(Context context, OnObjectCallBack<OSSClient> onObjectCallBack) {
        // Reuse rule: a key must be cached and DateUtil.compareTime of the expiry (via utcToLocal)
        // against now must be at least 60 * 1000; otherwise, or when the check throws, a new token
        // is requested.
        boolean needToken = true;
        if (!TextUtils.isEmpty(AccessKeyId)) {
            try {
                if (DateUtil.compareTime(utcToLocal(expiration), DateUtil.getDate(), "yyyy-MM-dd HH:mm:ss") >= 60 * 1000) {
                    needToken = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        if (needToken) {
            RequestUtil.getInstance().postJson(ConfigServer.METHOD_FILE_GETTOKEN,
                    new HashMap<String, Object>(),
                    new HashMap<String, String>(), new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object response, String msg) {
                            // The response is a JSON string whose credentials member is read again
                            // as JSON for the four credential fields.
                            String credentials = OrgJsonUtil.optString((String) response, "credentials");
                            AccessKeyId = OrgJsonUtil.optString(credentials, "accessKeyId");
                            SecretKeyId = OrgJsonUtil.optString(credentials, "accessKeySecret");
                            SecurityToken = OrgJsonUtil.optString(credentials, "securityToken");
                            expiration = OrgJsonUtil.optString(credentials, "expiration");
                            // The provider reads the instance fields each time it is asked, so a
                            // later token refresh also changes what an earlier client is given.
                            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                                @Override
                                public OSSFederationToken getFederationToken() {
                                    return new OSSFederationToken(AccessKeyId, SecretKeyId, SecurityToken, expiration);
                                }
                            };
                            // Each fetch builds a new client and replaces the field that
                            // asyncGetObject and downloadPdf use.
                            ossClient = new OSSClient(context, endpoint, credentialProvider);
                            onObjectCallBack.onResult(ossClient);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // A failed token request yields null, which loadInputStream and
                            // loadDrawable hand on to their callers.
                            onObjectCallBack.onResult(null);
                        }
                    });

        } else {
            // Reuse path: the callback runs at once on the calling thread, before getOSSClient
            // returns.
            onObjectCallBack.onResult(ossClient);
        }
    }

    /**
     * 获取oss客户端对象
     */
    private void getOSSClient2(Context context, OnObjectCallBack<OSSClient> onObjectCallBack) {
        // Same reuse check, token request and client setup as getOSSClient.
        boolean needToken = true;
        if (!TextUtils.isEmpty(AccessKeyId)) {
            try {
                if (DateUtil.compareTime(utcToLocal(expiration), DateUtil.getDate(), "yyyy-MM-dd HH:mm:ss") >= 60 * 1000) {
                    needToken = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        if (needToken) {
            RequestUtil.getInstance().postJson(ConfigServer.METHOD_FILE_GETTOKEN,
                    new HashMap<String, Object>(),
                    new HashMap<String, String>(), new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object response, String msg) {
                            String credentials = OrgJsonUtil.optString((String) response, "credentials");
                            AccessKeyId = OrgJsonUtil.optString(credentials, "accessKeyId");
                            SecretKeyId = OrgJsonUtil.optString(credentials, "accessKeySecret");
                            SecurityToken = OrgJsonUtil.optString(credentials, "securityToken");
                            expiration = OrgJsonUtil.optString(credentials, "expiration");
                            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                                @Override
                                public OSSFederationToken getFederationToken() {
                                    return new OSSFederationToken(AccessKeyId, SecretKeyId, SecurityToken, expiration);
                                }
                            };
                            ossClient = new OSSClient(context, endpoint, credentialProvider);
                            onObjectCallBack.onResult(ossClient);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            onObjectCallBack.onResult(null);
                        }
                    });

        } else {
            onObjectCallBack.onResult(ossClient);
        }
    }

    /**
     * 异步进行文件下载
     *
     * @param objectKey oss子文件名
     */
    private void asyncGetObject(String objectKey, final OnObjectCallBack<InputStream> onObjectCallBack) {
        // A null or empty key returns here without calling onObjectCallBack at all.
        if (objectKey == null || objectKey.equals("")) return;
        // String.replace removes every occurrence, not only a leading one: <domain>docs/a.pdf
        // becomes docs/a.pdf; domain is tried before domain2.
        if (objectKey.contains(domain)) {
            objectKey = objectKey.replace(domain, "");
        } else if (objectKey.contains(domain2)) {
            objectKey = objectKey.replace(domain2, "");
        }
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        //开启CRC64校验
        get.setCRC64(OSSRequest.CRC64Config.YES);

        //设置进度回调
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                Log.d("123456", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Integer percent of the received size: 512 of 2048 bytes logs 25.
                Log.d("123456", "下载进度: " + String.valueOf((int) (currentSize * 100 / totalSize)) + "%");

            }
        });
        //执行异步下载的操作
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                LogUtil.i("onSuccess");
                // The content stream is passed on unread; whoever receives it must read and close
                // it.
                InputStream inputStream = result.getObjectContent();
                onObjectCallBack.onResult(inputStream);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String errorMg = "";
                // If both exception kinds are present, the service exception's text is the one
                // logged, since it is assigned last.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    errorMg = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    errorMg = serviceException.toString();
                }
                // The caller gets null, so it does not wait on a download that failed.
                LogUtil.i(errorMg);
                onObjectCallBack.onResult(null);
            }
        });
    }

    /**
     * 将UTC时间转换为本地时间
     */
    private String utcToLocal(String string) {
        // Parses the expiry as UTC and formats the instant via DateUtil.millis2Time in the same
        // pattern that getOSSClient compares against DateUtil.getDate(); DateFormat.parse(String)
        // ignores text after the seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(string);
            return DateUtil.millis2Time(date.getTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null expiry, returns DateUtil.getDate(), the same source as
            // the current-time side of the reuse check.
            return DateUtil.getDate();
        }
    }


    /**
     * 获取文件流
     */
    public void loadDrawable(Context context, String url, OnObjectCallBack<InputStream> onObjectCallBack) {
        // Same token and download steps as loadInputStream, but the result, null included, passes
        // through a RequestExecutor task before reaching onObjectCallBack.
        getOSSClient(context, new OnObjectCallBack<OSSClient>() {
            @Override
            public void onResult(OSSClient ossClient) {
                if (ossClient != null) {
                    asyncGetObject(url, new OnObjectCallBack<InputStream>() {
                        @Override
                        public void onResult(InputStream inputStream) {
                            // The task does no reading of its own: sendRequest returns the stream
                            // the download already opened, and onResult forwards whatever
                            // sendRequest returned.
                            RequestExecutor.getInstance().addTask(
                                    new OnTaskCallBack<InputStream>() {
                                        @Override
                                        public InputStream sendRequest() {
                                            return inputStream;
                                        }
                                        @Override
                                        public void onResult(InputStream inputStream) {
                                            onObjectCallBack.onResult(inputStream);
                                        }
                                    });
                        }
                    });
                } else {
                    onObjectCallBack.onResult(null);
                }
            }
        });
    }

    /**
     * Saves one object as a file on external storage, repeating the reuse check of getOSSClient
     * inline. DownloadPdf receives only progress calls; the token failure callback and the
     * download failure callback give it no call.
     */
    public void downloadPdf(Context context, String imagePath, DownloadPdf downloadPdf) throws Exception {

        // The file name is the text after the last separator: a/b/report.pdf gives report.pdf, and
        // with no separator the index is -1 and the whole path is kept.
        int index = imagePath.lastIndexOf(File.separator);
        String fileName = imagePath.substring(index + 1);

        if (imagePath == null || imagePath.equals("")) return;
        // As in asyncGetObject, any other path is the key unchanged.
        String objectUrl = imagePath;//oss目录
        if (imagePath.contains(domain)) {
            objectUrl = imagePath.replace(domain, "");
        } else if (imagePath.contains(domain2)) {
            objectUrl = imagePath.replace(domain2, "");
        }
        // This call's own key, which the download request reads after the token step.
        final String objectKey = objectUrl;

        boolean needToken = true;
        if (!TextUtils.isEmpty(AccessKeyId)) {
            try {
                if (DateUtil.compareTime(utcToLocal(expiration), DateUtil.getDate(), "yyyy-MM-dd HH:mm:ss") >= 60 * 1000) {
                    needToken = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        if (needToken) {
            // Uses the postJson overload without a header map, unlike getOSSClient.
            RequestUtil.getInstance().postJson(ConfigServer.METHOD_FILE_GETTOKEN,
                    new HashMap<String, Object>(),
                    new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object response, String msg) {
                            String credentials = OrgJsonUtil.optString((String) response, "credentials");
                            AccessKeyId = OrgJsonUtil.optString(credentials, "accessKeyId");
                            SecretKeyId = OrgJsonUtil.optString(credentials, "accessKeySecret");
                            SecurityToken = OrgJsonUtil.optString(credentials, "securityToken");
                            expiration = OrgJsonUtil.optString(credentials, "expiration");
                            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                                @Override
                                public OSSFederationToken getFederationToken() {
                                    return new OSSFederationToken(AccessKeyId, SecretKeyId, SecurityToken, expiration);
                                }
                            };
                            ossClient = new OSSClient(context, endpoint, credentialProvider);

                            //创建下载请求
                            GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);

                            //进行异步下载
                            ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                                @Override
                                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                                    // 请求成功
                                    LogUtil.e("oss方式下载pdf onSuccess 获取到输入流对象");
                                    // The content length is the basis for percent progress; when
                                    // it is 0 or less, progress is not reported at all.
                                    long contentLength = result.getContentLength();
                                    Log.d("Content-Length", contentLength + "");
                                    BufferedOutputStream outputStream = null;
                                    BufferedInputStream bis = null;
                                    File file = null;
                                    try {
                                        //获取到输入流对象
                                        InputStream inputStream = result.getObjectContent();
                                        bis = new BufferedInputStream(inputStream);
                                        // The file goes to <external
                                        // storage>/ymkj/yqm/pdf/<fileName> (where PDFDatabaseActivity opens it). FileOutputStream
                                        // truncates an existing file of the same name.
                                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymkj/yqm/pdf";
                                        // mkdirs also creates any missing parent directories.
                                        File pdfDir = new File(filePath);
                                        if (!pdfDir.exists()) {
                                            pdfDir.mkdirs();
                                        }
                                        file = new File(pdfDir + File.separator + fileName);
                                        outputStream = new BufferedOutputStream(new FileOutputStream(file));
                                        // Reads 2048 bytes at a time, so progress is reported once
                                        // per chunk and the same percent may repeat for small
                                        // steps.
                                        byte[] buffer = new byte[2048];
                                        long total = 0L;  // 下载的总数据量

                                        int len;
                                        while ((len = bis.read(buffer)) != -1) {
                                            total += len;
                                            // The guard avoids division by zero; total is a long,
                                            // so total * 100 does not overflow for large files.
                                            // Example: 4096 of 10000 bytes reports 40.
                                            if (contentLength > 0) {
                                                publishProgress((int) (total * 100 / contentLength));
                                            }
                                            outputStream.write(buffer, 0, len);
                                        }
                                        LogUtil.e("oss方式下载pdf,保存pdf完成");
                                        outputStream.flush();
                                        outputStream.close();
                                        bis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        LogUtil.e("oss方式下载pdf,保存pdf IOException");
                                        // A part-saved file would be opened as the whole document next time.
                                        if (file != null) {
                                            file.delete();
                                        }
                                    } finally {
                                        // Runs after success as well; it is what closes the
                                        // streams when reading or writing threw before the
                                        // explicit closes.
                                        try {
                                            if (outputStream != null) {
                                                outputStream.close();
                                            }
                                            if (bis != null) {
                                                bis.close();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // downloadPdf may be null, in which case progress is only logged.
                                private void publishProgress(int progress) {
                                    LogUtil.e("pb==>" + progress);
                                    if (downloadPdf != null) {
                                        downloadPdf.downloadPdfPb(progress);
                                    }
                                }

                                // Only logs; the file is not created on this path because
                                // onSuccess never runs.
                                @Override
                                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    // 请求异常
                                    LogUtil.e("oss方式下载pdf,onFailure");
                                    if (clientExcepion != null) {
                                        // 本地异常如网络异常等
                                        clientExcepion.printStackTrace();
                                    }
                                    if (serviceException != null) {
                                        // 服务异常
                                        Log.e("ErrorCode", serviceException.getErrorCode());
                                        Log.e("RequestId", serviceException.getRequestId());
                                        Log.e("HostId", serviceException.getHostId());
                                        Log.e("RawMessage", serviceException.getRawMessage());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String code, String msg) {

                        }
                    });

        } else {
            //创建下载请求
            GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);

            //进行异步下载
            ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // 请求成功
                    LogUtil.e("oss方式下载pdf onSuccess 获取到输入流对象");
                    long contentLength = result.getContentLength();
                    Log.d("Content-Length", contentLength + "");
                    BufferedOutputStream outputStream = null;
                    BufferedInputStream bis = null;
                    File file = null;
                    try {
                        //获取到输入流对象
                        InputStream inputStream = result.getObjectContent();
                        bis = new BufferedInputStream(inputStream);
                        // Same target directory as the token path, so both branches write and
                        // overwrite the same file for a given name.
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymkj/yqm/pdf";
                        File pdfDir = new File(filePath);
                        if (!pdfDir.exists()) {
                            pdfDir.mkdirs();
                        }
                        file = new File(pdfDir + File.separator + fileName);
                        outputStream = new BufferedOutputStream(new FileOutputStream(file));
                        byte[] buffer = new byte[2048];
                        long total = 0L;  // 下载的总数据量

                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            total += len;
                            if (contentLength > 0) {
                                publishProgress((int) (total * 100 / contentLength));
                            }
                            outputStream.write(buffer, 0, len);
                        }
                        LogUtil.e("oss方式下载pdf,保存pdf完成");
                        outputStream.flush();
                        outputStream.close();
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtil.e("oss方式下载pdf,保存pdf IOException");
                        // A part-saved file would be opened as the whole document next time.
                        if (file != null) {
                            // Removes the partial file written before the IOException.
                            file.delete();
                        }
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (bis != null) {
                                bis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Same null check as the token path's publishProgress; progress is only logged
                // when no listener was given.
                private void publishProgress(int progress) {
                    LogUtil.e("pb==>" + progress);
                    if (downloadPdf != null) {
                        downloadPdf.downloadPdfPb(progress);
                    }
                }

                // As on the token path, failures are logged and the listener receives no call.
                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    LogUtil.e("oss方式下载pdf,onFailure");
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    /**
     * NameToMd5
     */
    private String hashKeyForDisk(String name) {
        // Returns the hex MD5 of the name's bytes in the platform default charset, always 32
        // characters; if MD5 is unavailable, returns the decimal String.hashCode instead, which
        // can be negative.
        String cacheKey;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(name.getBytes());
            cacheKey = bytesToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(name.hashCode());
        }
        return cacheKey;
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte to 0..255: -1 gives ff, and 10 gives a, padded
            // below to 0a so every byte becomes two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Receives integer percent of the reported content length, once per 2048-byte read, only while
     * that length is positive.
     */
    public interface DownloadPdf {
        void downloadPdfPb(int progress);
    }
}
