/*
 * Application subclass that adds nothing to the framework's onCreate.
 */
package wb.gc.xmxx;

import android.app.Application;

public class MainApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
