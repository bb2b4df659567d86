/*
 * Login screen: on create it skips straight to MainActivity when a card_id and ck are already
 * saved; otherwise it prefills the form from the last attempt. The login button validates ID card,
 * name and file number, saves them and sends a login request through OkHttpMain. A successful
 * response stores card_id and ck and posts message 1 so mHandler opens MainActivity. A separate
 * captcha request stores the returned phone number, which the login click reads as mobile.
 */
package com.melrifen.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrifen.license.bean.LoginResponseBean;
import com.melrifen.license.bean.MobileResponseBean;
import com.melrifen.license.http.GetDataListener;
import com.melrifen.license.http.OkHttpMain;
import com.melrifen.license.utils.DensityUtil;
import com.melrifen.license.utils.SPUtils;

import gg.ixletro.control.CountDownButton;

import java.util.regex.Pattern;

/**
 * description:登陆界面
 */

public class LoginActivity extends Activity {

    private Context mContext;
    private TextView mBtnLogin;
    private EditText mEtName;
    private EditText mEtIdCard;
    private EditText mEtFileNumber;
    private EditText mEt_captcha;
    private CountDownButton mCountDownButton;
    private RelativeLayout progress;
    private String name;
    private String idCard;
    private String fileNumber;
    private String code;
    private String mobile;
    /**
     * Built with no looper argument during activity construction, so it is bound to the main
     * thread; network callbacks post here to navigate (1) or show the captcha-sent toast (2).
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                startActivity(new Intent(mContext,MainActivity.class));
                finish();
            }
            else if(msg.what ==2){
                Toast.makeText(mContext,"发送验证码成功",Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //无标题栏
        setContentView(R.layout.activity_login);

        mContext = this;
        progress = findViewById(R.id.rl_progress);
        mBtnLogin = findViewById(R.id.btn_login);
        mEtName = findViewById(R.id.et_name);
        mEtIdCard = findViewById(R.id.et_idcard);
        mEtFileNumber = findViewById(R.id.et_filenumber);

        String card_id = (String) SPUtils.get(mContext,"card_id","");
        String ck = (String) SPUtils.get(mContext,"ck","") ;
        // finish() inside isLogin does not return from onCreate; the remaining setup still runs
        // before the activity is torn down.
        isLogin(card_id, ck);

        String id = (String) SPUtils.get(mContext,"id","");
        String name1 = (String) SPUtils.get(mContext,"name","");
        String file = (String) SPUtils.get(mContext,"file","");

        // Each field is filled only when a value was saved by an earlier login click.
        if(!TextUtils.isEmpty(id)){
            mEtIdCard.setText(id);
        }
        if(!TextUtils.isEmpty(name1)){
            mEtName.setText(name1);
        }
        if(!TextUtils.isEmpty(file)){
            mEtFileNumber.setText(file);
        }
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress.setVisibility(View.VISIBLE);
                idCard = mEtIdCard.getText().toString().trim();
                name = mEtName.getText().toString().trim();
                fileNumber = mEtFileNumber.getText().toString().trim();
                // Phone number saved by handleCodeHttpResponse after a captcha request; the
                // default is "".
                mobile = SPUtils.get(mContext,"phone","").toString();
                //判断身份证、姓名、档案号是否合格
                if (!judgeCardID()) {
                    // Every failed check hides the overlay again before returning, since it was
                    // shown at the start of the click.
                    progress.setVisibility(View.GONE);
                    return;
                }
                if (!judgeName()) {
                    progress.setVisibility(View.GONE);
                    return;
                }
                if (!judgeFileNumber()) {
                    progress.setVisibility(View.GONE);
                    return;
                }
                // Saved before the request, so the next launch prefills these even if the login
                // then fails.
                SPUtils.put(mContext,"id",idCard);
                SPUtils.put(mContext,"name",name);
                SPUtils.put(mContext,"file",fileNumber);
                startLoginRequest(idCard,mobile,name,code,fileNumber);
            }
        });

    }

    /**
     * Opens MainActivity and finishes only when both saved values are non-empty; if either one is
     * empty, the login form stays.
     */
    private void isLogin(String cardId, String ck) {
        if(!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(ck)){
            startActivity(new Intent(mContext,MainActivity.class));
            finish();
        }
    }

