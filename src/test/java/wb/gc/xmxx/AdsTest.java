/*
 * Drives MainActivity's VivoAgent under Robolectric. Before each test, VivoAdManager.inventory
 * holds one ad under code "ad1". Codes not in it, such as "none", are expected to fail. Banner,
 * interstitial and splash cases check the status and open result written on ADParam, and where the
 * ad's title shows in the view tree. Work posted to the main looper runs only when a test idles
 * it, so most checks follow an idle.
 */
package wb.gc.xmxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norneVio.ADAgents.VivoAgent;
import com.norneVio.ADAgents.VivoSplashActivity;
import com.norneVio.ADParam;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Banner, interstitial and splash through MainActivity's VivoAgent. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;
    private VivoAgent agent;

    @Before
    public void start() {
        // The inventory is reached through the class, so it is cleared first to stop entries from
        // another test leaking in.
        VivoAdManager.inventory.clear();
        VivoAdManager.inventory.put("ad1", new NativeResponse("Ad title", "Ad desc", null, null, 1));
        // setup() runs create, start and resume, so onCreate has already set up the agent before
        // any test uses it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        agent = activity.mVivoAgent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of that type in the tree, in drawing order. */
    static <T extends View> List<T> collect(View view, Class<T> type) {
        // Depth-first with the parent before its children, so list order follows drawing order;
        // NativeAdsTest reuses this and relies on that order.
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(collect(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The view that shows the text, or null. */
    static View findText(View root, String text) {
        for (TextView view : collect(root, TextView.class)) {
            // contentEquals compares with any CharSequence, so styled text matches on its
            // characters alone.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() {
        ADParam banner = new ADParam(1, "ad1");
        agent.loadBanner(banner);
        // A banner load is checked at once with no idle, unlike the interstitial, so the status
        // must be set before loadBanner returns.
        assertEquals(ADParam.ADItemStaus_LoadSuccess, banner.getStatus());

        agent.openBanner(banner);
        idle();
        View adView = findText(activity.getWindow().getDecorView(), "Ad title");
        assertTrue(adView.isShown());
        // The title is expected two levels below the container, and the container two levels below
        // the content frame. A change in the banner's nesting breaks these getParent chains.
        ViewGroup container = (ViewGroup) adView.getParent().getParent();
        assertEquals(container.getParent().getParent(), activity.findViewById(android.R.id.content));

        agent.closeBanner(banner);
        // closeBanner must remove the banner from the container, not just hide it.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialLoadsOpensAndCloses() {
        ADParam ad = new ADParam(2, "ad1");
        agent.loadIntersitial(ad);
        // The interstitial load finishes on the main looper, so its status is read only after
        // idling.
        idle();
        assertEquals(ADParam.ADItemStaus_LoadSuccess, ad.getStatus());

        agent.openIntersitial(ad);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Ad title"));
        assertEquals(ADParam.ADOpenResult_Success, ad.getOpenResult());

        // Dismissing the dialog directly, not calling closeIntersitial, is expected to mark the ad
        // closed.
        dialog.dismiss();
        idle();
        assertEquals(ADParam.ADItemStaus_Closed, ad.getStatus());
    }

    @Test
    public void interstitialWithoutAdOrLoadFails() {
        ADParam noAd = new ADParam(3, "none");
        agent.loadIntersitial(noAd);
        idle();
        assertEquals(ADParam.ADItemStaus_LoadFail, noAd.getStatus());

        ADParam notLoaded = new ADParam(4, "ad1");
        // Opening an ADParam that was never loaded must record a fail result rather than throw.
        agent.openIntersitial(notLoaded);
        assertEquals(ADParam.ADOpenResult_Fail, notLoaded.getOpenResult());
    }

    /**
     * Optionally grants the two permissions the splash checks, then loads and opens a splash for
     * the code. The agent is expected to start VivoSplashActivity with the code in the "splashId"
     * extra rather than show anything itself. The returned controller has the splash already set
     * up.
     */
    private ActivityController<VivoSplashActivity> openSplash(String code, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        agent.loadSplash(new ADParam(5, code));
        // Open gets a new ADParam with the same id and code as the one passed to load.
        agent.openSplash(new ADParam(5, code));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VivoSplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("splashId"));
        // Robolectric only records the started intent, so the splash activity is built from it by
        // hand.
        return Robolectric.buildActivity(VivoSplashActivity.class, intent).setup();
    }

    @Test
    public void splashShowsTheAdThenFinishes() {
        VivoSplashActivity splash = openSplash("ad1", true).get();
        idle();
        assertTrue(findText(splash.getWindow().getDecorView(), "Ad title").isShown());
        assertFalse(splash.isFinishing());

        // After three seconds of looper time the splash is expected to finish by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashDismissedWhilePausedFinishesOnResume() {
        ActivityController<VivoSplashActivity> splash = openSplash("ad1", true);
        splash.pause();
        // The timer fires while paused but must not finish the activity; the finish is put off
        // until resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.get().isFinishing());

        splash.resume();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashWithoutAdFinishes() {
        VivoSplashActivity splash = openSplash("none", true).get();
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutPermissionOpensSettingsAndSwallowsBack() {
        VivoSplashActivity splash = openSplash("ad1", false).get();
        // Back returns true, meaning it was consumed, and leaves the activity running while
        // permissions are missing.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        // Answers request code 1024 as denied. The splash must then open this app's details page
        // in Settings and finish.
        splash.onRequestPermissionsResult(1024, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});

        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.wb.xmxx.egame", settings.getDataString());
        assertTrue(splash.isFinishing());
        // Without the permissions, no ad was ever put on screen.
        assertNull(findText(splash.getWindow().getDecorView(), "Ad title"));
    }
}
