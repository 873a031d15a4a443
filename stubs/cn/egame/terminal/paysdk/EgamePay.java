/*
 * Stand-in for the Egame billing SDK, which this build does not have. It bills nothing: every
 * payment answers unpaid. Only code in this package, which the tests alone add, can change that
 * answer. More games and exit are plain dialogs.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	static final int PAID = 0;
	static final int UNPAID = 1;
	static final int CANCELLED = 2;
	/** The error code of an unpaid answer. */
	static final int ERROR_NOT_PAID = -1;

	static int answer = UNPAID;
	private static Activity mActivity = null;

	public static void init(Activity activity) {
		mActivity = activity;
		Log.i("EgamePay", "init " + activity);
	}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		final int result = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(result == PAID) {
					listener.paySuccess(params);
				} else if(result == CANCELLED) {
					listener.payCancel(params);
				} else {
					listener.payFailed(params, ERROR_NOT_PAID);
				}
			}
		});
	}

	public static void moreGame(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("更多游戏").setMessage("暂无更多游戏").setPositiveButton("确定", null).show();
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}
}
