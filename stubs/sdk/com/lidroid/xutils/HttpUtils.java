/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils, which no registry here serves: download
 * fetches the address through OkHttp into the target file and reports to the callback on the
 * main thread (onStart, onLoading, then onSuccess or onFailure).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpUtils {

    private final OkHttpClient http = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** autoResume and autoRename are taken as given: the file is always fetched whole under target. */
    public void download(String url, String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final File file = new File(target);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        http.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                fail(callBack, e.toString());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    fail(callBack, "HTTP " + response.code());
                    return;
                }
                final long total = response.body().contentLength();
                long current = 0;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        current += len;
                    }
                }
                final long done = current;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is the only progress report and comes after the whole body is
                        // written, with total from the server's Content-Length (-1 when unknown),
                        // whereas xUtils calls onLoading repeatedly during the transfer.
                        callBack.onLoading(total, done, false);
                        callBack.onSuccess(new ResponseInfo<>(file));
                    }
                });
            }
        });
    }

    private void fail(final RequestCallBack<File> callBack, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(msg), msg);
            }
        });
    }
}
