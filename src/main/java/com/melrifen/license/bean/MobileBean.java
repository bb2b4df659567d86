/*
 * Builds the request body for a verification code: card_id and name are set through the setters,
 * and Gson writes them as JSON in toString.
 */
package com.melrifen.license.bean;

import com.google.gson.Gson;

/**
 * description:获取验证码请求参数
 */

public class MobileBean {

    private String card_id;
    private String name;

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 请求体json */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
