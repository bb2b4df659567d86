/*
 * Builds the license service's login, verification-code and version-check requests. Each request
 * goes to a fresh OKhttp through getServerBean, which delivers the Gson-parsed bean of the given
 * class to the listener. Callers reach it through the lazily created singleton from getInstance.
 * The endpoint URLs are instance fields, and two of them are derived from the common base path.
 */
package com.melrifen.license.http;

import android.content.Context;
import android.util.Log;

import com.melrifen.license.bean.LoginBean;
import com.melrifen.license.bean.MobileBean;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

public class OkHttpMain {

    private static OkHttpMain manager;
    /**
     * Media type attached to the JSON POST bodies built below.
     */
    private static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
    private String interfaceUrl =  "http://license-service.example/license/";
    private String loginUrl = interfaceUrl+"client/cert/login";
    private String codeUrl = interfaceUrl+"client/cert/_vcode/_send";
    private String versionUrl = "http://license-service.example/mobile/e-license/android/pilot/update.json";
    private OkHttpMain() {
    }

    public static OkHttpMain getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (manager == null) {
            synchronized (OkHttpMain.class) {
                if (manager == null) {
                    manager = new OkHttpMain();
                }
            }
        }
        return  manager;
    }
    /*
    请求登陆
     */
    public void startLoginHttpRequest(String cardId,String  issueDate,String name,String mobile,String code, Context context, GetDataListener listener,Class<?> clz) {
        // The request body is whatever LoginBean's toString returns, sent under the JSON media
        // type.
        LoginBean loginBean = new LoginBean();
        loginBean.setCardId(cardId);
        loginBean.setCode(code);
        loginBean.setIssueDate(issueDate);
        loginBean.setMobile(mobile);
        loginBean.setName(name);

        Request.Builder build = new Request.Builder()
                .url(loginUrl).post(RequestBody.create(MEDIA_TYPE_JSON, loginBean.toString()));

        // Adds an explicit header with the charset, alongside the media type already carried by
        // the body.
        build.addHeader("content-type",
                "application/json;charset=UTF-8");
        new OKhttp().getServerBean(context, build.build(), listener,  clz);

    }
    /*
    请求版本更新信息
     */
    public void startCheckVersionHttp( Context context, GetDataListener listener,Class<?> clz) {

        Log.e("pcw", "startCheckVersionHttp");
        Log.e("pcw",versionUrl );

        // No post() call, so the builder keeps its default GET method.
        Request.Builder build = new Request.Builder()
                .url(versionUrl);

        new OKhttp().getServerBean(context, build.build(), listener,  clz);

    }

    public void startDownLoadNewVersionHttp(String json, Context context, final GetDataListener listener,Class<?> clz) {

    }
    /*
    请求获取验证码接口
     */
    public void getCaptchaHttpRequest(String cardId,String name, Context context, GetDataListener listener,Class<?> clz) {
        // Only the card id and name are sent. The phone number is not part of this request.
        MobileBean mobileBean = new MobileBean();
        mobileBean.setCard_id(cardId);
        mobileBean.setName(name);
        Log.e("pcw", codeUrl+",json="+mobileBean.toString());
        Request.Builder build = new Request.Builder()
                .url(codeUrl).post(RequestBody.create(MEDIA_TYPE_JSON, mobileBean.toString()));

        build.addHeader("content-type",
                "application/json;charset=UTF-8");
        new OKhttp().getServerBean(context, build.build(), listener,  clz);

    }



}
