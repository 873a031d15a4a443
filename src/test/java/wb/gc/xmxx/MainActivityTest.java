/*
 * Checks what starting MainActivity tells the game through jniUtils. Also checks that
 * EgamePayer.init returns false and says nothing when the fee asset cannot be opened.
 */
package wb.gc.xmxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.BrilaVik.org.EgamePayer;
import com.BrilaVik.org.jniUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The app starts and hands its fee table to the game. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void clear() {
		// jniUtils.told is shared across tests, so it is emptied before each one.
		jniUtils.told.clear();
	}

	@Test
	public void startSetsUpPaymentAndAds() {
		// setup() runs onCreate, which calls EgamePayer.init. The first message lists the fee
		// indices and their prices in table order, and three setup messages follow in a fixed
		// order.
		Robolectric.buildActivity(MainActivity.class).setup();

		assertEquals(Arrays.asList("nativeInitPayIndexPrice [0, 1, 2] [200, 600, 1000]", "nativeAddMoreGame",
				"nativeSetExitGameType 1", "nativeSetAbout 1"), jniUtils.told);
	}

	@Test
	public void initWithoutFeeFileReturnsFalse() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// Swaps in the system asset manager, which lacks the app's fee file, so opening it fails.
		ContextWrapper noFeeFile = new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};

		// A fresh EgamePayer, not the shared instance; init must report failure and send the game
		// nothing.
		assertFalse(new EgamePayer().init(noFeeFile));
		assertTrue(jniUtils.told.isEmpty());
	}
}
