/*
 * Declares Retrofit endpoints for use with RxJava. Each one takes its URL per call through @Url
 * and returns an Observable of the raw Response, so callers can read the status, headers and body
 * themselves. The form, JSON and upload posts differ only in how the body is supplied: a field
 * map, or a ready-built RequestBody.
 */
package com.peldetra.modulecommon.utils.http.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitService {

    @GET
    Observable<Response<ResponseBody>> getRequest(@Url String path, @QueryMap Map<String, Object> params, @HeaderMap Map<String,String> headers);

    @POST
    @FormUrlEncoded
    Observable<Response<ResponseBody>> postRequest(@Url String path, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    @POST
    Observable<Response<ResponseBody>> postRequestJson(@Url String path, @Body RequestBody body, @HeaderMap Map<String,String> headers);

    @POST
    Observable<Response<ResponseBody>> uploadFiles(@Url String url, @Body RequestBody file, @HeaderMap Map<String,String> headers);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFile(@Url String url, @HeaderMap Map<String,String> headers);

}
