/*
 * Tests MainActivity's four tabs, with a saved session and an ACTION_VIEW intent whose data is
 * A123. showTab clicks a tab indicator and returns the fragment that is then in fl_content. The
 * tests check each tab's fragment, page and title colours, the license tab's more link, the record
 * tab's buttons, and the JavaScript bridges of the news and mine tabs: viewing and downloading
 * documents, the phone call permission, sharing and logout.
 */
package com.melrifen.license.fragment;

import static com.melrifen.license.Ui.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrifen.license.LoginActivity;
import com.melrifen.license.MainActivity;
import com.melrifen.license.PermiListActivity;
import com.melrifen.license.R;
import com.melrifen.license.StatisticActivity;
import com.melrifen.license.bean.Config;
import com.melrifen.license.control.MWebView;
import com.melrifen.license.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private TabHost tabs;

    @Before
    public void open() {
        SPUtils.put(app, "card_id", "110101199003074514");
        SPUtils.put(app, "ck", "ck-1");
        // The intent data A123 shows up as the id in the license tab's details page URL.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("A123"))).setup().get();
        tabs = main.findViewById(R.id.tab_host);
    }

    private Fragment showTab(int index) {
        tabs.getTabWidget().getChildAt(index).performClick();
        // Fragment transactions are committed on the main looper, so idle lets the switch finish
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static MWebView webView(Fragment tab) {
        return tab.getView().findViewById(R.id.wv_fragment);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTabShowsItsFragmentPageAndTitleColour() {
        Class<?>[] fragments = {QualifiedFragment.class, RecordFragment.class, TrendFragment.class, SettingFragment.class};
        String[] pages = {Config.H5BASEURL + "details.html?id=A123", Config.H5BASEURL + "flyHistory.html",
                "http://pilot.caac.gov.cn/jsp/portals/newsList.jsp?type=UAV", Config.H5BASEURL + "set.html"};
        String[] titles = {"执照", "记录", "动态", "我的"};
        // The order 1, 2, 3, 0 starts away from the tab shown at launch, so every step is a real
        // switch, ending back on tab 0.
        for (int i : new int[]{1, 2, 3, 0}) {
            Fragment tab = showTab(i);
            assertEquals(fragments[i], tab.getClass());
            assertEquals(pages[i], shadowOf(webView(tab)).getLastLoadedUrl());
            for (int j = 0; j < 4; j++) {
                TextView title = tabs.getTabWidget().getChildAt(j).findViewById(R.id.text);
                assertEquals(titles[j], title.getText().toString());
                // Only the selected tab's title has the highlight colour; all the others are grey.
                assertEquals(Color.parseColor(i == j ? "#1E82D2" : "#AAAAAA"), title.getCurrentTextColor());
            }
        }
    }

    @Test
    public void licenseMoreOpensPermitList() {
        showTab(0).getView().findViewById(R.id.tv_more).performClick();
        assertEquals(PermiListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recordCalendarRunsSelectdateAndStatisticsOpens() {
        Fragment record = showTab(1);
        // The calendar button runs the page's Selectdate script through loadUrl.
        record.getView().findViewById(R.id.btn_calander).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:Selectdate()", shadowOf(webView(record)).getLastLoadedUrl());
        record.getView().findViewById(R.id.btn_statistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatisticActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newsBridgeShowsAndDownloadsDocuments() throws Exception {
        MWebView web = webView(showTab(2));
        // The bridge is looked up in the shadow by the name it was registered under.
        TrendFragment.JavaScriptInterface bridge =
                (TrendFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("javaScriptInterface");
        // An html URL is loaded in the tab's own web view, while the pdf URL is handed to an
        // ACTION_VIEW intent.
        bridge.showDocFile("http://news.example/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://news.example/page.html", shadowOf(web).getLastLoadedUrl());
        bridge.showDocFile("http://news.example/rules.pdf");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://news.example/rules.pdf", view.getDataString());

        byte[] word = "word document".getBytes(StandardCharsets.UTF_8);
        // A local HTTP server on a free port serves fixed bytes, so the downloaded file can be
        // compared byte for byte.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/rules.doc", exchange -> {
            // The declared length equals the byte count, so the body is sent with exactly that
            // length.
            exchange.sendResponseHeaders(200, word.length);
            exchange.getResponseBody().write(word);
            exchange.close();
        });
        files.start();
        try {
            bridge.downLoadWord("http://127.0.0.1:" + files.getAddress().getPort() + "/rules.doc");
            // The download runs off the main thread, and its completion toast is the signal to go
            // on.
            waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopped with no delay, even if the wait fails.
            files.stop(0);
        }
        Intent open = nextStarted();
        // The intent that opens the file is typed application/msword and points to the saved copy,
        // whose bytes must equal the served ones.
        assertEquals("application/msword", open.getType());
        assertArrayEquals(word, Files.readAllBytes(new File(open.getData().getPath()).toPath()));
    }

    @Test
    public void mineBridgeExitsCallsAndShares() {
        SettingFragment.JavaScriptInterface bridge = (SettingFragment.JavaScriptInterface)
                shadowOf(webView(showTab(3))).getJavascriptInterface("javaScriptInterface");

        // Without the permission, the first call only requests CALL_PHONE. After the grant, the
        // same call starts ACTION_CALL on a tel: Uri.
        bridge.callPhone("4001234567");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.callPhone("4001234567");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        // Sharing goes through a chooser that wraps an ACTION_SEND carrying a subject and a text.
        bridge.startShare();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("无人机云执照", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("通过无人机云执照查看驾驶照"));

        bridge.exitLogin();
        // The default x would come back if the keys were removed, so getting empty strings shows
        // that logout sets both session keys to empty.
        assertEquals("", SPUtils.get(app, "card_id", "x"));
        assertEquals("", SPUtils.get(app, "ck", "x"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
