/*
 * Collects the login form fields through its setters and turns them into the JSON request body
 * with Gson in toString.
 */
package com.melrifen.license.bean;

import com.google.gson.Gson;

/**
 * description:登录请求参数
 */

public class LoginBean {

    private String cardId;
    private String code;
    private String issueDate;
    private String mobile;
    private String name;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 请求体json */
    @Override
    public String toString() {
        // Gson uses the field names as written, so cardId and issueDate stay in camelCase. Fields
        // never set stay null, and Gson's default settings leave them out of the body.
        return new Gson().toJson(this);
    }
}
