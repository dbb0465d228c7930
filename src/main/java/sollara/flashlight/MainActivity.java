/*
 * Runs a one-screen torch. Opening the sliding drawer opens the camera, sets torch flash mode and
 * starts a preview on an offscreen texture. Closing the drawer stops that preview and releases the
 * camera. Both drawer listeners also play a click from a SoundPool when mSoundOn is set, and swap
 * the light and switch images. The camera field is the shared state: turnOnFlash fills it,
 * turnOffFlash empties it, and onPause and onResume keep it in step with the drawer. The back key
 * opens an exit dialog that chains into a rating dialog, and the screen also loads banner and
 * interstitial ads plus four image links to store pages.
 */
package sollara.flashlight;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

/**
 * Suppresses API-level lint warnings for the whole activity, since calls such as setBackground and
 * setPreviewTexture are made without runtime version checks.
 */
@SuppressLint("NewApi")
public class MainActivity extends ActionBarActivity {

	Button mButtonSound;
	ImageButton mImageButton;
	private SlidingDrawer mSlidingDrawer;
	private ImageView mImageViewSound,mImageViewLight,mImageViewTurn;

	public static final String TAG = "MainActivity";
	
	/**
	 * Holds the switch click; soundId is the handle returned by load and is the only value passed
	 * to play.
	 */
	private SoundPool mSoundPool;
	private int soundId;
	
	 Camera.Parameters params;
     /**
      * Non-null only between turnOnFlash and turnOffFlash; turnOffFlash tests it so a second call
      * does nothing.
      */
     private Camera camera = null;
     
	/**
	 * Starts true, is flipped by the sound button, and is read by both drawer listeners before
	 * each click.
	 */
	private boolean mSoundOn = true;
	
	private ImageView ivAds1, ivAds2, ivAds3, ivAds4;
	private InterstitialAd mInterstitial;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().hide();
		
		// Looks up the views and wires their listeners; onResume later relies on mSlidingDrawer
		// having been set here.
		init();
		
		showAdsLocal();
		showAdMob();
		
