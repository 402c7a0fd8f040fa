/*
 * Sends GET, form POST, JSON POST, multipart upload and download requests through one lazily built
 * Retrofit instance whose service methods return RxJava Observables of raw responses. Each public
 * request method gets an Observable from RetrofitService and hands it to sendRequest. sendRequest
 * runs the call on the io scheduler, delivers results on the Android main thread and passes either
 * the body text or the error to the success and fail callbacks inherited from BaseHttpUtil. Every
 * subscription is registered in the shared request manager under a tag from getTag and is removed
 * when the stream errors or completes. Base64 upload turns file entries into plain parameters and
 * reuses the form POST path.
 */
package com.peldetra.modulecommon.utils.http;

import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.http.retrofit.RetrofitService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRetrofitUtil extends BaseHttpUtil {

    /**
     * Shared instance, created by the first getInstance call and returned unchanged by every later
     * call.
     */
    private static HttpRetrofitUtil httpRetrofitUtil = null;
    /**
     * Built on the first request by getRetrofit and reused for all later requests.
     */
    private Retrofit retrofit;

    public static HttpRetrofitUtil getInstance() {
        if (httpRetrofitUtil == null) {
            httpRetrofitUtil = new HttpRetrofitUtil();
        }
        return httpRetrofitUtil;
    }

    /**
     * On first use, builds the Retrofit instance around the OkHttpClient from getClient. The Gson
     * converter and the RxJava2 call adapter let service methods return Observable.
     * Retrofit.Builder needs a base URL before build() succeeds, so one is set here.
     */
    private Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = getClient();
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl("https://api.github.com/")
                    .build();
        }

        return retrofit;
    }

    @Override
    public void get(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        // A new service proxy is created from the cached Retrofit on each call, and params and
        // headers go to the service method as given.
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).getRequest(url, params, headers);
        sendRequest(observable, baseRequestCallBack);
    }

    @Override
    public void post(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).postRequest(url, params, headers);
        sendRequest(observable, baseRequestCallBack);
    }

    @Override
    public void postJson(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        // The params map is serialised with org.json and sent with a UTF-8 JSON content type, so
        // {id=7} becomes a body such as {"id":7}.
        RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=UTF-8")
                , new JSONObject(params).toString());
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).postRequestJson(url, jsonParams, headers);
        sendRequest(observable, baseRequestCallBack);
    }

    @Override
    public void upLoadFile(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack) {
        // The inherited buildMultipartFormRequest builds the multipart body and receives the
        // progress callback; the response is then handled by sendRequest like any other call.
        RequestBody requestBody = buildMultipartFormRequest(params, files, onFileLoadCallBack);
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).uploadFiles(url, requestBody, headers);
        sendRequest(observable, baseRequestCallBack);
    }

    @Override
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers, BaseRequestCallBack baseRequestCallBack) {
        // Writes into the caller's params map. Each file's path goes through file2Base64StrBy and
        // the result is stored under the file's key, so it replaces any parameter with the same
        // key, and the caller sees the added entries afterwards.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            String key = entry.getKey();
            String pathFile = String.valueOf(entry.getValue().getPath());
            String bs64String = "";
            bs64String = file2Base64StrBy(pathFile);
            params.put(key, bs64String);
        }

        // The enlarged map is sent as an ordinary form POST, not as multipart.
        post(url, params, headers, baseRequestCallBack);
    }

    private void sendRequest(Observable<Response<ResponseBody>> observable, final BaseRequestCallBack baseRequestCallBack) {
        // The tag is read once so that onSubscribe, onError and onComplete all refer to the same
        // request manager entry.
        final String tag = getTag();
        // Network work and disposal run on the io scheduler, while every Observer method below
        // runs on the Android main thread, so the success and fail callbacks are invoked there.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the Disposable under the tag lets the request manager cancel the
                        // call before it finishes.
                        RequestManagerUtil.getRequestManager().add(tag, d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        String result = "";
                        try {
                            // Retrofit gives a null body() for non-2xx responses. Those requests
                            // are reported to failCallBack with their status code.
                            if (!responseBodyResponse.isSuccessful()) {
                                failCallBack(new Exception("HTTP " + responseBodyResponse.code()), baseRequestCallBack);
                                return;
                            }
                            // A successful response without a body passes an empty string to
                            // successCallBack. string() reads and consumes the body, and an
                            // IOException from it is routed to failCallBack by the catch below.
                            ResponseBody responseBody = responseBodyResponse.body();
                            if (responseBody != null) {
                                result = responseBody.string();
                            }
                            successCallBack(result, baseRequestCallBack);
                        } catch (Exception e) {
                            e.printStackTrace();
                            failCallBack(e, baseRequestCallBack);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is reported first and the tag removed afterwards; a disposed
                        // subscription receives neither onError nor onComplete.
                        failCallBack(e, baseRequestCallBack);
                        RequestManagerUtil.getRequestManager().remove(tag);
                    }

                    @Override
                    public void onComplete() {
                        // Completion follows onNext and only clears the request manager entry,
                        // because the result was already delivered.
                        RequestManagerUtil.getRequestManager().remove(tag);
                    }
                });
    }

    @Override
    public void downLoadFile(final String url, HashMap<String, String> headers, OnFileLoadCallBack downLoadCallable, BaseRequestCallBack baseRequestCallBack) {
        // When downLoadFinish returns true, no request is made and nothing is registered under a
        // tag.
        if (downLoadFinish(url, baseRequestCallBack)) {
            return;
        }

        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).downloadFile(url, headers);
        final String tag = getTag();
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        RequestManagerUtil.getRequestManager().add(tag, d);
                    }

                    @Override
                    public void onNext(final Response<ResponseBody> responseBodyResponse) {
                        // saveFile runs on a new plain thread because onNext runs on the main
                        // thread, and writing the body to disk there would block it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveFile(responseBodyResponse.body(), url, downLoadCallable, baseRequestCallBack);
                            }
                        }).start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        failCallBack(e, baseRequestCallBack);
                        RequestManagerUtil.getRequestManager().remove(tag);
                    }

                    @Override
                    public void onComplete() {
                        // The tag is removed here while the saveFile thread may still be writing,
                        // and that thread is not registered in the request manager.
                        RequestManagerUtil.getRequestManager().remove(tag);
                    }
                });
    }
}
