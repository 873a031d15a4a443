/*
 * On creation, sets up payment and then both ad agents, giving each agent the same app id; when
 * destroyed, it releases the agents again.
 */
package wb.gc.xmxx;

import android.app.Activity;
import android.os.Bundle;

import com.BrilaVik.org.EgamePayer;
import com.norneVio.ADAgents.VivoAgent;
import com.norneVio.ADAgents.VivoNativeAgent;
import com.norneVio.ADSourceParam;

/**
 * The launcher. It sets up payment and the ad agents; the game then calls them.
 */
public class MainActivity extends Activity {
	static final String VIVO_APP_ID = "YOUR_VIVO_APP_ID";

	/**
	 * Package-private, so the ad tests reach these agents through the activity.
	 */
	VivoAgent mVivoAgent = new VivoAgent();
	VivoNativeAgent mVivoNativeAgent = new VivoNativeAgent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EgamePayer.getInstance().init(this);
		// Each agent gets init with this activity before its ad source is loaded, in the order
		// BaseADAgent lays out.
		mVivoAgent.init(this);
		mVivoAgent.loadAdSource(new ADSourceParam(VIVO_APP_ID));
		mVivoNativeAgent.init(this);
		mVivoNativeAgent.loadAdSource(new ADSourceParam(VIVO_APP_ID));
	}

	@Override
	protected void onDestroy() {
		mVivoAgent.onDestroy(this);
		mVivoNativeAgent.onDestroy(this);
		super.onDestroy();
	}
}
