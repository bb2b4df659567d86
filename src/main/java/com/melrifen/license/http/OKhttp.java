/*
 * Sends OkHttp requests asynchronously and reports each outcome to a GetDataListener from OkHttp's
 * worker thread, not the caller's. postServer passes the raw body text on success. postServerBean
 * and getServerBean read the whole body, trim it, log it in slices, and parse it with Gson into
 * the given class. Transport errors reach onFailure with the IOException message, and parse errors
 * reach it with the trimmed body. The status passed to onSuccess is always "true", and no method
 * reads its context argument.
 */
package com.melrifen.license.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Reader;

public class OKhttp {

    /**
     * One client per OKhttp instance. OkHttpMain builds a new OKhttp for every request, so those
     * requests do not share this client.
     */
    OkHttpClient http = new OkHttpClient();

    /**
     * 拿到服务器返回的字符串
     */
    public <T> void postServer(final Context context, Request request, final GetDataListener<?> listener) {
        // enqueue returns at once, so the caller must not expect a result when this method
        // returns.
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, IOException e) {
                listener.onFailure(e, e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // charStream decodes the bytes using the response's charset.
                Reader mReader = response.body().charStream();
                char[] buf = new char[1024];
                int len = 0;
                StringBuilder sb = new StringBuilder();
                // Copies up to 1024 chars per read until read returns -1 at end of stream.
                while ((len = mReader.read(buf)) != -1) {
                    sb.append(buf, 0, len);
                }
                mReader.close();
                // The object handed over is the StringBuilder itself, so a listener needs toString
                // to get the text.
                listener.onSuccess("true", sb);
            }
        });
    }

    /**
     * 将响应解析为指定bean类型
     */
    public <T> void postServerBean(final Context context, Request request, final GetDataListener<?> listener, final Class<?> clz) {
        Log.e("pcw", "postServerBean");
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, IOException e) {
                Log.e("pcw", "onFailure : " + e);
                listener.onFailure(e, e.getMessage());
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // string() loads the entire body into memory. Trimming removes surrounding
                // whitespace before it is logged and parsed.
                String mResult = response.body().string();
                mResult = mResult.trim();
                Log.e("pcw","jsonString:    "+mResult);
                // 日志单条长度有限，分段输出
                if (mResult.length() > 4000) {
                    int maxLogSize = 4000;
                    // For a 9000-char body, 9000/4000 = 2, so i runs 0..2 and logs [0,4000),
                    // [4000,8000) and then the last 1000 chars.
                    for (int i = 0; i <= mResult.length() / maxLogSize; i++) {
                        int start = i * maxLogSize;
                        int end = (i + 1) * maxLogSize;
                        end = end > mResult.length() ? mResult.length() : end;
                        if (end >= mResult.length()) {
                            // The final slice takes everything from start to the end, because end
                            // has been clamped to the length.
                            Log.e("eeeee", "chunk " + i + " of " + (mResult.length() / maxLogSize) + ":" + mResult.substring(start));
                        } else {
                            Log.e("eeeee", "chunk " + i + " of " + (mResult.length() / maxLogSize) + ":" + mResult.substring(start, end));
                        }
                    }
                }
                try {
                    final Gson json = new Gson();
                    // Gson throws on malformed JSON or a type mismatch, and that is caught below
                    // rather than escaping the callback.
                    final Object jsonData = json.fromJson(mResult, clz);
                    listener.onSuccess("true", jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Passes the trimmed body as content so the listener can see what the server
                    // actually sent.
                    listener.onFailure(e, mResult);
                }
            }
        });
    }



    /**
     * 将响应解析为指定bean类型
     */
    public <T> void getServerBean(final Context context, Request request, final GetDataListener<?> listener, final Class<?> clz) {
        // Same flow as postServerBean. The HTTP method comes from the Request itself, so this
        // works for POST as well as GET.
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, IOException e) {
                Log.e("pcw","onfailure" + e);
                listener.onFailure(e, e.getMessage());
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // Reached for every HTTP status code, so an error response body is parsed the same
                // way as a successful one.
                String mResult = response.body().string();
                mResult = mResult.trim();
                Log.e("pcw","jsonString:    "+mResult);
                // 日志单条长度有限，分段输出
                if (mResult.length() > 4000) {
                    int maxLogSize = 4000;
                    for (int i = 0; i <= mResult.length() / maxLogSize; i++) {
                        int start = i * maxLogSize;
                        int end = (i + 1) * maxLogSize;
                        end = end > mResult.length() ? mResult.length() : end;
                        if (end >= mResult.length()) {
                            Log.e("eeeee", "chunk " + i + " of " + (mResult.length() / maxLogSize) + ":" + mResult.substring(start));
                        } else {
                            Log.e("eeeee", "chunk " + i + " of " + (mResult.length() / maxLogSize) + ":" + mResult.substring(start, end));
                        }
                    }
                }
                try {
                    final Gson json = new Gson();
                    final Object jsonData = json.fromJson(mResult, clz);
                    listener.onSuccess("true", jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e, mResult);
                }
            }
        });
    }
}
