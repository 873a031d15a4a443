/*
 * Exercises VivoNativeAgent's native interstitial dialogs and native banner. Ad pictures come from
 * a local HTTP server that returns the bnclose.png asset for every path. Pictures arrive on a
 * worker thread, so checks that need them poll the main looper with idleUntil instead of idling
 * once. The ad type stored with each inventory entry picks which dialog form is checked, and an
 * opened banner is expected to reload after thirty seconds.
 */
package wb.gc.xmxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norneVio.ADAgents.VivoNativeAgent;
import com.norneVio.ADParam;
import com.norneVio.Vivo.R;
import com.norneVio.VivoNativeAD.NativeBannerView;
import com.norneVio.VivoNativeAD.NativeDialogView;
import com.norneVio.VivoUtils.RoundImageView;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Native interstitial dialogs and the native banner, through MainActivity's agent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class NativeAdsTest {
    private MainActivity activity;
    private VivoNativeAgent agent;
    private HttpServer server;
    private String pictureUrl;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        agent = activity.mVivoNativeAgent;
        InputStream is = activity.getAssets().open("bnclose.png");
        // Read once from the assets so each request gets the same bytes.
        final byte[] picture = is.readAllBytes();
        is.close();
        // Port 0 lets the system pick a free port, read back below to build the URL. The handler
        // answers every path with the same bytes, so the picture and the icon both get this image.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(picture);
            }
        });
        server.start();
        pictureUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
        // Cleared so each test starts with no ad; tests that want one call putAd.
        VivoAdManager.inventory.clear();
    }

    @After
    public void stop() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void putAd(String title, int adType) {
        // Every ad sits under the code "native" and uses the local URL for both picture fields;
        // the banner reload test puts a second ad under the same code.
        VivoAdManager.inventory.put("native", new NativeResponse(title, "Native desc", pictureUrl, pictureUrl, adType));
    }

    /** Runs the main looper until the condition holds; pictures arrive from another thread. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Fails with a "timed out" assertion after ten seconds of wall time. The 20ms sleep lets
        // the download thread run between idles.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The picture the server sent, as a view other than the round icon shows it, or null. */
    private static ImageView showingPicture(View root) {
        for (ImageView image : AdsTest.collect(root, ImageView.class)) {
            // Recognises the served bitmap by its 40 by 18 pixel size. It skips RoundImageView,
            // which is expected to show the same download as the icon.
            if (!(image instanceof RoundImageView) && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 18) {
                return image;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        // Climbs to the nearest ancestor with a click listener; with none in the chain, the cast
        // or getParent eventually fails with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private NativeDialogView openDialog(ADParam ad) {
        // Loads the ad, idles so the load result lands, then opens it. Straight after
        // openIntersitial, with no further idle, the dialog must be showing and ready, and the
        // ADParam must show opened with a success result.
        agent.loadIntersitial(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADParam.ADItemStaus_LoadSuccess, ad.getStatus());
        agent.openIntersitial(ad);
        NativeDialogView dialog = (NativeDialogView) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.isReady());
        assertEquals(ADParam.ADItemStaus_Opened, ad.getStatus());
        assertEquals(ADParam.ADOpenResult_Success, ad.getOpenResult());
        return dialog;
    }

    @Test
    public void dialogOfTypeOneIsBuiltInCode() throws Exception {
        putAd("Native title", 1);
        ADParam ad = new ADParam(1, "native");
        NativeDialogView dialog = openDialog(ad);
        final View root = dialog.getWindow().getDecorView();
        assertNotNull(AdsTest.findText(root, "Native desc"));
        idleUntil(() -> showingPicture(root) != null);
        // The picture must span nine tenths of the screen width, with its height from the 18:40
        // ratio. On a 1080px wide screen, width is 1080 / 10 * 9 = 972 and height is (int) (0.45 *
        // 972) = 437.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 10 * 9;
        assertEquals((int) (18f / 40 * width), showingPicture(root).getLayoutParams().height);

        final RoundImageView icon = AdsTest.collect(root, RoundImageView.class).get(0);
        // Waits for the icon download too before clicking, so no picture is still arriving when
        // the test goes on.
        idleUntil(() -> icon.getDrawable() != null);
        // The title view has no listener of its own. The click goes to its nearest clickable
        // ancestor and must count exactly once on the ADParam.
        clickable(AdsTest.findText(root, "Native title")).performClick();
        assertEquals(1, ad.getClickCount());

        agent.closeIntersitial(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADParam.ADItemStaus_Closed, ad.getStatus());
        // Once closed, the same ADParam cannot be opened again and records a fail result.
        agent.openIntersitial(ad);
        assertEquals(ADParam.ADOpenResult_Fail, ad.getOpenResult());
    }

    @Test
    public void dialogOfTypeTwoIsInflatedAndClosesByButton() throws Exception {
        putAd("Native title", 2);
        ADParam ad = new ADParam(2, "native");
        NativeDialogView dialog = openDialog(ad);
        final View root = dialog.getWindow().getDecorView();
        assertEquals("Native title", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Native desc", ((TextView) root.findViewById(R.id.tv_desc)).getText().toString());
        // In this form the picture must land in img_pic itself, not some other ImageView.
        idleUntil(() -> showingPicture(root) == root.findViewById(R.id.img_pic));

        List<ImageView> images = AdsTest.collect(root, ImageView.class);
        // The last ImageView in drawing order is taken as the close button; clicking it must mark
        // the ad closed once the looper runs.
        images.get(images.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADParam.ADItemStaus_Closed, ad.getStatus());
        agent.openIntersitial(ad);
        assertEquals(ADParam.ADOpenResult_Fail, ad.getOpenResult());
    }

    @Test
    public void dialogWithoutAdFailsToLoad() {
        ADParam ad = new ADParam(3, "native");
        // No ad is in the inventory, so the load must record a failure once the looper runs.
        agent.loadIntersitial(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADParam.ADItemStaus_LoadFail, ad.getStatus());
    }

    private NativeBannerView banner() {
        // Searches the whole activity window, so a banner attached anywhere under it is found;
        // null means none is attached.
        List<NativeBannerView> banners = AdsTest.collect(activity.getWindow().getDecorView(), NativeBannerView.class);
        return banners.isEmpty() ? null : banners.get(0);
    }

    @Test
    public void bannerShowsReloadsAndCloses() throws Exception {
        putAd("Native title", 1);
        ADParam ad = new ADParam(4, "native");
        agent.loadBanner(ad);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, ad.getStatus());

        agent.openBanner(ad);
        // Waits both for the banner to be attached and for its picture to download.
        idleUntil(() -> banner() != null && showingPicture(banner()) != null);
        final NativeBannerView banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(AdsTest.findText(banner, "Native title"));
        assertNotNull(AdsTest.findText(banner, "Native desc"));
        assertEquals(ADParam.ADItemStaus_Opened, ad.getStatus());
        assertEquals(ADParam.ADOpenResult_Success, ad.getOpenResult());

        // A new ad is put under the same code before the looper moves ahead thirty seconds. The
        // same banner view must then show the new title.
        putAd("Next title", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotNull(AdsTest.findText(banner, "Next title"));

        agent.closeBanner(ad);
        // Closing removes the banner view from the window instead of hiding it.
        assertNull(banner());
        assertEquals(ADParam.ADItemStaus_Closed, ad.getStatus());
    }

    @Test
    public void bannerShownAfterItsIconArrivedKeepsTheIcon() throws Exception {
        putAd("Native title", 1);
        // Builds a banner directly and loads it with a null ADParam. The check is that showAD,
        // called after the picture arrived, makes the banner visible and keeps that picture.
        final NativeBannerView banner = new NativeBannerView(activity, "", "native");
        banner.loadInProcess(null);
        idleUntil(() -> showingPicture(banner) != null);
        banner.showAD();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(showingPicture(banner));
    }

    @Test
    public void bannerClosedBeforeLoadStaysHidden() {
        putAd("Native title", 1);
        ADParam ad = new ADParam(5, "native");
        agent.loadBanner(ad);
        agent.openBanner(ad);
        // Close comes before the looper has run the posted load and open, so that work must honour
        // the close and never attach the banner.
        agent.closeBanner(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(banner());
        assertEquals(ADParam.ADItemStaus_Closed, ad.getStatus());
    }

    @Test
    public void bannerWithoutAdFailsToLoad() {
        ADParam ad = new ADParam(6, "native");
        agent.loadBanner(ad);
        // Opening after a failed load must not attach a banner either.
        agent.openBanner(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADParam.ADItemStaus_LoadFail, ad.getStatus());
        assertNull(banner());
    }
}
