package com.melrifen.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.melrifen.license.bean.Config;
import com.melrifen.license.control.MWebView;
import com.melrifen.license.utils.SPUtils;
import com.melrifen.license.wxapi.WXEntryActivity;

import gg.ixletro.control.CountDownButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * The page base used by most screens; StatisticActivity's page is built from Config.H5BASEURL
     * instead, so it is listed separately.
     */
    private static final String H5 = "http://app-server.example/mobile/e-license/uavpassporth5/test/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        SPUtils.put(app, "card_id", "110101199003074514");
        SPUtils.put(app, "ck", "ck-1");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass sets the target, so the same kind of intent with extras works for any screen
        // class.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static MWebView webView(Activity screen) {
        return screen.findViewById(R.id.wv_fragment);
    }

    private static String loaded(Activity screen) {
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    /** The page finishes loading; what the web view then sends to it. */
    private static String finishLoading(Activity screen) {
        MWebView web = webView(screen);
        // Reporting progress 100 is what triggers the web view to load its n_sendUserInfo script,
        // so the last loaded URL afterwards shows what was sent.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void linksFromPages() {
        Activity screen = open(PermiListActivity.class, new Intent());
        MWebView web = webView(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A plain https link returns false, which leaves the web view to load it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.example/next.html"));

        assertTrue(client.shouldOverrideUrlLoading(web, "license://pay?placeId=P1&placeDateId=D2&examDate=2026-12-20&certId=C3"));
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), resolve(pay));
        assertEquals("P1", pay.getStringExtra("placeId"));
        assertEquals("D2", pay.getStringExtra("placeDateId"));
        assertEquals("2026-12-20", pay.getStringExtra("examDate"));
        assertEquals("C3", pay.getStringExtra("certId"));
        assertEquals(app.getPackageName(), pay.getPackage());

        // An empty value and a key with no equals sign both arrive as empty strings.
        assertTrue(client.shouldOverrideUrlLoading(web, "license://pay?placeId=&examDate&certId=C3"));
        Intent blanks = shadowOf(app).getNextStartedActivity();
        assertEquals("", blanks.getStringExtra("placeId"));
        assertEquals("", blanks.getStringExtra("examDate"));
        assertEquals("C3", blanks.getStringExtra("certId"));

        assertTrue(client.shouldOverrideUrlLoading(web, "license://infor?id=7"));
        Intent infor = shadowOf(app).getNextStartedActivity();
        assertEquals(InforActivity.class.getName(), resolve(infor));
        assertEquals("7", infor.getStringExtra("id"));

        String[] hosts = {"main", "aboutus", "complain", "contact", "daterecored", "payrecord", "permilist",
                "renew", "represen", "statistic"};
        Class<?>[] screens = {MainActivity.class, AboutUsActivity.class, ComplainActivity.class, ContactActivity.class,
                DateRecoredActivity.class, PayRecordActivity.class, PermiListActivity.class, RenewActivity.class,
                RepresenActivity.class, StatisticActivity.class};
        // hosts and screens pair by index; a link with no query opens the screen for its host.
        for (int i = 0; i < hosts.length; i++) {
            client.shouldOverrideUrlLoading(web, "license://" + hosts[i]);
            assertEquals(screens[i].getName(), resolve(shadowOf(app).getNextStartedActivity()));
        }

        // Only ck is filled among the six comma-joined values here. InforActivity puts its id in
        // the first slot, and PayActivity fills all six slots.
        assertEquals("javascript:n_sendUserInfo(',ck-1,,,,')", finishLoading(screen));
        web.loadUrl("about:blank");
        // After loading about:blank, finishing sends no script, so the last URL stays about:blank.
        assertEquals("about:blank", finishLoading(screen));
        // A title received from the page is shown in tv_title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "证照明细");
        assertEquals("证照明细", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // the exam link has no screen: nothing opens and the app goes on
        shadowOf(app).checkActivities(true);
        // With checkActivities(true), starting an intent that no activity resolves would throw
        // ActivityNotFoundException. The link must still return true with nothing recorded.
        assertTrue(client.shouldOverrideUrlLoading(web, "license://exam?certId=C3"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private String resolve(Intent link) {
        // MATCH_DEFAULT_ONLY resolves the intent the way startActivity would, since the link
        // intents name no class.
        return app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
    }

    @Test
    public void webScreensLoadTheirPagesAndBackCloses() {
        List<Class<? extends Activity>> screens = List.of(AboutUsActivity.class, ComplainActivity.class,
                ContactActivity.class, DateRecoredActivity.class, PayRecordActivity.class, PermiListActivity.class,
                RepresenActivity.class, StatisticActivity.class, RenewActivity.class);
        // Screens and pages pair by index. Only DateRecoredActivity adds the param extra to its
        // page URL; the other screens ignore it.
        String[] pages = {H5 + "about.html", H5 + "complain.html", H5 + "contact.html", H5 + "flyHistory.html?date=2026",
                H5 + "detail.html", H5 + "permitList.html", H5 + "deputation/deputy.html",
                Config.H5BASEURL + "statistics.html", H5 + "renewal-license.html"};
        for (int i = 0; i < pages.length; i++) {
            Activity screen = open(screens.get(i), new Intent().putExtra("param", "?date=2026"));
            assertEquals(pages[i], loaded(screen));
            // The back button iv_back finishes every one of these screens.
            screen.findViewById(R.id.iv_back).performClick();
            assertTrue(screen.isFinishing());
        }
        Activity renew = open(RenewActivity.class, new Intent());
        // tv_more on RenewActivity loads the result page into the same web view.
        TextView result = renew.findViewById(R.id.tv_more);
        assertEquals("审核结果", result.getText().toString());
        result.performClick();
        assertEquals(H5 + "result.html", loaded(renew));
    }

    @Test
    public void languageSwitchReloadsInforAndSendsUserInfoAgain() {
        Activity infor = open(InforActivity.class, new Intent().putExtra("id", "9"));
        // The page starts at language=0. Each tap on rl_language switches to 1 and then back to 0,
        // changes the label, and sends the user info again after the reload.
        assertEquals(H5 + "infor.html?language=0", loaded(infor));
        assertEquals("javascript:n_sendUserInfo('9,ck-1,,,,')", finishLoading(infor));
        TextView language = infor.findViewById(R.id.tv_language);
        String[][] steps = {{"1", "中文"}, {"0", "English"}};
        for (String[] step : steps) {
            infor.findViewById(R.id.rl_language).performClick();
            // The effects of the switch are run from the main looper before they are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(H5 + "infor.html?language=" + step[0], loaded(infor));
            assertEquals(step[1], language.getText().toString());
            assertEquals("javascript:n_sendUserInfo('9,ck-1,,,,')", finishLoading(infor));
        }
    }

    @Test
    public void payPageGetsPayParametersAndFileInput() {
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class, new Intent(app,
                PayActivity.class).putExtra("placeId", "P1").putExtra("placeDateId", "D2")
                .putExtra("examDate", "2026-12-20").putExtra("certId", "C3")).setup();
        Activity pay = screen.get();
        assertEquals(H5 + "pay.html", loaded(pay));
        // The slots hold card number, ck, certId, placeId, placeDateId and examDate, in that
        // order.
        assertEquals("javascript:n_sendUserInfo('110101199003074514,ck-1,C3,P1,D2,2026-12-20')", finishLoading(pay));

        MWebView web = webView(pay);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Uri[]> given = new ArrayList<>();
        // The page callback records each answer: index 0 is the gallery answer and index 1 the
        // camera answer.
        ValueCallback<Uri[]> page = given::add;
        Uri picture = Uri.parse("content://media/external/images/media/5");

        chrome.onShowFileChooser(web, page, null);
        ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog items are the same as those in WebCameraHelper.showOptions.
        assertArrayEquals(new CharSequence[]{"拍照", "相册"}, options.getItems());
        options.clickOnItem(1);
        ShadowActivity.IntentForResult album = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The activity goes through stop and restart before the result arrives, as it would while
        // another app is open. Afterwards the user info has been sent again, and the picked Uri
        // still reaches the page.
        screen.pause().stop().restart().start();
        shadowOf(pay).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        screen.resume();
        assertEquals("javascript:n_sendUserInfo('110101199003074514,ck-1,C3,P1,D2,2026-12-20')", loaded(pay));
        assertArrayEquals(new Uri[]{picture}, given.get(0));

        chrome.onShowFileChooser(web, page, null);
        // Item 0 is the camera. A cancelled result still answers the page, with null, so given
        // grows to two entries.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(pay).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, given.size());
        assertNull(given.get(1));
    }

    @Test
    public void wechatEntryShowsExtInfoOrBringsAppForward() {
        // With an extInfo extra, the entry screen shows it in a toast and starts nothing. Without
        // the extra, it starts LoginActivity.
        open(WXEntryActivity.class, new Intent().putExtra("extInfo", "license://infor?id=7"));
        assertEquals("license://infor?id=7", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        open(WXEntryActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countDownButtonCountsWithItsCountAndStops() {
        Activity screen = open(PermiListActivity.class, new Intent());
        CountDownButton control = new CountDownButton(screen);
        Button button = control.getCountDownButton();
        // The label shown while no count is running, taken from the library's resources.
        String start = screen.getString(gg.ixletro.R.string.start_btn);

        // By default a count starts at 60 and disables the button. After 60 seconds of looper time
        // the button is back on the start label and enabled again.
        control.startCount();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60后重新发送", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(start, button.getText().toString());
        assertTrue(button.isEnabled());

        // setBtnParameter sets the suffix and the count length: 2 seconds into a 5-second count,
        // the text reads 3 followed by the suffix.
        control.setBtnParameter("秒", 5);
        control.startCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3秒", button.getText().toString());
        // stopCount freezes the text, so 10 more seconds leave it unchanged.
        control.stopCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("3秒", button.getText().toString());

        // A new count started after stopCount ends on the start label within 5 seconds.
        control.startCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(start, button.getText().toString());
    }
}
