/*
 * Tests the floating entry button and the web page it opens. setUp seeds page day 3, a page URL
 * and a game id, then 3 login days, a login platform and a platform user id, and attaches the
 * manager to a game activity. buttons() collects FloatingButton views from the window manager's
 * global root-view list, and touch() feeds synthetic motion events straight to a button's touch
 * handler.
 */
package com.wa.sdk.wa.user.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.testing.RecordingCsc;
import com.wa.sdk.testing.Sdk;
import com.wa.sdk.wa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingWebTest {

    private WASharedPrefHelper config;
    private WASharedPrefHelper login;
    private ActivityController<Activity> game;

    @Before
    public void setUp() throws Exception {
        Application app = Sdk.start();
        config = WASharedPrefHelper.newInstance(app, WAConfig.SHARE_PRE_CONFIG);
        login = WASharedPrefHelper.newInstance(app, WAConfig.SHARE_PRE_LOGIN_CONFIG);
        config.saveInt(WAConfig.SP_KEY_FLOATING_PAGE_DAY, 3);
        config.saveString(WAConfig.SP_KEY_FLOATING_PAGE_URL, "https://float.test/page");
        config.saveString(WAConfig.SP_KEY_PLATFORM_GAME_ID, "g1");
        login.saveInt(WAConfig.SP_KEY_LOGIN_DAYS, 3);
        login.saveString(WAConfig.SP_KEY_LOGIN_PLATFORM, "GHG_INTEGRATION");
        login.saveString(WAConfig.SP_KEY_LOGIN_PLATFORM_USER_ID, "pu1");
        game = Robolectric.buildActivity(Activity.class).setup();
        FloatingWebManager.getInstance().init(game.get());
    }

    private static List<FloatingButton> buttons() {
        shadowOf(Looper.getMainLooper()).idle();
        List<FloatingButton> buttons = new ArrayList<>();
        // The buttons are found among the window manager's root views, which this reads through
        // reflection after idling the looper.
        for (View view : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (view instanceof FloatingButton) {
                buttons.add((FloatingButton) view);
            }
        }
        return buttons;
    }

    private static WindowManager.LayoutParams place(View button) {
        return (WindowManager.LayoutParams) button.getLayoutParams();
    }

    private static void touch(FloatingButton button, int action, float x, float y) {
        button.onTouch(button, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void entryShowsOnlyFromTheConfiguredLoginDay() {
        // Two login days is short of page day 3, so no button shows. Page day 0 shows none even at
        // five login days.
        login.saveInt(WAConfig.SP_KEY_LOGIN_DAYS, 2);
        FloatingWebManager.getInstance().show();
        assertTrue(buttons().isEmpty());
        config.saveInt(WAConfig.SP_KEY_FLOATING_PAGE_DAY, 0);
        login.saveInt(WAConfig.SP_KEY_LOGIN_DAYS, 5);
        FloatingWebManager.getInstance().show();
        assertTrue(buttons().isEmpty());
    }

    @Test
    public void aDraggedButtonSnapsToTheNearerEdgeIsStoredAndMovesTheOthers() {
        // Showing with a second activity and a web page open gives two buttons, so the web page
        // activity gets none.
        FloatingWebManager.getInstance().show();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(WAFloatingWebActivity.class, new Intent().putExtra("WebUrl", "https://float.test/page")).setup();
        List<FloatingButton> buttons = buttons();
        assertEquals(2, buttons.size());
        FloatingButton first = buttons.get(0);
        int half = first.getResources().getDimensionPixelSize(R.dimen.wa_sdk_dimen_size_56dp) / 2;
        View screen = game.get().getWindow().getDecorView();
        // The button starts half off the left edge (x = −half of its 56dp size), vertically
        // centred at height/2 − half.
        assertEquals(-half, place(first).x);
        assertEquals(screen.getHeight() / 2 - half, place(first).y);

        touch(first, MotionEvent.ACTION_DOWN, 10, 100);
        // While dragging, x follows the finger, e.g. width 400 and half 28 give 400·3/4 − 28 =
        // 272.
        touch(first, MotionEvent.ACTION_MOVE, 10 + screen.getWidth() * 3 / 4f, 100 + screen.getHeight());
        assertEquals(screen.getWidth() * 3 / 4 - half, place(first).x);
        touch(first, MotionEvent.ACTION_UP, 10 + screen.getWidth() * 3 / 4f, 100 + screen.getHeight());
        // Released past the middle, it snaps to width − half after the 300 ms settle. y is clamped
        // to 0…height − half even though the finger moved a full screen height. The spot is stored
        // under two config keys and copied to the other button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int right = screen.getWidth() - half;
        int y = place(first).y;
        assertEquals(right, place(first).x);
        assertTrue(y >= 0 && y <= screen.getHeight() - half);
        assertEquals(right, config.getInt("sp_key_floating_web_x", 0));
        assertEquals(y, config.getInt("sp_key_floating_web_y", 0));
        assertEquals(right, place(buttons.get(1)).x);
        assertEquals(y, place(buttons.get(1)).y);

        // Hiding removes every button, and showing again restores the stored x. Destroying an
        // activity removes only its own button.
        FloatingWebManager.getInstance().hide();
        assertTrue(buttons().isEmpty());
        FloatingWebManager.getInstance().show();
        assertEquals(right, place(buttons().get(0)).x);
        second.pause().stop().destroy();
        assertEquals(1, buttons().size());

        FloatingButton last = buttons().get(0);
        // Hiding right after a left drag, before the snap settles, still leaves no buttons once
        // the animation time has passed.
        touch(last, MotionEvent.ACTION_DOWN, 10, 100);
        touch(last, MotionEvent.ACTION_MOVE, 10 - screen.getWidth() / 2f, 100);
        touch(last, MotionEvent.ACTION_UP, 10 - screen.getWidth() / 2f, 100);
        FloatingWebManager.getInstance().hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(buttons().isEmpty());
    }

    @Test
    public void aTapOpensThePageWithASignedQuery() throws Exception {
        WASdkProperties.getInstance().setUserId("u1");
        WASdkProperties.getInstance().setServerId("s1");
        FloatingWebManager.getInstance().show();
        FloatingButton button = buttons().get(0);
        // A down and up at the same point count as a tap, so performClick opens the page.
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_UP, 10, 100);
        button.performClick();

        Uri url = Uri.parse(shadowOf(game.get()).getNextStartedActivity().getStringExtra("WebUrl"));
        assertEquals("float.test", url.getHost());
        String[] names = {"platformGameId", "platformUserId", "appId", "platform", "userId", "serverId", "gameUserId", "gameUserName", "ts"};
        // The values of the nine parameters, concatenated in this order and followed by
        // "YOUR_OSIGN_KEY", are MD5-hashed into osign. Everything before ts is fixed by the seeded
        // data.
        StringBuilder signed = new StringBuilder();
        for (String name : names) {
            signed.append(url.getQueryParameter(name));
        }
        assertEquals("g1pu1demo-appOFFICIALu1s1-1", signed.substring(0, signed.length() - url.getQueryParameter("ts").length()));
        assertEquals(WAUtil.getMD5Hex(signed + "YOUR_OSIGN_KEY"), url.getQueryParameter("osign"));

        // With package type 1 the platform user id is sent empty.
        config.saveInt(WAConfig.SP_KEY_PLATFORM_PACKAGE_TYPE, 1);
        button.performClick();
        url = Uri.parse(shadowOf(game.get()).getNextStartedActivity().getStringExtra("WebUrl"));
        assertEquals("", url.getQueryParameter("platformUserId"));
    }

    @Test
    public void thePageLoadsGoesBackShowsProgressAndCloses() throws Exception {
        Activity page = Robolectric.buildActivity(WAFloatingWebActivity.class, new Intent().putExtra("WebUrl", "https://float.test/a")).setup().get();
        WebView webView = page.findViewById(R.id.wa_sdk_webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://float.test/a", web.getLastLoadedUrl());

        // Back does nothing with no history and does not finish the page. With two history entries
        // it calls goBack once.
        page.findViewById(R.id.wa_sdk_iv_back).performClick();
        assertEquals(0, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.pushEntryToHistory("https://float.test/a");
        web.pushEntryToHistory("https://float.test/b");
        page.findViewById(R.id.wa_sdk_iv_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        View progress = page.findViewById(R.id.wa_sdk_progress);
        // The progress bar shows at 40 and hides at 100.
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The "WingSDK" script interface's openAiHelp opens the CSC component once and finishes
        // the page.
        Object script = web.getJavascriptInterface("WingSDK");
        script.getClass().getMethod("openAiHelp").invoke(script);
        assertEquals(1, Sdk.<RecordingCsc>component("AIHELP", "CSC").opened);
        assertTrue(page.isFinishing());

        // The close icon and the side view both finish the page, and a page started without WebUrl
        // finishes right away.
        for (int id : new int[]{R.id.wa_sdk_iv_close, R.id.wa_sdk_view_side}) {
            Activity other = Robolectric.buildActivity(WAFloatingWebActivity.class, new Intent().putExtra("WebUrl", "https://float.test/a")).setup().get();
            assertFalse(other.isFinishing());
            other.findViewById(id).performClick();
            assertTrue(other.isFinishing());
        }
        assertTrue(Robolectric.buildActivity(WAFloatingWebActivity.class).setup().get().isFinishing());
    }
}
