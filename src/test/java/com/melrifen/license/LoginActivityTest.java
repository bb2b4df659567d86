/*
 * Tests the login screen against the license service, which is set up as proxy once for the whole
 * class. launch builds whatever activity the manifest's launcher intent resolves to, and fill
 * types the three fields and clicks login; AppLauncher reuses both. The tests cover saved fields,
 * a saved session going straight on to MainActivity, accepted and refused logins, the field
 * checks, verification code requests, an unreachable service, and the OkHttp helpers. Replies
 * arrive from OkHttp threads, so results are checked through Ui.waitFor.
 */
package com.melrifen.license;

import static com.melrifen.license.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.license.http.GetDataListener;
import com.melrifen.license.http.OKhttp;
import com.melrifen.license.http.OkHttpMain;
import com.melrifen.license.utils.SPUtils;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Request;

import licenseservice.LicenseService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A card number that the field checks accept. The 14-character number in
     * fieldChecksToastAndSendNothing gets a different toast.
     */
    private static final String CARD_ID = "110101199003074514";
    /**
     * Static and started in BeforeClass, so one service serves every test in the class until
     * AfterClass stops it.
     */
    private static LicenseService service;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startService() throws Exception {
        service = new LicenseService();
        service.useAsProxy();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    /** What the launcher intent of the manifest opens. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved to a class name, so the tests follow the manifest
        // instead of naming LoginActivity. setup takes the activity through create, start and
        // resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
    }

    private Intent nextStarted() {
        // Each call removes one recorded start from the queue and returns null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only types into the fields and clicks. Any reply to the click arrives later, so callers wait
     * for its effects.
     */
    static void fill(Activity login, String id, String name, String file) {
        ((EditText) login.findViewById(R.id.et_idcard)).setText(id);
        ((EditText) login.findViewById(R.id.et_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_filenumber)).setText(file);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void launcherOpensLoginWithSavedFields() throws Exception {
        // The values saved under id, name and file before launch must appear in the three fields.
        SPUtils.put(app, "id", CARD_ID);
        SPUtils.put(app, "name", "张三");
        SPUtils.put(app, "file", "UAV2017000123");
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        assertEquals(CARD_ID, ((EditText) login.findViewById(R.id.et_idcard)).getText().toString());
        assertEquals("张三", ((EditText) login.findViewById(R.id.et_name)).getText().toString());
        assertEquals("UAV2017000123", ((EditText) login.findViewById(R.id.et_filenumber)).getText().toString());
        // Preferences start empty in each test, and no session keys are saved here, so the login
        // screen must not move on.
        assertNull(nextStarted());
    }

    @Test
    public void savedSessionGoesOnToMain() throws Exception {
        // card_id and ck together form the saved session. With both present, the login screen
        // starts MainActivity and finishes itself without any input.
        SPUtils.put(app, "card_id", CARD_ID);
        SPUtils.put(app, "ck", "saved-ck");
        Activity login = launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginAcceptedStoresSessionAndOpensMain() throws Exception {
        Activity login = launch();
        fill(login, CARD_ID, "张三", "UAV2017000123");
        // The screen finishes only after the accepted reply is handled, so waiting on isFinishing
        // covers the asynchronous reply.
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The session keys come from the reply. The card number is also saved under id so the form
        // is filled the next time it opens.
        assertEquals(CARD_ID, SPUtils.get(app, "card_id", ""));
        assertTrue(((String) SPUtils.get(app, "ck", "")).length() > 0);
        assertEquals(CARD_ID, SPUtils.get(app, "id", ""));
    }

    @Test
    public void loginRefusedShowsHintDialog() throws Exception {
        Activity login = launch();
        // With this file number the login is refused, and the hint dialog shows the refusal text
        // in tv_hint.
        fill(login, CARD_ID, "张三", "UAV0000000000");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("输入数据有错误，请检查后重新登录",
                ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
        // Nothing is stored after a refusal, and the login screen stays open.
        assertEquals("", SPUtils.get(app, "ck", ""));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void fieldChecksToastAndSendNothing() throws Exception {
        Activity login = launch();
        // Each row gives id, name, file number and the expected toast, and breaks one field at a
        // time. The progress view staying hidden shows that no request was started.
        String[][] cases = {
                {"", "张三", "UAV2017000123", "身份证号不能为空"},
                {"11010119900307", "张三", "UAV2017000123", "请输入正确的身份证号"},
                {CARD_ID, "", "UAV2017000123", "姓名不能为空"},
                {CARD_ID, "张三", "", "档案号不能为空"},
        };
        for (String[] c : cases) {
            fill(login, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(android.view.View.GONE, login.findViewById(R.id.rl_progress).getVisibility());
        }
        // a refused form is not saved, so it was not sent either
        assertEquals("", SPUtils.get(app, "id", ""));
        assertNull(nextStarted());
    }

    @Test
    public void verificationCodeAcceptedAndRefused() throws Exception {
        // The cast is needed because getCodeRequest is on LoginActivity; the test calls it
        // directly rather than through a button.
        LoginActivity login = (LoginActivity) launch();
        login.getCodeRequest(CARD_ID, "张三");
        waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The phone number from the reply is saved under phone.
        assertEquals("13800138000", SPUtils.get(app, "phone", ""));

        // A second card number and name, for which the service refuses to send a code.
        login.getCodeRequest("120101199003074514", "王五");
        waitFor(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serviceUnreachableEndsLoginAndCodeWithFailure() throws Exception {
        // Binding to port 0 and closing again gives a port with nothing listening. Pointing
        // http.proxyPort at it makes every request fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        // evictAll drops pooled connections that would otherwise still reach the working proxy.
        ConnectionPool.getDefault().evictAll();
        try {
            LoginActivity login = (LoginActivity) launch();
            fill(login, CARD_ID, "张三", "UAV2017000123");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("登录失败，请稍后重试", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                    .findViewById(R.id.tv_hint)).getText().toString());
            // After the failure the progress view is hidden again, so the screen is not left busy.
            assertEquals(android.view.View.GONE, login.findViewById(R.id.rl_progress).getVisibility());

            login.getCodeRequest(CARD_ID, "张三");
            waitFor(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // useAsProxy is called again so the tests that follow are set up as at class start.
            service.useAsProxy();
        }
    }

    /** A caller's class for update.json. */
    public static class Version {
        /**
         * Filled by field name from update.json, so the names must match its keys.
         */
        int versionCode;
        String versionName;
    }

    @Test
    public void updateCheckAndPostServerHandBackTheReply() throws Exception {
        // AtomicReference lets the listener, which runs on another thread, hand its value to the
        // waiting test thread.
        AtomicReference<Object> bean = new AtomicReference<>();
        // Passing Version.class makes the reply arrive in onSuccess already parsed into that
        // class.
        OkHttpMain.getInstance().startCheckVersionHttp(app, new GetDataListener() {
            @Override
            public void onSuccess(String status, Object obj) {
                bean.set(obj);
            }
        }, Version.class);
        waitFor(() -> bean.get() != null);
        assertEquals(2, ((Version) bean.get()).versionCode);
        assertEquals("1.1", ((Version) bean.get()).versionName);

        AtomicReference<Throwable> unparsed = new AtomicReference<>();
        // The JSON object cannot be parsed into Integer, so the same call ends in onFailure with
        // the error.
        OkHttpMain.getInstance().startCheckVersionHttp(app, new GetDataListener() {
            @Override
            public void onFailure(Throwable error, String content) {
                unparsed.set(error);
            }
        }, Integer.class);
        waitFor(() -> unparsed.get() != null);

        AtomicReference<Object> text = new AtomicReference<>();
        Request request = new Request.Builder()
                .url("http://license-service.example/mobile/e-license/android/pilot/update.json").build();
        // postServer takes no class and hands the reply body back as it is; the check reads only
        // the beginning of the text.
        new OKhttp().postServer(app, request, new GetDataListener() {
            @Override
            public void onSuccess(String status, Object obj) {
                text.set(obj);
            }
        });
        waitFor(() -> text.get() != null);
        assertTrue(text.get().toString().startsWith("{\"versionCode\":2"));
    }
}
