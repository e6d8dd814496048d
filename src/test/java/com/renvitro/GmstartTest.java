/*
 * Drives the gmstart activity under Robolectric on a landscape screen and checks what reaches the
 * engine class m, the ad SDK classes and the window. Every SDK class keeps its records in static
 * fields, so reset runs before each test to empty them and to put gmstart's static flags and ad
 * ids back. start then builds the activity, runs queued main-looper work so posted SDK callbacks
 * arrive, and clears m.events so each test sees only the engine calls it causes. Tests whose
 * actions post to the main looper call idle before asserting.
 */
package com.renvitro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioTrack;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.m;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.umeng.a.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GmstartTest {

    /**
     * Held so tests can step the same activity through pause, stop, destroy, focus and
     * configuration changes after start.
     */
    private ActivityController<gmstart> controller;

    @Before
    public void reset() {
        // Static records live on across tests in one JVM, so every list and flag a test reads is
        // emptied here; skipFirstResume goes back to true and both pending flags to false, as in a
        // fresh process.
        Chartboost.cached.clear();
        Chartboost.shown.clear();
        Chartboost.onScreenKind = null;
        InterstitialAd.shown.clear();
        MobileCore.shown.clear();
        StartAppAd.shown.clear();
        gmstart.skipFirstResume = true;
        gmstart.chartboostPending = gmstart.dismissPending = false;
        // Empty ad ids; a test that needs one sets it, or config supplies it through the online
        // configuration read after launch.
        gmstart.bannerAdId = gmstart.interstitialAdId = "";
        gmstart.adView = null;
        gmstart.bannerView = null;
    }

    /** Launches gmstart as Android does, lets posted work run, and forgets the engine calls so far. */
    private gmstart start() {
        controller = Robolectric.buildActivity(gmstart.class).setup();
        // Posted work, such as MobileCore readiness and the online configuration read, runs here
        // before the engine record is cleared.
        idle();
        m.events.clear();
        return controller.get();
    }

    /**
     * Runs the tasks already queued on the main looper, which is when handler posts from gmstart
     * and the SDK classes take effect.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static String events() {
        // Flattens the engine record into one string so a whole sequence is compared in one
        // assert: s(1, 10, 20) then s(2, 12, 22) gives "[1, 10, 20][2, 12, 22]".
        return m.events.stream().map(Arrays::toString).collect(Collectors.joining());
    }

    private static void touch(gmstart activity, int action, float x, float y) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void config(String key, String value) {
        // Writes one key into the SharedPreferences file that a_2 reads as online configuration;
        // commit writes synchronously, so the value is in place before start.
        RuntimeEnvironment.getApplication().getSharedPreferences(a_2.STORE, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    @Test
    public void launchShowsLandscapeGameViewAndHandsItsFrameToEngine() {
        gmstart activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(gmstart.rootLayout, content.getChildAt(0));
        assertSame(gmstart.gameView, gmstart.rootLayout.getChildAt(0));
        // Landscape means the width the engine was given is at least its height, and both equal
        // the game view's laid-out size.
        assertTrue(m.width >= m.height);
        assertEquals(m.width, gmstart.gameView.getWidth());
        assertEquals(m.height, gmstart.gameView.getHeight());
        assertSame(gmstart.gameView.getFrame(), m.frame);
        // The keypad overlay starts hidden until the showkeypad command.
        assertFalse(gmstart.controls.visible);
    }

    @Test
    public void lifecycleReachesEngineAndAds() {
        start();
        // Launch caches all three Chartboost kinds for location Default.
        assertTrue(Chartboost.hasInterstitial("Default") && Chartboost.hasMoreApps("Default")
                && Chartboost.hasRewardedVideo("Default"));
        controller.pause();
        controller.resume();
        // The resume that follows a pause shows the cached interstitial once.
        assertEquals(Collections.singletonList("interstitial Default"), Chartboost.shown);
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        controller.pause().stop().destroy();
        // Traced pair by pair: pause gives 5, resume 6, focus lost 5, focus regained 6, the final
        // pause 5, stop nothing and destroy 7.
        assertEquals("[5, 0, 0][6, 0, 0][5, 0, 0][6, 0, 0][5, 0, 0][7, 0, 0]", events());
        assertNull(gmstart.instance);
    }

    @Test
    public void touchesGoToEngine() {
        gmstart activity = start();
        touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
        touch(activity, MotionEvent.ACTION_MOVE, 11, 21);
        touch(activity, MotionEvent.ACTION_UP, 12, 22);
        // Each touch becomes one engine event with its coordinates as ints: down is 1, move 3 and
        // up 2.
        assertEquals("[1, 10, 20][3, 11, 21][2, 12, 22]", events());
    }

    @Test
    public void keypadKeysSendKeyEventsAndTouchesBesideThemStayTouches() {
        gmstart activity = start();
        gmstart.handleCommand("showkeypad");
        idle();
        // Button 1 is the key with code 90; its width is a fifth of the root's height (a root 480
        // high gives 96) and its right edge sits 10 pixels in from the root's right edge.
        OverlayButtons.KeyButton z = gmstart.controls.buttons.get(1);
        assertEquals(90, z.keyCode);
        assertEquals(gmstart.rootLayout.getHeight() / 5, z.getWidth());
        assertEquals(gmstart.rootLayout.getWidth() - 10, z.getRight());
        // A down on the key's centre and the up that follows give the three event-4 records for
        // key 90, even though the up lands at (0, 0); no touch event 1 or 2 is sent for them.
        touch(activity, MotionEvent.ACTION_DOWN, (z.getLeft() + z.getRight()) / 2, (z.getTop() + z.getBottom()) / 2);
        touch(activity, MotionEvent.ACTION_UP, 0, 0);
        // This down misses every button, so it stays a plain touch, event 1.
        touch(activity, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals("[4, 90, 16][4, 90, 18][4, 90, 17][1, 5, 5]", events());
        gmstart.handleCommand("hidekeypad");
        idle();
        // Hiding the keypad removes the overlay and leaves the game view as the root's only child.
        assertEquals(1, gmstart.rootLayout.getChildCount());
    }

    @Test
    public void menuKeyShowsAnAd() {
        start().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(Collections.singletonList("rewardedVideo Default"), Chartboost.shown);
    }

    @Test
    public void backShowsChartboostAdThatClosesOnBackAndExits() {
        gmstart activity = start();
        // The first back press shows the rewarded video instead of leaving.
        activity.onBackPressed();
        assertEquals(Collections.singletonList("rewardedVideo Default"), Chartboost.shown);
        assertFalse(activity.isFinishing());
        // Chartboost.onBackPressed closes that ad; because back opened it, its dismissal finishes
        // the activity and records StartApp's exit ad.
        activity.onBackPressed();
        assertNull(Chartboost.onScreenKind);
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("exit"), StartAppAd.shown);
    }

    @Test
    public void backWithoutChartboostAdExitsThroughMobileCoreOrAtOnce() {
        gmstart activity = start();
        // With nothing cached, back finishes at once; the launch interstitial was already used at
        // APP_START, so no exit interstitial is ready.
        Chartboost.cached.clear();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(MobileCore.shown.contains("interstitial APP_EXIT"));

        // Called by hand because a second launch needs the static records emptied again.
        reset();
        activity = start();
        Chartboost.cached.clear();
        // Re-initialising marks an interstitial ready again, so this back press shows it with
        // APP_EXIT before finishing.
        MobileCore.init(activity, "", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
        activity.onBackPressed();
        assertTrue(MobileCore.shown.contains("interstitial APP_EXIT"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void portraitHidesWindowAndLandscapeShowsIt() {
        gmstart activity = start();
        // The host does not report the window as shown, so the activity's own wish is read.
        RuntimeEnvironment.setQualifiers("port");
        controller.configurationChange();
        // mVisibleFromClient is the Activity field that setVisible writes, so it shows the
        // activity hiding itself in portrait.
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "mVisibleFromClient"));
        RuntimeEnvironment.setQualifiers("land");
        controller.configurationChange();
        assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mVisibleFromClient"));
    }

    @Test
    public void audioPlaysMutesAndNotifiesEngine() throws Exception {
        start();
        // Only 16-bit mono or stereo is accepted: 12 bits or 3 channels return 0, 2 channels of 16
        // bits return 1.
        assertEquals(0, gmstart.initAudio(22050, 1, 12, 4096));
        assertEquals(0, gmstart.initAudio(22050, 3, 16, 4096));
        assertEquals(1, gmstart.initAudio(22050, 2, 16, 4096));
        short[] data = new short[100];
        gmstart.handleCommandWithValue("sound", "false");
        // With sound off, and with any value other than "true" such as "maybe", the write reports
        // all 100 samples without reaching the track.
        assertEquals(100, gmstart.writeAudio(data, 100));
        gmstart.handleCommandWithValue("sound", "maybe");
        assertEquals(100, gmstart.writeAudio(data, 100));
        gmstart.handleCommandWithValue("sound", "true");
        // The host's track takes no short samples, so a write that reaches it reports 0.
        assertEquals(0, gmstart.writeAudio(data, 100));

        // The player's private track is reached by reflection so an event can be fed to it through
        // the framework's native callback path.
        Field track = gmstart.AudioPlayer.class.getDeclaredField("track");
        track.setAccessible(true);
        Method post = AudioTrack.class.getDeclaredMethod("postEventFromNative",
                Object.class, int.class, int.class, int.class, Object.class);
        post.setAccessible(true);
        int notifications = m.notifications;
        post.invoke(null, new WeakReference<Object>(track.get(gmstart.audioPlayer)), 4, 0, 0, null);
        idle();
        // Idling delivers the posted event, and the player calls m.c exactly once.
        assertEquals(notifications + 1, m.notifications);
        gmstart.stopAudio();
        // stopAudio drops the track.
        assertNull(track.get(gmstart.audioPlayer));
    }

    @Test
    public void drawFrameCopiesFrameOnceSurfaceExists() throws Exception {
        start();
        // An RGB_565 bitmap the size of the engine frame serves as the screen; the proxy holder
        // answers lockCanvas with a canvas over it and null for every other call.
        Bitmap surface = Bitmap.createBitmap(m.width, m.height, Bitmap.Config.RGB_565);
        surface.eraseColor(Color.BLUE);
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(surface) : null);
        Field field = gmstart.GameView.class.getDeclaredField("holder");
        field.setAccessible(true);
        field.set(gmstart.gameView, holder);
        m.frame.eraseColor(Color.RED);
        // Before surfaceCreated the draw does not reach the holder, so the bitmap stays blue;
        // after it the red frame is copied over.
        gmstart.drawFrame(0, 0, m.width, m.height);
        assertEquals(Color.BLUE, surface.getPixel(5, 5));
        gmstart.gameView.surfaceCreated(holder);
        gmstart.drawFrame(0, 0, m.width, m.height);
        assertEquals(Color.RED, surface.getPixel(5, 5));
    }

    @Test
    public void adCommandsShowAnyAdInOrderAndExit() {
        gmstart activity = start();
        // handleCommand returns 1 for "dance".
        assertEquals(1, gmstart.handleCommand("dance"));
        gmstart.handleCommand("scoreboard");
        gmstart.handleCommand("more");
        gmstart.handleCommandWithValue("score", "abc");
        idle();
        // The four commands use up the three cached Chartboost kinds in the order rewarded video,
        // more apps, interstitial.
        assertEquals(Arrays.asList("rewardedVideo Default", "moreApps Default", "interstitial Default"), Chartboost.shown);
        MobileCore.init(activity, "", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
        // With Chartboost empty, showAnyAd turns to a ready MobileCore interstitial, and after
        // that to StartApp.
        gmstart.showAnyAd();
        assertTrue(MobileCore.shown.contains("interstitial BUTTON_CLICK"));
        gmstart.showAnyAd();
        assertEquals(Collections.singletonList("ad"), StartAppAd.shown);
        assertFalse(activity.isFinishing());
        gmstart.handleCommand("exit");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chartboostInterstitialIsShownWhenCachedOrOncePendingOne() {
        start();
        gmstart.handleCommand("showinterstitial");
        gmstart.handleCommand("showinterstitial");
        idle();
        // Sent twice, the command yields a single interstitial and leaves no pending flag.
        assertEquals(Collections.singletonList("interstitial Default"), Chartboost.shown);
        assertFalse(gmstart.chartboostPending);
        // A direct call shows a second one, so an interstitial was cached again in between.
        gmstart.showChartboostInterstitial();
        assertEquals(2, Chartboost.shown.size());
        assertFalse(gmstart.chartboostPending);
    }

    @Test
    public void admobInterstitialShowsOnceLoadedElseFallsBackToChartboost() {
        gmstart activity = start();
        gmstart.interstitialAdId = "full-1";
        // The message with what 8 starts an AdMob load for interstitialAdId; once the load
        // completes on the looper, the ad is shown under that id.
        gmstart.messageHandler.sendEmptyMessage(8);
        idle();
        assertEquals(Collections.singletonList("full-1"), InterstitialAd.shown);
        // A failed load falls back to a Chartboost interstitial, and so does a request with an
        // empty id, giving two entries.
        new InterstitialCallback(new InterstitialAd(activity)).onAdFailedToLoad(3);
        gmstart.interstitialAdId = "";
        gmstart.requestAdmobInterstitial();
        assertEquals(Arrays.asList("interstitial Default", "interstitial Default"), Chartboost.shown);
    }

    @Test
    public void failedChartboostLoadFallsBackAndOtherDismissalsKeepAppRunning() {
        gmstart activity = start();
        gmstart.chartboostPending = true;
        // A failed load while one is pending clears the flag and shows the rewarded video instead.
        activity.chartboostDelegate.didFailToLoadInterstitial("Default", null);
        assertFalse(gmstart.chartboostPending);
        assertEquals(Collections.singletonList("rewardedVideo Default"), Chartboost.shown);
        // Dismissing that ad with back leaves the app running, unlike an ad opened by back.
        activity.onBackPressed();
        assertNull(Chartboost.onScreenKind);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void urlOpensBrowser() {
        gmstart activity = start();
        gmstart.handleCommandWithValue("url", "http://localhost/page");
        // The url value becomes an ACTION_VIEW intent carrying that address.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/page", intent.getDataString());
    }

    @Test
    public void bannerFromOnlineConfigurationFollowsAdsCommandFocusAndDestroy() {
        // The banner id arrives through the online configuration, so the banner is built only
        // after start's idle has read it.
        config("ADMOB_BANNER_ID", "banner-1");
        start();
        AdView banner = gmstart.adView;
        assertSame(gmstart.rootLayout, banner.getParent());
        assertSame(banner, gmstart.bannerView);
        gmstart.handleCommandWithValue("ads", "false");
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        gmstart.handleCommandWithValue("ads", "true");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        gmstart.handleCommandWithValue("ads", "false");
        // Regaining focus shows the banner again, even after "ads false".
        controller.windowFocusChanged(true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        controller.pause().stop().destroy();
        // Destroy releases the banner through a() and clears bannerView.
        assertTrue(banner.released);
        assertNull(gmstart.bannerView);
    }

    @Test
    public void savedValuesArePerSpace() {
        start();
        // setVar returns 1; values are keyed by space and name, and a missing one reads as "".
        assertEquals(1, gmstart.setVar("save", "level", "7"));
        assertEquals("7", gmstart.getVar("save", "level"));
        assertEquals("", gmstart.getVar("other", "level"));
    }

    @Test
    public void onlineConfigurationUpdatesAdIdsAndKeepsOnesItLacks() {
        // a_2.a returns "" for missing keys, and gmstart then keeps the id it has, so bannerAdId
        // stays "kept".
        config("ADMOB_FULL_ID", "full-2");
        gmstart.bannerAdId = "kept";
        start();
        assertEquals("full-2", gmstart.interstitialAdId);
        assertEquals("kept", gmstart.bannerAdId);
    }

    @Test
    public void mobileCoreReadyEventsShowInterstitialAtStartAndStickee() {
        start();
        // Readiness posted by MobileCore.init arrives during start's idle: the interstitial shows
        // at APP_START, and the stickee unit shows a stickee.
        assertEquals(Arrays.asList("interstitial APP_START", "stickee"), MobileCore.shown);
    }
}