		// Set the hardware buttons to control the music
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Load the sound
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0); 
        // load returns an id at once while decoding continues in the background, so a drawer move
        // right after launch may play nothing.
        soundId = mSoundPool.load(getApplicationContext(), R.raw.switch_sound, 1);
        
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Release the camera so other apps can use it
		turnOffFlash();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Light the torch again if the drawer was left open
		if (mSlidingDrawer.isOpened()) {
			turnOnFlash();
		}
	}

	private void init() {
		mButtonSound = (Button) findViewById(R.id.buttonSound);
		mImageButton = (ImageButton) findViewById(R.id.handle);
		mImageViewSound = (ImageView) findViewById(R.id.imageViewSound);
		mImageViewLight = (ImageView) findViewById(R.id.imageViewLight);
		mImageViewTurn = (ImageView) findViewById(R.id.imageViewTurn);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		
		mSlidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					@SuppressLint("NewApi")
					public void onDrawerOpened() {

						runOnUiThread(new Runnable() {
							public void run() {
								// In both listeners the click plays first, then the torch changes,
								// then the images, so the sound is heard even if opening the
								// camera throws.
								if (mSoundOn) {
									playSound();
								}
								Log.v("SlidingDrawerActivity", "onDrawerOpened()");
								turnOnFlash();								
								ChangeBackgroundOn();
							}
						});
					}
				});
		mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@SuppressLint("NewApi")
			public void onDrawerClosed() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (mSoundOn) {
							playSound();
						}
						Log.v("SlidingDrawerActivity", "onDrawerClosed()");
						turnOffFlash();
						ChangeBackgroundOff();
					}
				});
			}
		});
		
		mButtonSound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// The icon shows the state after the flip: pressing while sound is on shows
				// sound_off, and mSoundOn becomes false on the next line.
				if (mSoundOn) {
					mImageViewSound.setBackground(getResources().getDrawable(R.drawable.sound_off));
				} else {
					mImageViewSound.setBackground(getResources().getDrawable(R.drawable.sound_on));
				}
				mSoundOn = !mSoundOn;
			}
		});
	}

	private void playSound() {
		// Left and right volume 1.0, priority 0, loop count 0 (play once) and rate 1.0 (normal
		// speed).
		mSoundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	@SuppressLint("NewApi")
	public void ChangeBackgroundOn() {
		mImageViewLight.setBackground(getResources().getDrawable(	R.drawable.light_on));
		mImageViewTurn.setBackground(getResources().getDrawable(R.drawable.turn_on));
	}

	@SuppressLint("NewApi")
	public void ChangeBackgroundOff() {
		mImageViewLight.setBackground(getResources().getDrawable(R.drawable.light_off));
		mImageViewTurn.setBackground(getResources().getDrawable(R.drawable.turn_off));
	}

	private void turnOnFlash(){
		
		Log.e(TAG, "Turn on FlashLight");
		// Camera.open() opens the first back-facing camera and throws if another client holds it;
		// the handle is kept so turnOffFlash can release it.
		camera = Camera.open();
		Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		/*
		 * Give the camera a dummy SurfaceTexture to draw its preview frames
		 * to, so the preview can run without being shown on screen.
		 */
		try {
		// An IOException from setting the texture is swallowed, and startPreview is still called
		// after it.
		camera.setPreviewTexture(new SurfaceTexture(0));
		} catch (IOException ex) {
		// Ignore
		}
		camera.startPreview();
	}	
	
	private void turnOffFlash(){
		if(camera != null){
			Parameters parameter = camera.getParameters();
			parameter.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameter);
			// The preview is stopped before release, and nulling the field makes a repeated call,
			// such as onPause after the drawer has closed, a no-op.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
		
	/**
	 * Builds a borderless dialog from custom_alert_dialog and fills the title, message and button
	 * labels. Each button's tag holds the Dialog, so a click listener can fetch and dismiss it. A
	 * null negAction hides the negative button, and isCancelable false means back presses and
	 * outside taps do not close the dialog.
	 */
	private void showDialog(Context context, String title, String message,
			String posBtn, String negBtn, View.OnClickListener posAction,
			View.OnClickListener negAction, boolean isCancelable) {

		Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dialog);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		TextView lblTitle = (TextView) window.findViewById(R.id.dialogtitle);
		lblTitle.setText(title);

		TextView messageTv = (TextView) window.findViewById(R.id.message);
		messageTv.setText(message);

		TextView btnYes = (TextView) window.findViewById(R.id.dialog_positive);
		// Listeners receive only the clicked View, so the tag is how they reach this dialog.
		btnYes.setTag(dialog);
		btnYes.setText(posBtn);
		btnYes.setOnClickListener(posAction);

		TextView btnNo = (TextView) window.findViewById(R.id.dialog_negative);
		btnNo.setTag(dialog);
		btnNo.setText(negBtn);
		btnNo.setOnClickListener(negAction);
		if (negAction == null) {
			btnNo.setVisibility(View.GONE);
		}
		dialog.setCancelable(isCancelable);
		dialog.show();
	}
	
	/**
	 * Wires each of four image views to open a store details page through an ACTION_VIEW intent
	 * with a market: URI.
	 */
	private void showAdsLocal() {
		ivAds1 = (ImageView) findViewById(R.id.ads_1);
		ivAds1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// market://details?id=<package_name>
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="+ "genergame.bubbledragonshooter"));
					startActivity(intent);

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="+ "genergame.bubbledragonshooter")));
				}
			}
		});

		ivAds2 = (ImageView) findViewById(R.id.ads_2);
		ivAds2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// market://details?id=<package_name>
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="+ "wegame.candy.jelly.candymania"));
					startActivity(intent);

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="+ "wegame.candy.jelly.candymania")));
				}
			}
		});

		ivAds3 = (ImageView) findViewById(R.id.ads_3);
		ivAds3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// market://details?id=<package_name>
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="+ "fastsoft.charger.faster.booster.batterysaver"));
					startActivity(intent);

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ "fastsoft.charger.faster.booster.batterysaver")));
				}
			}
		});

		ivAds4 = (ImageView) findViewById(R.id.ads_4);
		ivAds4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// market://details?id=<package_name>
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="+ "weappsoft.recorder.callrecorder"));
					startActivity(intent);

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ "weappsoft.recorder.callrecorder")));
				}
			}
		});
	}

	
	/**
     * 
     * Press button back to show the exit dialog
     * 
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and returns true, so the default handler does not finish the activity;
		// every other key goes to the superclass.
		switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:    	    		    		
    		exitByBackKey();
    		return true;
	    }	 
    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Method show dialog when press button BACK
	 */
	private void exitByBackKey() {
		// Neither dialog can be cancelled, so the user leaves through a button. Cancel dismisses
		// through the tag, OK opens the rate dialog, and both rate-dialog buttons finish the
		// activity.
		showDialog(this, getString(R.string.app_name), getString(R.string.dialog_message_exit), "OK", "Cancel",
			/* Event positive button exit */	
			new View.OnClickListener() {
				public void onClick(View v) {
					// Show the rate dialog
					showDialog(MainActivity.this, "Rate", getString(R.string.dialog_message_rate), "Rate", "Cancel",
						/* Event positive button rate */		
						new View.OnClickListener() {
							public void onClick(View v) {
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									// Uses this app's own package name, so the link opens its own
									// store page; if nothing handles the intent, the error is
									// logged and finish still runs.
									intent.setData(Uri.parse("market://details?id="+ getPackageName()));
									startActivity(intent);

								} catch (ActivityNotFoundException anfe) {
									Log.e("Not Found", "Not found link rate app");
								}
								finish();
							}
							
						}, 
						/* Event negative button exit */					
						new View.OnClickListener() {
							public void onClick(View v) {
								finish();
							}
						}, false);
				
				}
			}, 
			/* Event negative cancel button */
			new View.OnClickListener() {
				public void onClick(View v) {
					// The tag was set to this dialog in showDialog.
					Dialog dialog = (Dialog) v.getTag();
					dialog.dismiss();
				}
			}, false);
	}
	
	/**
	 * Loads a full-screen interstitial that shows itself from onAdLoaded, then sends the same
	 * AdRequest to the banner in the layout.
	 */
	public void showAdMob() {
		// Create the interstitial.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Create ad listener
		mInterstitial.setAdListener(new AdListener() {
			// The ad appears as soon as loading finishes, with no check of what the user is doing
			// at that moment.
			public void onAdLoaded() {
				// Show the interstitial as soon as it is loaded
				mInterstitial.show();
			}
		});
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		mInterstitial.loadAd(adRequest);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);

		// adView must exist in activity_main, otherwise findViewById returns null and this call
		// throws.
		adView.loadAd(adRequest);
	}
	
}
