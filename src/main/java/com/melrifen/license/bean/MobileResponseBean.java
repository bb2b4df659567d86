/*
 * Holds the parsed reply to a verification code request: a success flag, and in data the phone
 * number the code was sent to.
 */
package com.melrifen.license.bean;

/**
 * description:获取验证码返回数据
 */

public class MobileResponseBean {

    private boolean success;
    /** 接收验证码的手机号 */
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
