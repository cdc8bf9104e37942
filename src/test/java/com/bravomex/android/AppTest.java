/*
 * Robolectric tests that drive MainActivity through the platform WebView behind its X5 WebView and
 * check what the activity shows and does. start() runs before each test and builds a fresh
 * activity, then caches the X5 view, its platform view and that view's shadow. The tests fire page
 * events by calling the registered WebViewClient and WebChromeClient directly, and then check the
 * splash, the progress bar, link handling, back navigation and the two-press exit. The back test
 * calls start() again for each tab, so every round begins with fresh history and a go-back count
 * of zero.
 */
package com.bravomex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private MainActivity activity;
    private WebView web;
    /**
     * Obtained from web.getView(); the shadow and every client callback in these tests go through
     * this platform view.
     */
    private android.webkit.WebView view;
    private ShadowWebView shadow;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        web = activity.findViewById(R.id.webView);
        view = (android.webkit.WebView) web.getView();
        shadow = shadowOf(view);
    }

    /**
     * Reports a page as loaded by calling the activity's own WebViewClient; the back test calls it
     * before pressing back so the activity judges the page that just finished.
     */
    private void finish(String url) {
        shadow.getWebViewClient().onPageFinished(view, url);
    }

    @Test
    public void appStartSetsUpUpgradeChecks() {
        // Application startup is expected to have configured Bugly's upgrade checks by the time
        // the activity exists.
        assertTrue(Beta.autoInit && Beta.autoCheckUpgrade);
        assertEquals(2000, Beta.initDelay);
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));
        assertTrue(Bugly.applicationContext instanceof MyApplication);
    }

    @Test
    public void mainScreenLoadsStoreWithSettings() {
        assertEquals("https://m.store.example", shadow.getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
        assertEquals(12, settings.getDefaultFontSize());
        // The splash is still visible because no page has finished yet.
        assertTrue(activity.findViewById(R.id.layout_image).isShown());
    }

    @Test
    public void progressShowsOnBar() {
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        // Each reported value, including the final 100, is expected to show on the bar as given.
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, bar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void firstFinishedPageFadesSplashOnce() {
        View splash = activity.findViewById(R.id.layout_image);
        finish("https://m.store.example/");
        // The first finished page starts a 2000 ms fade, and idling the main looper for 2100 ms
        // (more than 2000) lets it end and hide the splash; a later finish starts no new
        // animation.
        assertEquals(2000, splash.getAnimation().getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertEquals(View.GONE, splash.getVisibility());
        finish("https://m.store.example/a.html");
        assertNull(splash.getAnimation());
    }

    @Test
    public void linksStayInWebView() {
        // Returning false means the WebView loads the link itself instead of handing it off.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://m.store.example/a.html"));
    }

    @Test
    public void backGoesBackOffTabPagesAndExitsOnThem() {
        // With two history entries and a non-tab page finished, back is expected to go back once
        // and show no toast.
        shadow.pushEntryToHistory("https://m.store.example/");
        shadow.pushEntryToHistory("https://m.store.example/a.html");
        finish("https://m.store.example/a.html");
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());
        // The empty string stands for the root page; on each tab page back is expected to show the
        // exit toast and not call goBack.
        for (String tab : new String[] {"", "cwap_found_list.html", "cwap_user.html", "cwap_pro_cat.html"}) {
            start();
            shadow.pushEntryToHistory("https://m.store.example/");
            shadow.pushEntryToHistory("https://m.store.example/" + tab);
            finish("https://m.store.example/" + tab);
            activity.onBackPressed();
            assertEquals(0, shadow.getGoBackInvocations());
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // Clearing the toast keeps the next round from passing on this round's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void secondPressWithinTwoSecondsExits() throws Exception {
        // The replacement manager makes System.exit throw instead of ending the test JVM, and it
        // allows every other permission check, including restoring the old manager in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.exit();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // Sleeping 2100 ms is longer than the two-second window, so the next press counts as a
            // first press again and shows the toast without finishing.
            Thread.sleep(2100);
            ShadowToast.reset();
            activity.exit();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // This press comes right after the previous one, so the activity finishes and then
            // calls System.exit(0), which surfaces here as "exit 0"; isFinishing being true shows
            // finish ran before the exit.
            assertEquals("exit 0", assertThrows(SecurityException.class, activity::exit).getMessage());
            assertTrue(activity.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