    public void startLoginRequest(String cardId, String mobile, String name, String code,String
                                  fileNumber) {
        // The request takes fileNumber before name and mobile, unlike this method's own parameter
        // order.
        OkHttpMain.getInstance().startLoginHttpRequest(cardId, fileNumber, name,mobile, code, mContext, new GetDataListener() {
            @Override
            public void onSuccess(String status, Object obj) {
                super.onSuccess(status, obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Overlay changes are posted with runOnUiThread so they run on the main
                        // thread whatever thread delivers the callback.
                        progress.setVisibility(View.GONE);
                    }
                });
                // The cast matches the LoginResponseBean.class passed as the last argument below.
                LoginResponseBean responseBean = (LoginResponseBean) obj;
                handleLoginHttpResponse(responseBean);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog("登录失败，请稍后重试");
                        progress.setVisibility(View.GONE);
                    }
                });
            }

        }, LoginResponseBean.class);
    }

    /**
     * On success saves card_id and ck, the pair isLogin checks at the next launch, and hands
     * navigation to mHandler; otherwise shows the input-error dialog on the main thread.
     */
    private void handleLoginHttpResponse(LoginResponseBean responseBean) {
        if (responseBean.isSuccess()) {
            //跳转到首页
            final LoginResponseBean.DataBean dataBean = responseBean.getData();
            final String card_id = dataBean.getCard_id();
            final String ck = dataBean.getCk();
            SPUtils.put(mContext,"card_id",card_id);
            SPUtils.put(mContext,"ck",ck);

            mHandler.sendEmptyMessage(1);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog("输入数据有错误，请检查后重新登录");
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }
    private void showDialog(String hint) {
        // A custom layout holds the hint text and a cancel button that only dismisses the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        View view = View.inflate(mContext, R.layout.dialog_login, null);
        alertDialog.setView(view);
        alertDialog.show();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(LoginActivity.this, 308),
                DensityUtil.dip2px(LoginActivity.this, 180));
        TextView tvHint = view.findViewById(R.id.tv_hint);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        tvHint.setText(hint);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }
    /**
     * Empty input gets its own toast before the pattern test. The pattern needs the whole string
     * to be 15 to 18 characters: a first digit 1-9, then 13 to 16 digits, then one letter or
     * digit. For example, "1" plus 16 zeros plus "X" (18 characters) passes, while a 14-character
     * number fails.
     */
    private boolean judgeCardID() {
        Pattern pattern = Pattern.compile("[1-9]\\d{13,16}[a-zA-Z0-9]{1}");
        if (idCard.equals("")) {
            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (!pattern.matcher(idCard).matches()) {
            Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    private boolean judgeName() {

        if (name.equals("")) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    private boolean judgeFileNumber() {
        if (fileNumber.equals("")) {
            Toast.makeText(this, "档案号不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
    /**
     * Requires code to be non-null; rejects empty input and any length other than 6.
     */
    private boolean judgeCode() {
        if (code.equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (code.length() != 6) {
            Toast.makeText(this, "验证码格式不对", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Asks the server for a captcha by ID card and name; the result reaches
     * handleCodeHttpResponse.
     */
    public void getCodeRequest(String cardID, String name) {
        OkHttpMain.getInstance().getCaptchaHttpRequest(cardID, name, mContext, new GetDataListener() {
            @Override
            public void onSuccess(String status, Object obj) {
                super.onSuccess(status, obj);
                MobileResponseBean responseBean = (MobileResponseBean) obj;
                handleCodeHttpResponse(responseBean);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"验证码发送失败",Toast.LENGTH_LONG).show();
                    }
                });
            }

        }, MobileResponseBean.class);
    }

    /**
     * On success stores the response data as "phone", which the login click later sends as mobile,
     * then posts message 2 for the success toast.
     */
    private void handleCodeHttpResponse(MobileResponseBean responseBean) {
        if (responseBean.isSuccess()) {
            String mobile = responseBean.getData();
            SPUtils.put(mContext,"phone",mobile);
            mHandler.sendEmptyMessage(2);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext,"验证码发送失败",Toast.LENGTH_LONG).show();
                }
            });
        }
    }


}
