package com.renvinex.mianfeitiaoyinqi.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renvinex.mianfeitiaoyinqi.constant.Constant;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** GET requests to the app's backend, made off the main thread; the parsed answer comes back on it. */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        /** result is null when the request or its parsing failed. */
        void onResult(T result);
    }

    public static <T> void get(String path, Class<T> type, Callback<T> callback) {
        Request request = new Request.Builder().url(Constant.BASE_URL + path).build();
        new Thread(() -> {
            T result = null;
            try (Response response = client.newCall(request).execute()) {
                result = new Gson().fromJson(response.body().string(), type);
            } catch (Exception e) {
                SystemUtil.print("request failed: " + path + " " + e);
            }
            T answer = result;
            handler.post(() -> callback.onResult(answer));
        }).start();
    }
}
