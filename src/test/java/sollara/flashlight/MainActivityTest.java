/*
 * Drives MainActivity under Robolectric, launching it as the launcher would, then checking the
 * drawer torch switch, the sound toggle, camera handling across pause and resume, the ad image
 * links and the back-key exit and rate dialogs. Private state such as the camera and sound pool is
 * read by reflection through field(), and sounds() wraps the pool in its shadow to see which
 * resources played. Every test starts from an activity that launch() has fully set up, and the
 * dialog helpers chain: confirmExit() goes through pressBack() and accepts the exit prompt.
 */
package sollara.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so tests can drive lifecycle steps such as pause and resume on the same activity.
	 */
	private ActivityController<? extends Activity> controller;
	private MainActivity activity;

	/** Starts the app as the launcher does: from its launch intent, resolved through the manifest. */
	@Before
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("sollara.flashlight");
		// Class.forName throws if the manifest names a missing class, and asSubclass throws if it
		// is not an Activity, so a broken launcher entry fails every test here.
		Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, which is why isResumed()
		// holds at the start of each test.
		controller = Robolectric.buildActivity(launched, intent).setup();
		activity = (MainActivity) controller.get();
	}

	@Test
	public void launchesFullscreenWithItsViewsBound() throws Exception {
		assertTrue(activity.isResumed());
		// FLAG_FULLSCREEN is one bit among the window flags, so it is masked out rather than
		// compared whole.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The field name doubles as the assert message, so a failure says which view was left
		// unbound.
		for (String view : new String[] { "mButtonSound", "mImageButton", "mSlidingDrawer", "mImageViewSound", "ivAds4" }) {
			assertTrue(view, field(view) instanceof View);
		}
	}

	@Test
	public void openingTheDrawerTurnsTheTorchOn() throws Exception {
		drawer().open();
		assertTrue(sounds().wasResourcePlayed(R.raw.switch_sound));
		// Read only after opening, since the drawer opening is what leaves a camera in this field.
		Camera camera = (Camera) field("camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertShows(R.id.imageViewLight, R.drawable.light_on);
		assertShows(R.id.imageViewTurn, R.drawable.turn_on);
	}

	@Test
	public void closingTheDrawerTurnsTheTorchOff() throws Exception {
		drawer().open();
		Camera camera = (Camera) field("camera");
		// Clears the open click's sound so the next assert sees only the sound played on close.
		sounds().clearPlayed();
		drawer().close();
		assertTrue(sounds().wasResourcePlayed(R.raw.switch_sound));
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		assertNull(field("camera"));
		assertShows(R.id.imageViewLight, R.drawable.light_off);
		assertShows(R.id.imageViewTurn, R.drawable.turn_off);
	}

	@Test
	public void pausingReleasesTheCameraAndResumingLightsItAgain() throws Exception {
		drawer().open();
		Camera camera = (Camera) field("camera");
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		controller.resume();
		// Read again because the camera taken before the pause has been released and cannot be
		// reused.
		camera = (Camera) field("camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	public void soundButtonSilencesAndRestoresTheSwitch() throws Exception {
		View button = activity.findViewById(R.id.buttonSound);
		button.performClick();
		assertShows(R.id.imageViewSound, R.drawable.sound_off);
		drawer().open();
		assertFalse(sounds().wasResourcePlayed(R.raw.switch_sound));
		button.performClick();
		assertShows(R.id.imageViewSound, R.drawable.sound_on);
		drawer().close();
		assertTrue(sounds().wasResourcePlayed(R.raw.switch_sound));
	}

	@Test
	public void eachAdImageOpensItsAppInTheStore() {
		int[] images = { R.id.ads_1, R.id.ads_2, R.id.ads_3, R.id.ads_4 };
		// Parallel to images: clicking images[i] must open apps[i] in the store.
		String[] apps = { "genergame.bubbledragonshooter", "wegame.candy.jelly.candymania",
				"fastsoft.charger.faster.booster.batterysaver", "weappsoft.recorder.callrecorder" };
		for (int i = 0; i < images.length; i++) {
			activity.findViewById(images[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// intent its own click started.
			assertOpensStore(apps[i]);
		}
	}

	@Test
	public void backKeyAsksToExitAndCancelStays() {
		Dialog exit = pressBack();
		assertEquals(activity.getString(R.string.app_name), text(exit, R.id.dialogtitle));
		assertEquals(activity.getString(R.string.dialog_message_exit), text(exit, R.id.message));
		assertEquals("OK", text(exit, R.id.dialog_positive));
		exit.findViewById(R.id.dialog_negative).performClick();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rateOpensThisAppInTheStoreAndFinishes() {
		Dialog rate = confirmExit();
		assertEquals(activity.getString(R.string.dialog_message_rate), text(rate, R.id.message));
		rate.findViewById(R.id.dialog_positive).performClick();
		assertOpensStore("sollara.flashlight");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateCancelFinishes() {
		confirmExit().findViewById(R.id.dialog_negative).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateWithoutAStoreStillFinishes() {
		// With activity checking on, starting an intent that no activity resolves throws, so the
		// rate button must cope with that and still finish without recording a started activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		confirmExit().findViewById(R.id.dialog_positive).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	private Dialog pressBack() {
		// Only a key-down is sent; the test expects the dialog to appear on that alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Takes the most recently shown dialog, which is why the helpers read it straight after
		// the click that opens it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private Dialog confirmExit() {
		pressBack().findViewById(R.id.dialog_positive).performClick();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertEquals("Rate", text(rate, R.id.dialogtitle));
		assertFalse(activity.isFinishing());
		return rate;
	}

	private void assertOpensStore(String app) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + app, intent.getDataString());
	}

	private void assertShows(int view, int drawable) {
		// Compares the resource the view's background drawable was inflated from, not its pixels.
		assertEquals(drawable, shadowOf(activity.findViewById(view).getBackground()).getCreatedFromResId());
	}

	private static String text(Dialog dialog, int view) {
		return ((TextView) dialog.findViewById(view)).getText().toString();
	}

	private SlidingDrawer drawer() {
		return (SlidingDrawer) activity.findViewById(R.id.slidingDrawer);
	}

	private org.robolectric.shadows.ShadowSoundPool sounds() throws Exception {
		return shadowOf((SoundPool) field("mSoundPool"));
	}

	private Object field(String name) throws Exception {
		// Only finds fields declared on MainActivity itself, and throws NoSuchFieldException if
		// one is renamed.
		java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}
}
