/*
 * Sends generic GET and POST requests through one DefaultHttpService built with a string
 * converter. It either hands the raw string body to a callback or parses it with FastJson into the
 * type argument the callback's class declares. Every request runs asynchronously through enqueue,
 * and transport failures, non-2xx responses and parse errors all reach onResponseError. Tagged
 * uploads are kept in callMap so canncel can reach them, and wrapCallback removes a call once it
 * finishes.
 */
package com.evterio.base.http.retrofit.defaultimp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.RetrofitClient;
import com.evterio.base.http.retrofit.converter.StringConverterFactory;
import com.evterio.base.http.retrofit.requestbody.CustomRequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultHttpManager {
    /**
     * Built once in the constructor with StringConverterFactory, so every endpoint yields the body
     * as a String.
     */
    private DefaultHttpService httpService;
    /**
     * Maps tag to call; only the tagged uploadFile adds entries, and wrapCallback removes them by
     * value when the call finishes.
     */
    private Map<String, Call> callMap = new HashMap<>();

    private static class SingletonHolder {
        private static final DefaultHttpManager INSTANCE = new DefaultHttpManager();
    }

    private DefaultHttpManager(){
        this.httpService = RetrofitClient.getInstance().getHttpService(DefaultHttpService.class,
                HttpConsts.BASE_URL,
                StringConverterFactory.create());
    }

    public static DefaultHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> void callForJsonData(@HttpConsts.HttpMethod int method, String url, Map<String, String> params, DefaultHttpCallback<T> callback) {

        Call<String> call;
        if (params == null) {
            // Null params select the endpoints without a map; otherwise GET sends them as an
            // already-encoded query map and POST as form fields.
            call = method == HttpConsts.HTTP_GET ? httpService.commonGetApi(url) : httpService.commonPostApi(url);
        } else {
            call = method == HttpConsts.HTTP_GET ? httpService.commonGetApi(url, params) : httpService.commonPostApi(url, params);
        }

        // Requires the callback's first implemented interface to carry a concrete class argument,
        // as in new DefaultHttpCallback<User>(){...}, which yields User.class. A lambda, or a
        // generic argument such as List<User>, makes these casts throw ClassCastException before
        // any request is sent.
        Class<T> cls = (Class<T>) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        handleDataStringAndWrapCallback(call, callback, cls);
    }

    public void callForStringData(@HttpConsts.HttpMethod int method, String url, Map<String, String> params, DefaultHttpCallback<String> callback) {
        Call<String> call;
        if (params == null) {
            call = method == HttpConsts.HTTP_GET ? httpService.commonGetApi(url) : httpService.commonPostApi(url);
        } else {
            call = method == HttpConsts.HTTP_GET ? httpService.commonGetApi(url, params) : httpService.commonPostApi(url, params);
        }
        // No parsing here: the string body goes to the callback as is.
        wrapCallback(call, callback);
    }

    /**
     * Does not touch callMap, so calls sent through here cannot be cancelled by tag.
     */
    public <T> void handleDataStringAndWrapCallback(Call<String> call, final DefaultHttpCallback<T> callback, final Class<T> clazz) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    // A non-2xx status becomes an error carrying the status code, and the body is
                    // not parsed.
                    if (!response.isSuccessful()) {
                        callback.onResponseError(new RuntimeException("request failed, code: " + response.code()));
                        return;
                    }
                    try {
                        // The try also covers handleResponse, so an exception thrown inside the
                        // caller's handler is delivered back to its own onResponseError.
                        T t = JSON.parseObject(response.body(), clazz);
                        callback.handleResponse(t);
                    } catch (Exception e) {
                        callback.onResponseError(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onResponseError(t);
                }
            }
        });
    }

    public <T> void wrapCallback(Call<T> call, final DefaultHttpCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // values().remove drops the first map entry whose value equals this call, which
                // frees the tag.
                callMap.values().remove(call);
                if (callback != null) {
                    if (!response.isSuccessful()) {
                        callback.onResponseError(new RuntimeException("request failed, code: " + response.code()));
                        return;
                    }
                    callback.handleResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callMap.values().remove(call);
                if (callback != null) {

                    // A cancelled call reports this generic exception instead of the original
                    // failure.
                    if (call.isCanceled()) {
                        t = new RuntimeException("rquest canceled!!");
                    }
                    callback.onResponseError(t);
                }
            }
        });
    }


    public <T> void postJsonStringForData(@HttpConsts.HttpMethod int method, String url, String jsonData, DefaultHttpCallback<T> callback) {
        Call<String> call;
        // Always sent as POST with a JSON body built by buildParams.
        call = httpService.commonPostApi(url, buildParams(jsonData));
        if (callback != null) {
            Class<T> cls = (Class<T>) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(call, callback, cls);
        } else {
            // With no callback the request still runs, and the result is parsed as String and
            // discarded.
            handleDataStringAndWrapCallback(call, null, String.class);
        }
    }

    private RequestBody buildParams(String jsonData) {
        // Null or empty input is sent as an empty body.
        if(TextUtils.isEmpty(jsonData)){
            jsonData = "";
        }
        RequestBody formBody = null;
        formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData.toString());
        return formBody;
    }

    /**
     * 上传文件
     *
     * @param url      上传路径(参数url只需填写后半部分)
     * @param formData 上传文件所需的表单参数
     */
    public void uploadFile(String url, Map<String, String> formData, String filePath, final DefaultHttpCallback<String> callback, ProgressCallback
            progressCallback) {
        // A missing file is reported synchronously through the callback, and no request is made.
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                callback.onResponseError(new FileNotFoundException(filePath));
            }
            return;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");

        CustomRequestBody fileBody = new CustomRequestBody(filePath, mediaType, 0, file.length(),
                progressCallback);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Caller form fields are added first, followed by the fixed fileName part and the file
        // part.
        if (formData != null && formData.size() > 0) {
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        builder.setType(MultipartBody.FORM);
        // The file part is named "file" and uses the on-disk file name, while the fileName part
        // always carries the literal value filename.
        builder.addFormDataPart("fileName", "filename").addFormDataPart("file", file.getName(), fileBody);
        MultipartBody multipartBody = builder.build();

        Call<String> call = httpService.commonPostApi(url, multipartBody);
        wrapCallback(call, callback);
    }

    /**
     * Same upload as the untagged overload, except the call is stored under tag so canncel can
     * stop it.
     */
    public void uploadFile(String tag, String url, Map<String, String> formData, String filePath, final DefaultHttpCallback<String> callback, ProgressCallback
            progressCallback) {
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                callback.onResponseError(new FileNotFoundException(filePath));
            }
            return;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");

        CustomRequestBody fileBody = new CustomRequestBody(filePath, mediaType, 0, file.length(),
                progressCallback);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (formData != null && formData.size() > 0) {
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("fileName", "filename").addFormDataPart("file", file.getName(), fileBody);
        MultipartBody multipartBody = builder.build();

        Call<String> call = httpService.commonPostApi(url, multipartBody);
        // Reusing a tag replaces the earlier entry, and that earlier call can then no longer be
        // cancelled by tag.
        callMap.put(tag, call);
        wrapCallback(call, callback);
    }

    /**
     * 通用http接口访问方法，使用传入的请求头
     * @param headParams 请求头map
     * @param url        请求uri
     * @param params     请求参数
     * @param callback   回调
     */
    public <T> void getJsonStringForDataByHeader(Map<String, String> headParams, String url, Map<String, String> params, DefaultHttpCallback<T> callback) {
        // The headers apply to this request only; unlike commonGetApi, these query values are not
        // marked as encoded, so Retrofit encodes them.
        Call<String> call;
        if (params == null) {
            call = httpService.commonGetApiDynamicHeaders(headParams, url);
        } else {
            call = httpService.commonGetApiDynamicHeaders(headParams, url, params);
        }
        if (callback != null) {
            Class<T> cls = (Class<T>) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(call, callback, cls);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
    }


    public <T> void postJsonStringForDataByHeader(Map<String, String> headParams, String url, String jsonData, DefaultHttpCallback<T> callback) {
        // Sends jsonData as a JSON POST body together with the given headers, then parses the
        // reply like the other typed methods.
        Call<String> call = httpService.commonPostHeaderApi(headParams, url, buildParams(jsonData));
        if (callback != null) {
            Class<T> cls = (Class<T>) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(call, callback, cls);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
    }

    /**
     * An unknown tag, or the tag of a call that already finished and was removed, does nothing.
     * Cancelling a running call makes wrapCallback report the cancel exception through onFailure.
     */
    public void canncel(String tag) {
        if (callMap == null) return;
        if (callMap.containsKey(tag)) {
            Call call = callMap.get(tag);
            call.cancel();
        }
    }

}
