/*
 * Holds the parsed login reply: success says whether the login was accepted, and the nested data
 * carries the card_id and ck that make up the session.
 */
package com.melrifen.license.bean;

/**
 * description:登录返回数据
 */

public class LoginResponseBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String card_id;
        private String ck;

        public String getCard_id() {
            return card_id;
        }

        public String getCk() {
            return ck;
        }
    }
}
