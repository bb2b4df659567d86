/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException, which no registry here
 * serves: the failure that HttpUtils hands to RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
