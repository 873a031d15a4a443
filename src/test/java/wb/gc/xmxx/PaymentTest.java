/*
 * Checks the pay path from jniPayer.pay through EgamePayer to the messages the game receives
 * through jniUtils. PayAnswer sets the billing answer per test, and results arrive only after the
 * main looper runs. Messages are recorded as text in jniUtils.told, so the tests compare exact
 * strings and the toast each bill shows.
 */
package wb.gc.xmxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.BrilaVik.org.EgamePayer;
import com.BrilaVik.org.jniPayer;
import com.BrilaVik.org.jniUtils;
import com.google.extra.GCOffers;

import cn.egame.terminal.paysdk.PayAnswer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The game buys items, views more games and exits. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cleared after setup so the startup messages carrying the fee table do not count.
		jniUtils.told.clear();
		GCOffers.getInstance().posted.clear();
		jniPayer.isYouMiPost = false;
		// Every test starts with an unpaid answer; a test that needs success or cancel changes it
		// first.
		PayAnswer.unpaid();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paidItemByIdAddsCoins() {
		PayAnswer.paid();

		// Pays by index 2 with price 0. pay returns 0 at once and the result comes only after
		// idling. The order log shows 1000, the fee table's price for index 2.
		assertEquals(0, jniPayer.getInstance().pay(1, 2, 0));
		idle();

		assertEquals(Arrays.asList("nativeAddCoin 2", "nativeOrderLog 1 TOOL3 1000 0 "), jniUtils.told);
		assertEquals("TOOL3支付成功", ShadowToast.getTextOfLatestToast());
		// After the bill is handled, the shared pay index is expected to be back at -1.
		assertEquals(-1, jniPayer.getInstance().getPayIndex());
		assertTrue(GCOffers.getInstance().posted.isEmpty());
	}

	@Test
	public void paidItemIsReportedToOffersWhenAsked() {
		PayAnswer.paid();
		jniPayer.isYouMiPost = true;

		jniPayer.getInstance().pay(1, 1, 0);
		idle();

		// With isYouMiPost set, the paid item's price, 600 for index 1, is posted to GCOffers.
		assertTrue(GCOffers.getInstance().posted.get(0).startsWith("600 "));
	}

	@Test
	public void unpaidItemByPriceAddsNoCoins() {
		// Index -1 makes the lookup go by price, and 600 matches the table's second item. An
		// unpaid bill adds no coins, and its error text appears in both the log and the toast.
		assertEquals(0, jniPayer.getInstance().pay(2, -1, 600));
		idle();

		assertEquals(Collections.singletonList("nativeOrderLog 2 TOOL2 600 1 -1"), jniUtils.told);
		assertEquals("TOOL2支付失败：-1", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, jniPayer.getInstance().getPayIndex());
	}

	@Test
	public void cancelledItemAddsNoCoins() {
		PayAnswer.cancelled();

		jniPayer.getInstance().pay(1, 0, 0);
		idle();

		assertEquals(Collections.singletonList("nativeOrderLog 1 TOOL1 200 2 "), jniUtils.told);
		assertEquals("TOOL1支付已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void priceWithoutFeeItemSendsNothing() {
		// A price with no fee item makes pay return -1 and send the game nothing.
		assertEquals(-1, jniPayer.getInstance().pay(1, -1, 123));
		idle();

		assertTrue(jniUtils.told.isEmpty());
	}

	@Test
	public void moreGamesShowsTheSdkPage() {
		EgamePayer.getInstance().viewMoreGames();
		idle();

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void cancelledExitKeepsTheGame() {
		EgamePayer.getInstance().exitGame();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		// The negative button must only dismiss the dialog and leave the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
