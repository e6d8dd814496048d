/*
 * An activity that hosts a full-screen game. It builds a frame layout holding a SurfaceView backed
 * by a bitmap, an overlay of on-screen keys and an audio track, and hands the frame, the screen
 * size and numbered lifecycle and touch codes to m. Static entry points such as handleCommand,
 * handleCommandWithValue, drawFrame and the audio calls either act directly or post numbered
 * messages to messageHandler, so view and ad work runs on the handler's thread. Ads come from
 * Chartboost, MobileCore, StartApp and Admob, with Admob ids fetched through an online
 * configuration callback. The static flags chartboostPending and dismissPending carry intent
 * across asynchronous ad callbacks. Most state is static and reaches the activity through
 * instance, which onCreate sets and onDestroy clears.
 */
package com.renvitro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.m;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class gmstart extends Activity {

    /**
     * Several static methods and handler branches do nothing while this is null, so requests that
     * arrive before onCreate or after onDestroy are dropped.
     */
    public static gmstart instance = null;
    /**
     * Created in onCreate after the game view is added; onTouchEvent reads its buttons and visible
     * flag, and messages 4 and 5 hide and show it.
     */
    public static OverlayButtons controls = null;
    public static GameView gameView = null;
    /**
     * Created in onCreate; initAudio, writeAudio and stopAudio forward to it without a null check,
     * so they need onCreate to have run first.
     */
    public static AudioPlayer audioPlayer = null;

    /**
     * Content view of the activity; the game view, the overlay keys and, once a banner id arrives,
     * the Admob banner are added to it.
     */
    public static FrameLayout rootLayout = null;
    public static ProgressDialog progressDialog = null;

    /**
     * Senders pass only msg.what, so the number alone selects the action, and codes outside 1 to 9
     * are ignored. Each branch checks instance, bannerView or controls first, so a message handled
     * before onCreate has set them does nothing; onDestroy clears instance and bannerView but
     * leaves controls set.
     */
    public static Handler messageHandler  = new Handler ()  {

        public void handleMessage (Message msg)  {

            if (msg.what == 1)  {

                // Hide the admob banner

                if (bannerView != null)
                    bannerView.setVisibility (View.INVISIBLE);
            }
            else if (msg.what == 2)  {

                // Show the admob banner

                if (bannerView != null)
                    bannerView.setVisibility (View.VISIBLE);
            }
            else if (msg.what == 3)  {

                // Show score ad

                if (instance != null)  instance.showAnyAdNow ();
            }
            else if (msg.what == 4)  {

                // Hide the onscreen keypad

                if (controls != null)  {
                    controls.hide ();
                }
            }
            else if (msg.what == 5)  {

                // Show the onscreen keypad

                if (controls != null)  {
                    controls.show ();
                }
            }
            else if (msg.what == 6)  {

                // Show fullscreen ad

                if (instance != null)  instance.showAnyAdNow ();
            }
            else if (msg.what == 7)  {

                // shutdown the app

                if (instance != null)  instance.exitApp ();
            }
            else if (msg.what == 8)  {

                // Request a new Admob interstitial and show it if successful

                if (instance != null)  requestAdmobInterstitial ();
            }
            else if (msg.what == 9)  {

                // Show a cached fullscreen ad

                if (instance != null)  showCachedInterstitial ();
            }
            return;
        }
    };

    /**
     * Holds the same object as adView once the banner exists; messages 1 and 2 toggle its
     * visibility, and onDestroy checks it before tearing the banner down.
     */
    public static View bannerView = null;
    /**
     * Both ids start empty and are filled by updateAdIds from the online configuration;
     * requestAdmobInterstitial treats an interstitial id shorter than two characters as absent.
     */
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
    /**
     * Created in onCreate; showAnyAd uses it as the last fallback, and exitApp calls it without a
     * null check.
     */
    public static StartAppAd startAppAd = null;
    /**
     * Set when showChartboostInterstitial found nothing cached and asked Chartboost to cache one.
     * The delegate's cache callback then shows the ad, or on a load failure falls back to
     * showAnyAd; both clear the flag first, so one request leads to at most one display.
     */
    public static boolean chartboostPending = false;
    /**
     * Set by onBackPressed when a Chartboost ad is shown in place of exiting; the next dismiss
     * callback for an interstitial, more-apps page or rewarded video clears it and finishes the
     * activity.
     */
    public static boolean dismissPending = false;
    /**
     * Created at most once, in the online configuration callback, and only while it is still null.
     */
    public static AdView adView = null;

    /**
     * Message 8 calls this. Each call builds a new InterstitialAd, and the InterstitialCallback
     * attached to it shows the ad once loaded or falls back to Chartboost on failure. With an id
     * of length 0 or 1, for example before the online configuration has answered, it goes straight
     * to Chartboost.
     */
    public static void requestAdmobInterstitial ()  {

        if (instance != null)  {

            // If the developer has obtained an admob interstitial id, we request and show an admob interstitial ad

            if (interstitialAdId.length() > 1)  {

                InterstitialAd interstitialAd = new InterstitialAd (instance);
                interstitialAd.setAdUnitId (interstitialAdId);

                // Create ad request.

                AdRequest adRequest = new AdRequest.Builder ().build ();
                interstitialAd.loadAd (adRequest);

                interstitialAd.setAdListener (new InterstitialCallback (interstitialAd));

            }
            // Otherwise we just show a simple chartboost ad

            else  {

                showChartboostInterstitial ();
            }
        }
    }

    /**
     * Returns true when at least one id was replaced. An empty lookup result leaves the old id in
     * place, so a blank remote setting never erases an id already held.
     */
    public static boolean updateAdIds ()  {

        boolean updated = false;

        // Read in any new android Admob banner id from Umeng (online configuration)

        String possibleAdId = com.umeng.a.a_2.a (instance, "ADMOB_BANNER_ID");

        if (possibleAdId.length() != 0 && bannerAdId != possibleAdId)  {

            bannerAdId = possibleAdId;
            updated = true;
        }

        // Read in any new android Admob fullscreen ad id from Umeng (online configuration)

        possibleAdId = com.umeng.a.a_2.a (instance, "ADMOB_FULL_ID");

        if (possibleAdId.length() != 0 && interstitialAdId != possibleAdId)  {

            interstitialAdId = possibleAdId;
            updated = true;
        }

        return updated;
    }

    /**
     * Shows the Default interstitial at once when one is cached. Otherwise it sets
     * chartboostPending and asks Chartboost to cache one, and chartboostDelegate finishes the job
     * when that attempt succeeds or fails. InterstitialCallback, requestAdmobInterstitial and
     * every onResume after the first reach it.
     */
    public static void showChartboostInterstitial ()  {

        if (Chartboost.hasInterstitial ("Default")) {
            Chartboost.showInterstitial ("Default");
        }
        else  {
            chartboostPending = true;
            Chartboost.cacheInterstitial ("Default");
        }
    }

    /**
     * Unlike showChartboostInterstitial, it neither caches nor sets chartboostPending, so with
     * nothing cached the request is dropped. Message 9, from the showinterstitial command, lands
     * here.
     */
    public static void showCachedInterstitial ()  {

        if (Chartboost.hasInterstitial ("Default"))  {
            Chartboost.showInterstitial ("Default");
        }
    }

    /**
     * Tries sources in a fixed priority and shows only the first one that is ready: rewarded
     * video, more-apps page, Chartboost interstitial, MobileCore interstitial. The last branch
     * shows a StartApp ad without a readiness check and then loads another for the next call.
     */
    public static void showAnyAd() {

	    if (Chartboost.hasRewardedVideo("Default")) {
		    Chartboost.showRewardedVideo("Default");
        }
        else if (Chartboost.hasMoreApps("Default")) {
            Chartboost.showMoreApps("Default");
        }
        else if (Chartboost.hasInterstitial ("Default")) {
            Chartboost.showInterstitial ("Default");
        }
        else if (MobileCore.isInterstitialReady())  {
            MobileCore.showInterstitial(instance, MobileCore.AD_UNIT_SHOW_TRIGGER.BUTTON_CLICK, null);
        }
        else  {
            startAppAd.showAd();
            startAppAd.loadAd ();
        }
    }

    /**
     * Messages 3 and 6 both call this.
     */
    public static void showAnyAdNow ()  {
        showAnyAd ();
    }

    /**
     * Static, so it keeps its value for the life of the process. onResume clears it on the first
     * call and shows a Chartboost interstitial on every later resume.
     */
    public static boolean skipFirstResume = true;

    /**
     * Fixed at true here. It picks the requested orientation and which display side counts as
     * width in onCreate, and which orientation onConfigurationChanged treats as the visible one.
     */
    public boolean landscape = true;

    /**
     * requestWindowFeature must run before setContentView, which comes last here. instance is
     * assigned before the Chartboost, StartApp and MobileCore calls that receive it, and the game
     * view and its bitmap exist before m.g is given the frame.
     */
    public void onCreate (Bundle savedInstanceState)  {

        super.onCreate (savedInstanceState);

        // Initialise the online SDK for reading in the ad ids

        com.umeng.a.a_2.c (this);
        // This listener is registered before instance is set. If it fires while instance is still
        // null, the && short-circuits before updateAdIds, so that delivery's ids are not read at
        // all.
        com.umeng.a.a_2.a (new com.umeng.a.b.a() {
            public final void a() {
                Log.i("OnlineConfigure", "onDataReceived");

                // The first change that brings a banner id creates the Admob banner at the top centre.
                if (instance != null && updateAdIds () && bannerAdId.length () != 0 && adView == null)  {

                    adView = new AdView (instance);
                    adView.setAdUnitId (bannerAdId);
                    adView.loadAd (new AdRequest.Builder ().build ());
                    rootLayout.addView (adView, new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
                    // Assigning bannerView links the banner to messages 1 and 2 and to the
                    // teardown in onDestroy.
                    bannerView = adView;
                }
            }
        });

        // Initialise the app

        instance = this;

        // Android accepts window features only before content is set, so this precedes
        // setContentView.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The volume keys then adjust STREAM_MUSIC, the stream AudioPlayer plays on.
        setVolumeControlStream (AudioManager.STREAM_MUSIC);

        // Get the size of the display and how to use it to set the native data geometry

        Display display = getWindowManager ().getDefaultDisplay ();
        DisplayMetrics displayMetrics = new DisplayMetrics ();
        display.getMetrics (displayMetrics);

        int screenWidth = 0;
        int screenHeight = 0;

        // For a display that reports 1080 by 1920, landscape gives width 1920 and height 1080
        // whatever the current rotation, so the buffer matches the orientation being requested.
        if (landscape)  {

            this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            screenWidth = Math.max (displayMetrics.widthPixels, displayMetrics.heightPixels);
            screenHeight= Math.min (displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        else  {

            this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            screenWidth = Math.min (displayMetrics.widthPixels, displayMetrics.heightPixels);
            screenHeight= Math.max (displayMetrics.widthPixels, displayMetrics.heightPixels);
        }

        // Create the frame and set it to be the default content.

        rootLayout = new FrameLayout(this);

        // Create screen buffer

        int sdkVersion = Build.VERSION.SDK_INT;

        // RGB_565 uses two bytes per pixel and matches the PixelFormat.RGB_565 that GameView sets
        // on its surface.
        Bitmap.Config config = Bitmap.Config.RGB_565;
    	audioPlayer = new AudioPlayer ();

        // The game view allocates a bitmap of the computed size; getFrame returns that bitmap,
        // which is passed to m.g below and copied to the screen by drawFrame.
        gameView = new GameView (this, screenWidth, screenHeight, config);

        // Send details of the screen geometry to the native side

        m.g (sdkVersion, screenWidth, screenHeight, gameView.getFrame(), new m ());

        // Added first, so the overlay keys and any banner added later draw on top of it.
        rootLayout.addView (gameView);

        controls = new OverlayButtons (this, rootLayout);

        // Initialise Chartboost adverts by setting the authorisation parameters

	    Chartboost.startWithAppId (this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
	    Chartboost.setLoggingLevel (CBLogging.Level.ALL);
	    // chartboostDelegate is an instance field, so it is already built when onCreate passes it
	    // here.
	    Chartboost.setDelegate (chartboostDelegate);
	    Chartboost.onCreate(this);
    	StartAppSDK.init (instance, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
        startAppAd = new StartAppAd (instance);

        MobileCore.init(instance, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
	    // AdUnitListener shows a MobileCore interstitial or stickee as soon as either reports
	    // ready.
	    MobileCore.setAdUnitEventListener(new AdUnitListener(this));

        setContentView (rootLayout);

        new Handler().postDelayed(new Runnable() {
            public void run() {

            }
        }, 3000);
    }

    /**
     * With landscape true, a change to portrait calls setVisible(false) and a change back to
     * landscape restores it. Other orientation values leave visibility as it was.
     */
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged (newConfig);

        if (landscape)  {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)  {
                setVisible (true);
            }
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)  {
                setVisible (false);
            }
        }
        else  {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)  {
                setVisible (true);
            }
            else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)  {
                setVisible (false);
            }
        }
    }

    /**
     * Caches all three Chartboost Default ad kinds each time the activity starts, so the
     * has-checks in showAnyAd and onBackPressed can find one ready.
     */
    public void onStart ()  {
	    super.onStart();

        Chartboost.onStart(this);
        Chartboost.cacheInterstitial ("Default");

        // Cache the more-apps page and a rewarded video.
  	Chartboost.cacheMoreApps ("Default");
	Chartboost.cacheRewardedVideo ("Default");
  }

    /**
     * Forwards the pause to Chartboost, the online configuration SDK, m (code 5) and StartApp.
     * onWindowFocusChanged sends the same code 5 when focus is lost, so m can receive it twice in
     * a row.
     */
    public void onPause () {
        super.onPause();

        Chartboost.onPause(this);
        com.umeng.a.a_2.a (this);

        m.s (5, 0, 0);

        if (startAppAd != null)  {
            startAppAd.onPause ();
        }
    }

    /**
     * The first resume after the class loads follows onCreate and shows no ad; every later resume,
     * for example returning from the home screen, calls showChartboostInterstitial. Code 6 mirrors
     * the code 5 sent in onPause.
     */
    public void onResume () {
        super.onResume();

        Chartboost.onResume(this);
        com.umeng.a.a_2.b (this);

        m.s (6, 0, 0);

        if (startAppAd != null)  startAppAd.onResume();

	if (skipFirstResume != true) {
		showChartboostInterstitial ();
	}
	else  skipFirstResume = false;
    }

    public void onStop ()  {
        super.onStop ();

        Chartboost.onStop(this);
    }

    /**
     * Tears down in order: the banner through adView.a(), then Chartboost, then code 7 to m. Only
     * then is instance cleared so static paths stop acting, and super.onDestroy runs last.
     * controls, gameView and audioPlayer stay set.
     */
    public void onDestroy ()  {

        if (bannerView != null)  {

            if (adView != null)  {

                adView.a ();
                adView = null;
            }

            bannerView = null;
        }

        Chartboost.onDestroy(this);

        // Notify the native side

        m.s (7, 0, 0);

        instance = null;

       super.onDestroy ();
    }

    /**
     * When the overlay keys are hidden or none claims the event, the raw action goes to m.s with
     * codes 1, 3 and 2 for DOWN, MOVE and UP, and the first pointer's coordinates. Any other
     * action goes to the superclass.
     */
    public boolean onTouchEvent (MotionEvent event)  {

        boolean handled = false;

        // First see whether the onscreen controls can help

        if (controls != null && controls.visible == true)  {

            // Get the action code from the raw action value

            int action = event.getAction ();
            // ACTION_MASK keeps the low byte, so action 0x0105 (a second finger going down) gives
            // actionCode 5, ACTION_POINTER_DOWN, and the shift on the next line gives pointer
            // index 1; for a plain DOWN, UP or MOVE the index is 0.
            int actionCode = action & MotionEvent.ACTION_MASK;

            // Get the pointer identifier (for multitouch support)

            final int pointerIndex = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;

            // These events may be part of a multitouch series; getPointerCount() gives the number of points in the series.

            if (pointerIndex < event.getPointerCount ())  {

                // On a final UP, releases only the first active key. key.pointerIndex holds the
                // index of the pointer pressing the key, and -1 means no pointer is pressing it.
                if (actionCode == MotionEvent.ACTION_UP)  {

                    // Be a bit more robust: if any key had been [pressed], let it know its been released

                    for (int buttonIndex = 0; buttonIndex < controls.buttons.size(); buttonIndex++)  {

                        OverlayButtons.KeyButton key = controls.buttons.get(buttonIndex);

                        if (key.pointerIndex != -1 /*KB_INACTIVE*/)  {

                            key.setKeyPressed (false);
                            key.toggleKey();
                            key.pointerIndex = -1 /*KB_INACTIVE*/;

                            handled = true;

                            break;
                        }
                    }
                }
                else if (actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_POINTER_DOWN)  {

                    // Get the touch coordinates

                    final int x = (int)event.getX (pointerIndex);
                    final int y = (int)event.getY (pointerIndex);

                    for (int buttonIndex = 0; buttonIndex < controls.buttons.size(); buttonIndex++)  {

                        OverlayButtons.KeyButton key = controls.buttons.get(buttonIndex);

                        // Bounds are strict on every side, so a touch exactly on a key's edge
                        // misses it. Only the first matching key in list order is pressed, and it
                        // records the pointer index for the later release.
                        if (x > key.getLeft () && x < key.getRight () && y > key.getTop () && y < key.getBottom ())  {

                            key.setKeyPressed (true);
                            key.originX = x;
                            key.originY = y;
                            key.pointerIndex = pointerIndex;

                            // Animate the key state by toggling its frame

                            key.toggleKey ();

                            handled = true;

                            break;
                        }
                    }
                }
                else if (actionCode == MotionEvent.ACTION_POINTER_UP)  {

                    // Simply release the key associated with the touch index

                    for (int buttonIndex = 0; buttonIndex < controls.buttons.size(); buttonIndex++)  {

                        OverlayButtons.KeyButton key = controls.buttons.get(buttonIndex);

                        // Releases only the first key whose stored index equals the lifting
                        // pointer's index.
                        if (key.pointerIndex == pointerIndex)  {

                            key.setKeyPressed (false);
                            key.toggleKey();
                            key.pointerIndex = -1 /*KB_INACTIVE*/;

                            handled = true;

                            break;
                        }
                    }
                }
                else if (actionCode == MotionEvent.ACTION_MOVE)  {

                    // Get the touch coordinates

                    final int x = (int)event.getX (pointerIndex);
                    final int y = (int)event.getY (pointerIndex);

                    // Determine if the move operation was inside a pressed key

                    for (int buttonIndex = 0; buttonIndex < controls.buttons.size(); buttonIndex++)  {

                        OverlayButtons.KeyButton key = controls.buttons.get(buttonIndex);

                        // A move over any key, pressed or not, only marks the event handled; it
                        // neither presses nor releases keys, so sliding off a key leaves it
                        // pressed until its pointer lifts.
                        if (x > key.getLeft () && x < key.getRight () && y > key.getTop () && y < key.getBottom ())  {

                            handled = true;

                            break;
                        }
                    }
                }
            }

            // If the onscreen controls took the touch, hand it to Android instead of the native side

            if (handled)  {

                return super.onTouchEvent (event);
            }
        }

	// This compares the unmasked action, so POINTER_DOWN, POINTER_UP and CANCEL fall to the else
	// branch. A MOVE with several fingers still matches and reports the first pointer's position.
	int actionType = event.getAction ();

	int x = (int)event.getX ();
	int y = (int)event.getY ();

	boolean handledTouch = false;

	if (actionType == MotionEvent.ACTION_MOVE)  {

		m.s (3, x, y);
		handledTouch = true;
	}
	else if (actionType == MotionEvent.ACTION_DOWN)  {

		m.s (1, x, y);
		handledTouch = true;
	}
	else if (actionType == MotionEvent.ACTION_UP)  {

		m.s (2, x, y);
		handledTouch = true;
	}
	else  {

		// Just let Android handle the rest

		return super.onTouchEvent (event);
	}

        return handledTouch;
    }

    /**
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key shows an ad through showAnyAd and returns true, so the key counts as
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showAnyAd();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // If an interstitial was displayed or a click was initiated, do not
        // exit.

        if (!Chartboost.onBackPressed()) {
            // Chartboost.onBackPressed returns true when Chartboost handled the back press itself.
            // Otherwise the first ready ad is shown, in the order rewarded video, interstitial,
            // more apps, which differs from showAnyAd. dismissPending makes its dismiss callback
            // finish the activity, the MobileCore exit ad finishes through its confirmation
            // callback, and with no ad ready the app exits at once.
            if (Chartboost.hasRewardedVideo("Default")) {
                dismissPending = true;
                Chartboost.showRewardedVideo("Default");
            }
            else if (Chartboost.hasInterstitial("Default"))  {
                dismissPending = true;
    		    Chartboost.showInterstitial ("Default");
            }
            else if (Chartboost.hasMoreApps("Default")) {
                dismissPending = true;
                Chartboost.showMoreApps("Default");
            }
            else if (MobileCore.isInterstitialReady()) {
                MobileCore.showInterstitial(instance, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, new CallbackResponse() {
                    @Override
                    public void onConfirmation(TYPE type) {
                        finishAfterAd ();
                    }
                });
            }
            else  {
                exitApp ();
            }
        }
        else {
            // Ad was shown.
            return;
        }
    }

    /**
     * Common exit point for the ad-dismissal paths; it reaches the activity only through exitApp
     * and instance.
     */
    public static void finishAfterAd () {
        exitApp ();
    }

    /**
     * Each callback ignores location and acts only when its static flag is set, clearing the flag
     * first so a repeated callback does nothing.
     */
    public ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public void didCacheInterstitial(String location) {
            if (chartboostPending)  {

                chartboostPending = false;
                Chartboost.showInterstitial ("Default");
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // A failed cache while pending falls back to showAnyAd, whose final StartApp branch
            // runs when no other source is ready.
            if (chartboostPending)  {

                    chartboostPending = false;
                    showAnyAd ();
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            if (dismissPending)  {

                dismissPending = false;
                finishAfterAd ();
            }
        }

        @Override
        public void didDismissMoreApps(String location) {
            if (dismissPending)  {

                dismissPending = false;
                finishAfterAd ();
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            if (dismissPending)  {

                        dismissPending = false;
                        finishAfterAd ();
                    }        }

    };

    /**
     * Tells StartApp about the back press before finishing. Both startAppAd and instance must be
     * set, so this must run between onCreate and onDestroy.
     */
    private static void exitApp () {

        startAppAd.onBackPressed();
        instance.finish ();
    }

    /**
     * Returns true with no items added, so the options menu is empty.
     */
    public boolean onCreateOptionsMenu (Menu menu)  {

        return true;
    }

    public boolean onOptionsItemSelected (MenuItem item)
    {
        super.onOptionsItemSelected (item);

        return true;

    }
    
    /**
     * Gaining focus sends code 6 to m and posts message 2 to show the banner again; losing focus
     * sends only code 5. These are the same codes that onResume and onPause send.
     */
    public void onWindowFocusChanged (boolean hasFocus) {
    	if (hasFocus) {
        	m.s(6, 0, 0);
        	messageHandler.sendEmptyMessageDelayed(2, 0);
        } 
        else {
        	m.s(5, 0, 0);
        }

    	super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns 1 when a track is playing, and 0 for unsupported bits or channels or for a track
     * that failed to initialise, as AudioPlayer.start decides.
     */
    public static int initAudio (int rate, int channels, int bits, int bufferSize)  {

        return audioPlayer.start (rate, channels, bits, bufferSize);
    }

    /**
     * AudioPlayer.write reads the track's play state, so this needs a successful initAudio first.
     */
    public static int writeAudio (short[] audioData, int size)  {

        return audioPlayer.write (audioData, size);
    }

    /**
     * Stops and frees the track; a later initAudio builds a new one.
     */
    public static void stopAudio ()  {

        audioPlayer.release ();
    }

    /**
     * Copies the frame bitmap to the screen within the given region, and does nothing when the
     * game view is absent or its surface is not ready.
     */
    public static void drawFrame (int x, int y, int width, int height)  {

        if (gameView != null)  {

            gameView.drawRegion (x, y, width, height);
        }
    }

    /**
     * Command names match case-insensitively, and each becomes a zero-delay message so the work
     * runs on the handler's thread: scoreboard and more both post 6, showkeypad 5, hidekeypad 4,
     * exit 7 and showinterstitial 9. Unknown commands are only logged, and 1 is returned in every
     * case.
     */
    public static int handleCommand (String fCommand) {

    	Log.i ("Command", "command = "+fCommand);

        if (fCommand.equalsIgnoreCase ("scoreboard"))  {

            // Draw an incentivised ad

            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(6, 0);
    		}
        }
        else if (fCommand.equalsIgnoreCase ("more"))  {

            // Draw an incentivised ad

            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(6, 0);
            }
        }
       else if (fCommand.equalsIgnoreCase ("showkeypad"))  {

            // Show the onscreen keypad

            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(5, 0);
            }
        }
        else if (fCommand.equalsIgnoreCase ("hidekeypad"))  {

            // Hide the onscreen keypad

            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(4, 0);
            }
        }
        else if (fCommand.equalsIgnoreCase ("exit"))  {

            // Exit the app

            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(7, 0);
            }
        }
        else if (fCommand.equalsIgnoreCase ("showinterstitial"))  {

            // Show a pre-cached interstitial

            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(9, 0);
            }
        }

        return 1;
    }

	/**
	 * score posts message 3 to show an ad, and a value that is not a number becomes 0.0 instead of
	 * throwing. sound mutes or unmutes directly on the calling thread, ads posts 2 or 1, and url
	 * starts an ACTION_VIEW intent. Values other than true or false leave sound and ads unchanged,
	 * and 1 is returned in all cases.
	 */
	public static int handleCommandWithValue (String fCommand, String fValue) {

            Log.i ("Fcommand2_Command", "command = "+fCommand+"value = "+fValue);

       	    if (fCommand.equalsIgnoreCase ("score"))  {

       		    double score = 0.0;

                Double scoreValue = Double.valueOf(score);
       		    try  {
                    scoreValue = Double.valueOf(fValue);
                }
                catch (NumberFormatException e)  {
                    scoreValue = Double.valueOf(score);
                }

                // Show an ad from the UI thread

                 messageHandler.sendEmptyMessageDelayed(3, 0);
            }
            else if (fCommand.equalsIgnoreCase ("sound"))  {

            if (fValue.equalsIgnoreCase("true")) {
                    audioPlayer.unmute ();
            }
            else if  (fValue.equalsIgnoreCase("false")) {
            	audioPlayer.mute ();
            }
       }
            else if (fCommand.equalsIgnoreCase ("ads"))  {

            // Show or hide the banner

            if (fValue.equalsIgnoreCase("true")) {
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessageDelayed(2, 0);
                }
            }
            else if  (fValue.equalsIgnoreCase("false")) {
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessageDelayed(1, 0);
                }
            }
       }
            else if (fCommand.equalsIgnoreCase ("url"))  {

            // Open the link in a browser

            Uri uri = Uri.parse(fValue);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Called directly rather than through messageHandler, so instance must be non-null
            // here.
            instance.startActivity(intent);
       }

    	return 1;


    }
    
    /**
     * Each spaceName is its own private SharedPreferences file. A missing key reads back as the
     * empty string, so the caller cannot tell an empty value from an absent one.
     */
    public static String getVar(String spaceName, String varName) {
    	
    	Log.i("GetVar", "key = "+spaceName+"subkey = "+varName);
    	return gmstart.instance.getSharedPreferences(spaceName, MODE_PRIVATE).getString(varName, "");
    }
    
    /**
     * Values are always stored as strings; commit writes synchronously, and the method returns 1
     * whatever commit reports.
     */
    public static int setVar(String spaceName, String varName, String varStrValue) {
    	
    	Log.i("SetVar", "key = "+spaceName +" subkey = "+varName+" value = "+varStrValue);

    	SharedPreferences preferences = gmstart.instance.getSharedPreferences(spaceName, MODE_PRIVATE);
    	
     	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString(varName, varStrValue);
    	editor.commit();
    	
       	return 1;
    }
    
    /**
     * Owns one streaming AudioTrack at a time: start replaces any existing track, write feeds it,
     * and release frees it. The muted flag stops writes from reaching the track while still
     * reporting them as consumed.
     */
    public final class AudioPlayer  {

	    /**
	     * Null until start succeeds, and again after release or an initialisation failure.
	     */
	    private AudioTrack track;
        private PlaybackListener listener = new PlaybackListener ();
        private boolean muted = false;

        /**
         * Rejects anything other than 8 or 16 bits and 1 or 2 channels by returning 0, and returns
         * 1 once the new track is playing.
         */
        public final int start (int nativeSampleRate, int nativeChannels, int nativeBits, int nativeBufferSize)  {

            if (track != null)  {

                track.stop ();
                track.release ();
            }

            // Types for the audio

            int trackEncoding = AudioFormat.ENCODING_PCM_8BIT;
            if (nativeBits == 16)  {

                trackEncoding = AudioFormat.ENCODING_PCM_16BIT;
            }
            else if (nativeBits == 8)  {

                trackEncoding = AudioFormat.ENCODING_PCM_8BIT;
            }
            else {

                return 0;
            }

            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            if (nativeChannels == 1)  {

                channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            }
            else if (nativeChannels == 2){

                channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            }
            else  {

                return 0;
            }

            // Determine the native audio data rate

            int minBufferLength = AudioTrack.getMinBufferSize (nativeSampleRate, channelConfig, trackEncoding);
            int notificationPeriod;
            // If the requested buffer is below the platform minimum, the minimum is used and the
            // notification period is that size in frames: a 4096-byte minimum at 16-bit stereo
            // gives 4096 / (16*2/8) = 1024 frames. Otherwise the requested size is used and the
            // period is fixed at 4096 frames.
            if (nativeBufferSize < minBufferLength)  {

	      		notificationPeriod = minBufferLength / (nativeBits * nativeChannels / 8);
	      	}
            else  {

                notificationPeriod = 4096;
                minBufferLength = nativeBufferSize;
            }

            track = new AudioTrack (AudioManager.STREAM_MUSIC, nativeSampleRate, channelConfig, trackEncoding, minBufferLength, AudioTrack.MODE_STREAM);

            // The listener and period are set before play, so notifications start with playback.
            track.setPlaybackPositionUpdateListener (listener);
            track.setPositionNotificationPeriod (notificationPeriod);

            // A freshly built track that failed to initialise is released and reported as a
            // failure.
            int state = track.getState ();
            if (state != AudioTrack.STATE_INITIALIZED)  {

		        track.release ();
		        track = null;

                return 0;
            }
            else  {

		        track.play ();

                return 1;
            }
        }

        /**
         * While the track is playing and not muted, the result is whatever AudioTrack.write
         * reports, which can be fewer shorts than length or a negative error code.
         */
        public final int write (short[] audioData, int length)  {

            int result = length; // Our caller will expect all data to have gone, even though if we are not actually playing it we won't write it

            // If we are not muted and the audio player is playing, then queue up the audio data

	        if (muted == false && track.getPlayState () == AudioTrack.PLAYSTATE_PLAYING)  {

                result = track.write (audioData, 0, length);
            }

            return result;
        }

        /**
         * A second call finds track null and only resets the field.
         */
        public final void release ()  {

            if (track != null)  {

                track.stop ();
                track.release ();
            }
            track = null;
        }

        /**
         * Affects only write; the track keeps playing whatever is already buffered.
         */
        public final void mute ()  {

            muted = true;
        }

        public final void unmute ()  {

            muted = false;
        }

        /**
         * Both callbacks call m.c with no arguments. start sets no marker position, so
         * onMarkerReached fires only if a marker is set elsewhere.
         */
        private final class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener  {

            public final void onMarkerReached (AudioTrack track)  {

        	    // Notify the native audio code

		        m.c ();
        	}

            public final void onPeriodicNotification (AudioTrack track)  {

        	    // Notify the native audio code

		        m.c ();
            }
        }
    }

    /**
     * Shows a fixed-size bitmap on a SurfaceView. The bitmap is created once at construction,
     * surfaceReady tracks whether the surface may be locked, and drawRegion copies the bitmap into
     * the locked area. The size reported in surfaceChanged is not used; the stored construction
     * size is redrawn instead.
     */
    public final class GameView extends SurfaceView implements SurfaceHolder.Callback {

        private SurfaceHolder holder;

        private Bitmap frame;
        private int pixelFormat;

        private int width;
        private int height;

        private boolean surfaceReady = false;

        public GameView (Context context, int screenWidth, int screenHeight, Bitmap.Config screenFormat)  {

            super(context);

            width = screenWidth;
            height = screenHeight;
            // Fixed at RGB_565 to match the Bitmap.Config passed from onCreate; screenFormat sets
            // only the bitmap's format.
            pixelFormat = PixelFormat.RGB_565;

            holder = this.getHolder ();
            holder.addCallback (this);
    
            frame = Bitmap.createBitmap (screenWidth, screenHeight, screenFormat);
        }

        // When the surface is created, set its pixel format and mark it ready for drawing

        public final void surfaceCreated (SurfaceHolder holder) {

            holder.setFormat (pixelFormat);

            surfaceReady = true;
            
	        Log.d ("GameView", "surfaceCreated: width:"+width+" height:"+height);
        }

        public final void surfaceChanged (SurfaceHolder holder, int format, int width, int height)  {

		    // The parameters width and height shadow the fields, so this.width and this.height
		    // redraw the whole stored size.
		    drawRegion (0, 0, this.width, this.height);
    	    
    	    Log.d ("GameView", "Update: width:"+this.width+" height:"+this.height);
        }

        public final void surfaceDestroyed (SurfaceHolder holder)  {

            surfaceReady = false;
        }

        /**
         * Locks only the given rectangle, for example (10, 20, 100, 50) becomes Rect(10, 20, 110,
         * 70), but draws the whole bitmap at the origin, and the canvas clips it to the locked
         * area. Returns false while the surface is absent or the lock fails.
         */
        public final boolean drawRegion (int x, int y, int width, int height)  {

            if (surfaceReady == true)  {

                Canvas canvas = holder.lockCanvas (new Rect (x, y, x + width, y + height));
                if (canvas != null)  {

                    canvas.drawBitmap (frame, 0.0f, 0.0f, null);

        	        holder.unlockCanvasAndPost (canvas);
        	        
        	        return true;
                }
            }

            return false;
        }

        /**
         * Returns the same Bitmap that drawRegion draws, so writes into it appear on the next
         * drawFrame.
         */
        public final Bitmap getFrame ()  {

            return frame;
        }
    }
}
