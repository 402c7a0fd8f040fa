/*
 * Shared base for the HTTP implementations: it declares the request operations they must provide
 * and supplies the common pieces they call. getTag names each request after the calling class, so
 * RequestManagerUtil can cancel a screen's requests, and results and errors are posted to the main
 * thread. One lazily built OkHttpClient is shared by every instance, and multipart bodies report
 * upload progress. Downloads check for an existing file, stream into a temporary file and rename
 * it when complete, reporting the outcome as text through onResponse.
 */
package com.peldetra.modulecommon.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.imageutils.ImageCompressUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 网络请求基类：各实现类（HttpOkUtil、HttpUtil、HttpRetrofitUtil、HttpVolleyUtil）共用的标记、回调、文件处理
 */
public abstract class BaseHttpUtil {

    /**
     * Static and atomic, so each tag number is unique within the process across all instances and
     * threads.
     */
    private static final AtomicInteger tagCount = new AtomicInteger();
    /**
     * Static, so all subclasses and instances reuse one client and its connection pool.
     */
    private static OkHttpClient client = null;

    public abstract void get(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack);

    public abstract void post(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack);

    public abstract void postJson(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack);

    public abstract void upLoadFile(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers,
                                    OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack);

    public abstract void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers,
                                          BaseRequestCallBack baseRequestCallBack);

    public abstract void downLoadFile(String url, HashMap<String, String> headers, OnFileLoadCallBack onFileLoadCallBack,
                                      BaseRequestCallBack baseRequestCallBack);

    /**
     * 请求标记："发起请求的类名#序号"，如 "com.x.LoginActivity#12"。
     * 类名取调用栈中第一个不属于网络层（utils.http 包）的类，页面销毁时
     * RequestManagerUtil.cancelAll(页面类名) 按此前缀取消其请求。
     */
    protected String getTag() {
        String className = "";
        // On Android the first frames belong to the VM and java.lang.Thread, and the next ones to
        // this package's own classes; the filter skips all of them to reach the caller. A screen
        // calling HttpOkUtil.get therefore gets its own class name. If no frame qualifies, the tag
        // is just "#" plus the number.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String name = element.getClassName();
            if (!name.startsWith("java.") && !name.startsWith("dalvik.") && !name.contains(".utils.http.")) {
                className = name;
                break;
            }
        }
        return className + "#" + tagCount.incrementAndGet();
    }

    /**
     * 在主线程回调请求结果
     */
    protected void successCallBack(final String result, final BaseRequestCallBack baseRequestCallBack) {
        // Posting works from any thread and always runs later on the main thread, even when called
        // from the main thread. The callback therefore never runs inside the caller's own stack.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                baseRequestCallBack.onResponse(result);
            }
        });
    }

    /**
     * 在主线程回调请求异常
     */
    protected void failCallBack(final Throwable e, final BaseRequestCallBack baseRequestCallBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                baseRequestCallBack.onFailure(e);
            }
        });
    }

    /**
     * 文件转 Base64 字符串，读取失败返回 ""（由 ImageCompressUtil 完成）
     */
    protected String file2Base64StrBy(String path) {
        return ImageCompressUtil.file2Base64StrBy(path);
    }

    /**
     * 共用的 OkHttpClient，连接/读/写超时 30 秒
     */
    protected OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * multipart/form-data 请求体：每个参数一个文本段，每个文件一个文件段，写出文件时回调上传进度
     */
    protected RequestBody buildMultipartFormRequest(HashMap<String, Object> params, HashMap<String, File> files,
                                                    final OnFileLoadCallBack onFileLoadCallBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each value is sent as its String.valueOf text, so the number 3 becomes "3" and null
        // becomes "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            final File file = entry.getValue();
            // The custom body streams the file instead of loading it into memory, and its length
            // lets OkHttp send an exact Content-Length.
            builder.addFormDataPart(entry.getKey(), file.getName(), new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse("application/octet-stream");
                }

                @Override
                public long contentLength() {
                    return file.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    long max = contentLength();
                    long current = 0;
                    long len;
                    Source source = Okio.source(file);
                    try {
                        // Reads at most 2 KB straight into the sink's buffer and flushes it, so
                        // progress follows the bytes handed to the connection. A 10240-byte file
                        // reports 20 after the first 2048 bytes. An empty file ends the loop at
                        // once, so no progress is reported and the division is never reached.
                        while ((len = source.read(sink.buffer(), 2 * 1024)) != -1) {
                            sink.flush();
                            current += len;
                            if (onFileLoadCallBack != null) {
                                onFileLoadCallBack.ResultProgress((int) (current * 100 / max), max, current);
                            }
                        }
                    } finally {
                        source.close();
                    }
                }
            });
        }
        return builder.build();
    }

    /**
     * 下载目录中已有该文件时直接回调下载完成并返回 true
     */
    protected boolean downLoadFinish(String url, BaseRequestCallBack baseRequestCallBack) {
        // Only the last URL segment names the file, so any URL ending in the same file name counts
        // as already downloaded.
        File file = new File(ConstantFile.PATH_DOWNLOAD + StringUtil.getFileName(url));
        if (file.exists()) {
            Context context = ModuleCommonApplication.getInstance().getAppContext();
            // Reported through successCallBack with the finish text, the same as a fresh download.
            successCallBack(context.getString(R.string.file_download_finish), baseRequestCallBack);
            return true;
        }
        return false;
    }

    /**
     * 把下载内容先写入 ".temp" 文件，写完后改为正式文件名；回调下载进度，
     * 结果以 file_download_finish / file_download_error 文本回调
     */
    protected void saveFile(ResponseBody body, String url, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack) {
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        File file = new File(ConstantFile.PATH_DOWNLOAD + StringUtil.getFileName(url));
        // Writing under a separate ".temp" name means downLoadFinish never takes a half-written
        // file for a complete one.
        File fileTemp = new File(file.getPath() + ".temp");
        InputStream is = null;
        OutputStream outStream = null;
        try {
            // contentLength is -1 when the server sends no length. Progress then stays at 0 until
            // the final 100 is reported.
            long max = body.contentLength();
            long current = 0;
            int len;
            byte[] b = new byte[2 * 1024];
            is = body.byteStream();
            outStream = new FileOutputStream(fileTemp);
            while ((len = is.read(b)) != -1) {
                outStream.write(b, 0, len);
                current += len;
                if (onFileLoadCallBack != null) {
                    // With max 4096, the first 2048-byte chunk gives 50.
                    onFileLoadCallBack.ResultProgress(max > 0 ? (int) (current * 100.0f / max) : 0, max, current);
                }
            }
            outStream.flush();
            // Both streams are closed before the rename, so the file is completely written when it
            // takes its final name.
            outStream.close();
            is.close();
            if (onFileLoadCallBack != null) {
                onFileLoadCallBack.ResultProgress(100, max, current);
            }
            // renameTo returns false rather than throwing, so this failure is reported with the
            // error text.
            if (fileTemp.renameTo(file)) {
                successCallBack(context.getString(R.string.file_download_finish), baseRequestCallBack);
            } else {
                successCallBack(context.getString(R.string.file_download_error), baseRequestCallBack);
            }
        } catch (Exception e) {
            LogUtil.e(url + "\n" + e);
            // The output stream is closed before the partial temp file is deleted. Failures here
            // also go to onResponse with the error text, not to onFailure.
            closeQuietly(outStream);
            fileTemp.delete();
            successCallBack(context.getString(R.string.file_download_error), baseRequestCallBack);
        } finally {
            // Runs on every path; closeQuietly ignores any exception from closing a stream a
            // second time.
            closeQuietly(outStream);
            closeQuietly(is);
            closeQuietly(body);
        }
    }

    /**
     * A close that accepts null and swallows every exception, used in cleanup paths where the
     * result has already been decided.
     */
    protected static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
