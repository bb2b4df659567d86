/*
 * Base callback for the HTTP helpers. Every method does nothing by default, and the four-argument
 * onFailure forwards to the two-argument one, so overriding that one catches both kinds of
 * failure.
 */
package com.melrifen.license.http;

import android.content.Context;

public abstract class GetDataListener<T> {

    /**
     * 此方法是用于子线程调用的
     */
    public void onSuccess(String status, Object obj) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onFailure(Context context, Throwable e, int statusCode, String error_msg) {
        onFailure(e, error_msg);
    }
}
