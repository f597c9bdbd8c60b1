/*
 * Checks the start menu and the activity's lifecycle under Robolectric: launch flags and views,
 * the stored record and mute setting, leaderboard and achievements requests that wait for sign-in,
 * the share text, the Back rate prompt, and pause and resume. Every test first clears static
 * state, and the helpers launch a fresh MainActivity each time. So the only state that outlives a
 * launch is what Settings saved or what the static singletons still hold.
 */
package com.zalnelor.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void reset() {
        // Uses the same static clean-up as the gameplay tests, so singletons and level limits do
        // not carry over between tests.
        GameplayTest.reset();
    }

    @Test
    public void launchShowsStartMenuFullScreen() {
        MainActivity activity = launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, activity.layoutStartMenu.getVisibility());
        assertEquals("START", activity.txtStart.getText().toString());
        assertEquals(View.VISIBLE, activity.txtHelp.getVisibility());
        assertEquals(View.GONE, activity.txtMessage.getVisibility());
        assertEquals(View.GONE, activity.imgRecord.getVisibility());
        assertEquals(View.GONE, activity.txtRecord.getVisibility());
        assertFalse(activity.muteCheckbox.isChecked());
        assertEquals(R.drawable.back1, shadowOf(activity.backGround.getBackground()).getCreatedFromResId());
        // The start menu is expected to hold a field of 100 stars.
        assertEquals(100, activity.vw.stars.size());
        // The start text keeps animating: any change in its size within 100 ms of looper time
        // passes the check.
        float size = activity.txtStart.getTextSize();
        GameplayTest.idle(100);
        assertNotEquals(size, activity.txtStart.getTextSize(), 0);
    }

    @Test
    public void recordIsShownWithTheCupOnLaunch() {
        // Written before launch, so the activity can read it while setting up.
        saveRecord(250);
        MainActivity activity = launch();
        assertEquals("250", activity.txtRecord.getText().toString());
        assertEquals(View.VISIBLE, activity.txtRecord.getVisibility());
        assertEquals(View.VISIBLE, activity.imgRecord.getVisibility());
    }

    @Test
    public void muteIsSavedAndSilencesSounds() {
        MainActivity activity = launch();
        activity.muteCheckbox.performClick();
        activity.txtStart.performClick();
        // 11 seconds runs past level 1's 10 second limit, the point where the timeout sound would
        // play. The next launch then reads the mute choice back.
        GameplayTest.idle(11000);
        assertEquals("TIME OUT! POINTS 0", activity.txtMessage.getText().toString());
        assertFalse(shadowOf(Environment.getInstance().getSoundManager().sp).wasResourcePlayed(R.raw.timeout));
        assertTrue(launch().muteCheckbox.isChecked());
    }

    @Test
    public void leaderboardSubmitsRecordAfterSignIn() {
        saveRecord(250);
        MainActivity activity = launch();
        activity.findViewById(R.id.imgLead).performClick();
        // Sign-in is answered on a later turn of the main looper, so the click itself starts
        // nothing. After idling, the leaderboard opens and the saved record of 250 has been
        // submitted.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        GameplayTest.idle(100);
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", shown.intent.getAction());
        assertEquals(250L, (long) Environment.getInstance().mHelper.getApiClient().scores.get("YOUR_LEADERBOARD_ID"));
    }

    @Test
    public void leaderboardWithoutRecordOnlyOpens() {
        MainActivity activity = launch();
        activity.findViewById(R.id.imgLead).performClick();
        GameplayTest.idle(100);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // With no record, no score is submitted at all.
        assertTrue(Environment.getInstance().mHelper.getApiClient().scores.isEmpty());

        // Opened again while signed in, then asked for nothing more: the next sign-in opens only
        // what is asked then.
        activity.findViewById(R.id.imgLead).performClick();
        // Already signed in, a second click opens the leaderboard at once, without idling.
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Another activity is built and stopped before the next launch. The test then expects a
        // fresh sign-in whose answer opens the achievements, with nothing else queued from before.
        Robolectric.buildActivity(MainActivity.class).setup().stop();
        activity = launch();
        Environment.getInstance().showAchievements();
        GameplayTest.idle(100);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void achievementsOpenAfterSignIn() {
        MainActivity activity = launch();
        Environment.getInstance().showAchievements();
        GameplayTest.idle(100);
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
        // Achievements are requested with request code 100.
        assertEquals(100, shown.requestCode);
    }

    @Test
    public void shareNamesTheRecordOrInvites() {
        MainActivity activity = launch();
        String link = " https://play.google.com/store/apps/details?id=com.zalnelor.steps";
        // Without a record the text is the invite string followed by the store address. With 250
        // saved, two strings surround the number instead.
        assertEquals(activity.getString(R.string.share3) + link, sharedText(activity));
        saveRecord(250);
        activity = launch();
        assertEquals(activity.getString(R.string.share1) + 250 + activity.getString(R.string.share2) + link,
                sharedText(activity));
    }

    @Test
    public void backShowsRatePromptFromSecondLaunch() {
        // The first launch closes on Back at once, while the second shows the rate dialog instead
        // of finishing. Choosing to rate opens the store page and finishes, and later launches
        // close straight away.
        assertTrue(pressBack().isFinishing());
        MainActivity activity = pressBack();
        assertFalse(activity.isFinishing());
        clickRateButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.zalnelor.steps",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertTrue(pressBack().isFinishing());
    }

    @Test
    public void rateLaterAsksAgainAndNeverStops() {
        pressBack();
        pressBack();
        // After Later, the third launch closes directly and the fourth asks again. Answering No
        // there lets the fifth launch close directly.
        clickRateButton(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(pressBack().isFinishing());
        assertFalse(pressBack().isFinishing());
        clickRateButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(pressBack().isFinishing());
    }

    @Test
    public void pauseStopsRefreshAndReleasesSounds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        SoundPool sounds = Environment.getInstance().getSoundManager().sp;
        // While paused the text size stays fixed over 200 ms, showing the animation has stopped.
        // Resuming then brings a new SoundPool and the animation moves again.
        controller.pause();
        float size = activity.txtStart.getTextSize();
        GameplayTest.idle(200);
        assertEquals(size, activity.txtStart.getTextSize(), 0);

        controller.resume();
        assertNotSame(sounds, Environment.getInstance().getSoundManager().sp);
        GameplayTest.idle(100);
        assertNotEquals(size, activity.txtStart.getTextSize(), 0);
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // A new launch, then Back
    static MainActivity pressBack() {
        MainActivity activity = launch();
        activity.onBackPressed();
        return activity;
    }

    static void saveRecord(int record) {
        // Uses the application context because no activity exists yet at this point.
        Settings settings = new Settings(org.robolectric.RuntimeEnvironment.getApplication());
        settings.setRecord(record);
        settings.save();
    }

    static String sharedText(MainActivity activity) {
        activity.findViewById(R.id.imgShare).performClick();
        // Share is expected to start a chooser that wraps the actual send intent, so the text is
        // read from that inner intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void clickRateButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // AlertDialog delivers button clicks as a message on the main looper, so a short idle lets
        // the listener run before the test checks the result.
        GameplayTest.idle(10);
    }
}
