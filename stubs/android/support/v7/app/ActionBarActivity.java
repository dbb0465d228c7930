/* Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: only what MainActivity calls. */
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

	/**
	 * Never null here, unlike appcompat's.
	 */
	public ActionBar getSupportActionBar() {
		return new ActionBar();
	}

	/** The support action bar: here the framework's own, where the window has one. */
	public class ActionBar {
		public void hide() {
			android.app.ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
	}
}
