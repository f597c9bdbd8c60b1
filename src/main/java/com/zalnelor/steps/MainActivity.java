/*
 * Runs a timed puzzle game from a single activity. Pressing START builds a chain of randomly
 * placed Base objects, hands it to the GameView and starts a one-second countdown. When a level is
 * completed, a fast count-up turns each remaining second into 10 points and saves any new record.
 * If the countdown reaches zero, the session resets to level 1. Three Handler loops share the
 * fields timer, points, timeout and the static startLevel: a 40 ms redraw loop, the countdown and
 * the count-up. Settings, sounds, leaderboards and sign-in go through the Environment singleton,
 * and a banner ad and an Analytics tracker are set up in onCreate.
 */
package com.zalnelor.steps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MainActivity extends ActionBarActivity {

    /**
     * Phase angle in degrees for the pulsing START text, advanced by 30 on each redraw tick.
     */
    int deg;
    ImageView backGround;
    RelativeLayout layoutStartMenu;
    TextView txtStart, txtLevelScore, txtPoints, txtTimeout, txtMessage;
    TextView txtRecord;
    ImageView imgRecord;
    TextView txtHelp;
    GameView vw;
    RelativeLayout adviewLayout;
    Handler handlerTimer, handlerTimerPoint, handlerRefresh;
    Runnable runTimer, runTimerPoint, runRefresh;
    /**
     * Seconds given for level 1; the START handler restores timeout to this value whenever a game
     * begins at level 1.
     */
    public int start_timeout = 10;
    /**
     * Seconds allowed for the current level; createLevel adds 3 per level, so levels 1, 2, 3 get
     * 10, 13 and 16 seconds.
     */
    public int timeout = start_timeout;
    int points = 0;
    /**
     * Seconds left, counted down once a second during play and then down to -1 by the count-up.
     */
    int timer = timeout;
    public static int GENERAL_TRACKER = 0;
    Base startBase;
    /**
     * Static, so the current level is shared by every instance of this activity and survives the
     * activity being recreated.
     */
    public static int startLevel = 1;
    public static int endLevel = 50; // number of levels to complete
    LayoutInflater adlayout;
    RelativeLayout mainLayout;
    private AdView adView;
    Context context;
    /**
     * Cache filled lazily by getTracker, so each TrackerName gets at most one Tracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    // --------ADMOB INTERSTITIAL -------------
    private InterstitialAd interstitial;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    CheckBox muteCheckbox;
    AdRequest adRequest;
    /**
     * Guard that keeps StartRefreshView from posting the redraw loop twice, because both onStart
     * and onResume call it.
     */
    boolean StartRefreshViewState;

    private static final String PROPERTY_ID = "UA-00000000-0";// Google
    // Analytics

    /***
     * Enum used to identify the tracker that needs to be used for tracking.
     *
     * A single tracker is usually enough for most purposes. In case you do need
     * multiple trackers, storing them all in Application object helps ensure
     * that they are created only once per application instance.
     *
     * Note this is global tracker for your app.
     *
     **/
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
        // roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
        // company.
    }

    // ----ONCREATE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // ---- full screen mode
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The title-less window feature is requested above, before this call; Android rejects
        // feature requests once content has been set.
        setContentView(R.layout.activity_main);
        BitmapCache.getInstance(this).addBitmap(R.drawable.earth);
        BitmapCache.getInstance(this).addBitmap(R.drawable.sun);
        // The context must be set before any getSettings() call below, because the mute checkbox
        // and record display read from it.
        Environment.getInstance().setContext(this);
        vw = (GameView) findViewById(R.id.vwGameView);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        layoutStartMenu = (RelativeLayout) findViewById(R.id.layoutStartMenu);
        txtLevelScore = (TextView) findViewById(R.id.txtLevel);
        txtPoints = (TextView) findViewById(R.id.txtPoints);
        txtTimeout = (TextView) findViewById(R.id.txtTimeout);
        txtStart = (TextView) findViewById(R.id.txtStart);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtMessage.setVisibility(View.GONE);
        imgRecord = (ImageView) findViewById(R.id.imgCup);
        txtRecord = (TextView) findViewById(R.id.txtRecord);
        txtHelp = (TextView) findViewById(R.id.txtHelp);
        backGround = (ImageView) findViewById(R.id.background);

        handlerRefresh = new Handler();
        // Redraw loop that re-posts itself every 40 ms until StopRefreshView removes it.
        // StartRefreshView starts it; onCreate does not.
        runRefresh = new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The angle runs 30, 60 … 360, then 390 wraps to 1, giving one pulse about
                        // every 12 ticks (≈480 ms). The text size swings by up to normalize(5)
                        // around normalize(55).
                        deg += 30;
                        if (deg > 360)
                            deg = 1;
                        // Pulse the start text and redraw the game view
                        txtStart.setTextSize(((float) Math.sin((deg) * Math.PI
                                / 180.0))
                                * Environment.getInstance().normalize(5)
                                + Environment.getInstance().normalize(55));
                        vw.invalidate();
                        // Clearing pending copies before re-posting keeps exactly one redraw
                        // callback queued.
                        handlerRefresh.removeCallbacks(runRefresh);
                        handlerRefresh.postDelayed(runRefresh, 40);

                    }

                });
            }
        };

        // -------ON START GAME
        txtStart.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                // After the last level the game's total stays for the count-up until this START
                // begins a new game.
                if (startLevel > endLevel)
                    startLevel = 1;
                // createLevel adds 3 to timeout before the branch below. At level 1 the branch
                // then sets timeout back to start_timeout, so level 1 always gets 10 seconds.
                createLevel();
                txtHelp.setVisibility(View.INVISIBLE);
                vw.setInGame(true);
                refreshBackground();
                // Level 1 starts a new session, so the score is cleared.
                if (startLevel == 1) {
                    points = 0;
                    timeout = start_timeout;
                    timer = timeout;
                    handlerTimerPoint.removeCallbacks(runTimerPoint);
                } else {
                    // If START is pressed while the count-up is still running, its remaining
                    // seconds are credited at once. For example, timer 4 gives points += 40. After
                    // a finished count-up timer is -1, so nothing is added.
                    if (timer > 0) {
                        points += timer * 10;
                    }
                    handlerTimerPoint.removeCallbacks(runTimerPoint);
                    timer = timeout;
                }
                txtPoints.setText(Integer.toString(points));
                layoutStartMenu.setVisibility(View.GONE);
                txtTimeout.setText(Integer.toString(timer) + "s");

                txtLevelScore.setText(Integer.toString(startLevel));

                refreshTimer();

            }
        });
        // ---MUTE
        muteCheckbox = (CheckBox) findViewById(R.id.chkMute);
        // The checkbox starts from the saved mute flag, and each click writes the new state and
        // persists it straight away.
        muteCheckbox.setChecked(Environment.getInstance().getSettings()
                .getMute());
        muteCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Environment.getInstance().getSettings()
                        .setMute(muteCheckbox.isChecked());
                Environment.getInstance().getSettings().save();
            }
        });

        // The cup icon and record text are shown only once a positive record exists. The same
        // check is repeated wherever the record may have changed.
        if (Environment.getInstance().getSettings().getRecord() > 0) {
            txtRecord.setText(Integer.toString(Environment.getInstance()
                    .getSettings().getRecord()));
            imgRecord.setVisibility(View.VISIBLE);
            txtRecord.setVisibility(View.VISIBLE);
        } else {
            txtRecord.setVisibility(View.GONE);
            imgRecord.setVisibility(View.GONE);
        }

        ImageView btnLeaderBoard = (ImageView) findViewById(R.id.imgLead);
        btnLeaderBoard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored record is pushed as the current score before the leaderboard opens,
                // so that screen gets the best score rather than the last game's score.
                if (Environment.getInstance().getSettings().getRecord() > 0) {
                    Environment.getInstance().setScore(
                            Environment.getInstance().getSettings().getRecord());

                }
                Environment.getInstance().showLeaderBoard();
            }
        });

        // ---SHARE IMAGE
        ImageView shareButton = (ImageView) findViewById(R.id.imgShare);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                String text = "";
                // The share text includes the record when there is one; otherwise a generic text
                // is used. The store link built from the package name is appended in either case.
                if (Environment.getInstance().getSettings().getRecord() > 0)
                    text = getString(R.string.share1)
                            + Environment.getInstance().getSettings()
                            .getRecord() + getString(R.string.share2);
                else
                    text = getString(R.string.share3);
                shareIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                text
                                        + " https://play.google.com/store/apps/details?id="
                                        + context.getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });
        // ---------------------------------
        handlerTimerPoint = new Handler();
        // Count-up loop started 300 ms after a level or game ends. Every 10 ms it takes one second
        // off timer, adds 10 points and plays a tick. When timer drops below 0, it stops and saves
        // the score as the new record if it is higher and above 1.
        runTimerPoint = new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        timer--;
                        if (timer >= 0) {
                            Environment.getInstance().getSoundManager()
                                    .play(SoundManager.SOUNDPOINT, false, 1);

                            // Re-posting happens only while timer >= 0, so the loop ends by itself
                            // after the tick where timer goes from 0 to -1.
                            handlerTimerPoint.postDelayed(runTimerPoint, 10);
                            points += 10;
                            txtTimeout.setText(Integer.toString(timer) + "s");
                            txtPoints.setText(Integer.toString(points));
                            // The heading depends on whether the last level has been passed, which
                            // gameFinished shares with this loop through startLevel.
                            if (startLevel == endLevel + 1)
                                txtMessage.setText("GAME COMPLETED! POINTS "
                                        + Integer.toString(points));
                            else
                                txtMessage.setText("WELL DONE! POINTS "
                                        + Integer.toString(points));
                        } else {
                            // Records are saved only here, so a game that ends by timeout never
                            // updates the record.
                            if (points > Environment.getInstance().getSettings()
                                    .getRecord() && points > 1) {
                                Environment.getInstance().getSettings()
                                        .setRecord(points);
                                Environment.getInstance().getSettings().save();
                            }
                            if (Environment.getInstance().getSettings()
                                    .getRecord() > 0) {
                                txtRecord.setText(Integer.toString(Environment
                                        .getInstance().getSettings()
                                        .getRecord()));
                                imgRecord.setVisibility(View.VISIBLE);
                                txtRecord.setVisibility(View.VISIBLE);
                            } else {
                                txtRecord.setVisibility(View.GONE);
                                imgRecord.setVisibility(View.GONE);
                            }

                        }
                    }
                });
            }
        };
        // Creates the app tracker early; the return value is not used here.
        getTracker(TrackerName.APP_TRACKER);

        // ---BANNER

        adView = (AdView) this.findViewById(R.id.adView);
        // One AdRequest is built and kept in a field; the banner loads it once, and onPause and
        // onResume only pause and resume the view.
        adRequest = new AdRequest.Builder().build();
        // Load ads into Banner Ads
        adView.loadAd(adRequest);
        refreshBackground();

    }

    /**
     * Builds a new Handler and Runnable on every call and schedules one tick a second later. Each
     * tick lowers timer, updates the label and either ends the level at 0 or calls this method
     * again.
     */
    private void refreshTimer() {
        handlerTimer = new Handler();
        runTimer = new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        timer--;
                        txtTimeout.setText(Integer.toString(timer) + "s");
                        // Reaching exactly 0 ends the level as a timeout; resetLevel clears points
                        // and sends the session back to level 1.
                        if (timer == 0) {
                            resetLevel();
                            vw.setInGame(false);
                        } else {
                            handlerTimer.removeCallbacks(runTimer);
                            refreshTimer();
                        }
                    }
                });
            }
        };
        handlerTimer.postDelayed(runTimer, 1000);
    }

    /**
     * Called when the player completes the chain. Past the last level it ends the game; otherwise
     * it stops the countdown, starts the count-up of remaining seconds and shows the menu so START
     * can load the next level.
     */
    public void levelCompleted() {
        if (startLevel == endLevel + 1)
            gameFinished();
        else {
            // handlerTimer is set only once refreshTimer has run, so this block is skipped unless
            // a level was actually started.
            if (handlerTimer != null) {
                vw.setInGame(false);
                handlerTimer.removeCallbacks(runTimer);
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setTextColor(Color.WHITE);
                // The 300 ms delay lets the completion message appear before the points start
                // counting up.
                handlerTimerPoint.postDelayed(runTimerPoint, 300);
                txtMessage.setText("WELL DONE! POINTS "
                        + Integer.toString(points));
            }
            // ---refresh record
            if (Environment.getInstance().getSettings().getRecord() > 0) {
                txtRecord.setText(Integer.toString(Environment.getInstance()
                        .getSettings().getRecord()));
                imgRecord.setVisibility(View.VISIBLE);
                txtRecord.setVisibility(View.VISIBLE);
            } else {
                txtRecord.setVisibility(View.GONE);
                imgRecord.setVisibility(View.GONE);
            }
            layoutStartMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the level's chain: one start base followed by startLevel more bases, each linked
     * through setNextBase. Level n therefore has n + 1 bases, the last marked as end. Each
     * position comes from getNewPosition, which avoids the bases already in startBase's chain.
     */
    public void createLevel() {
        timeout += 3;
        startBase = new Base(getNewPosition(), this);
        startBase.setStart(true);

        Base itemBase = startBase;
        Base itemBase1 = null;
        // startLevel must be at least 1 here, because itemBase1 is dereferenced after the loop.
        for (int f = 0; f < startLevel; f++) {
            itemBase1 = new Base(getNewPosition(), this);
            itemBase.setNextBase(itemBase1);
            itemBase = itemBase1;
        }
        itemBase1.setEnd(true);
        vw.setStartBase(startBase);
        vw.invalidate();
    }

    /**
     * Handles a countdown that reached zero. It stops the countdown, plays the timeout sound,
     * shows the points reached in yellow and puts the menu back.
     */
    public void resetLevel() {
        if (handlerTimer != null) {
            handlerTimer.removeCallbacks(runTimer);
            vw.setInGame(false);
            Environment.getInstance().getSoundManager()
                    .playSingle(SoundManager.SOUNDTIMEOUT, false, 1);
            txtMessage.setText(getString(R.string.timeout) + " "
                    + Integer.toString(points));
            txtStart.setVisibility(View.VISIBLE);
            txtMessage.setTextColor(Color.YELLOW);
            txtMessage.setVisibility(View.VISIBLE);
        }
        layoutStartMenu.setVisibility(View.VISIBLE);
        if (Environment.getInstance().getSettings().getRecord() > 0) {
            txtRecord.setText(Integer.toString(Environment.getInstance()
                    .getSettings().getRecord()));
            imgRecord.setVisibility(View.VISIBLE);
            txtRecord.setVisibility(View.VISIBLE);
        } else {
            txtRecord.setVisibility(View.GONE);
            imgRecord.setVisibility(View.GONE);
        }

        // The score is dropped and the level reset, so the next START takes the level-1 branch and
        // restores the starting timeout.
        points = 0;
        startLevel = 1;
    }

    /**
     * Same flow as levelCompleted but with the completion sound and message. startLevel is left
     * past endLevel, so the count-up shows the game-completed text until START resets it.
     */
    public void gameFinished() {
        if (handlerTimer != null) {
            vw.setInGame(false);
            handlerTimer.removeCallbacks(runTimer);
            Environment.getInstance().getSoundManager()
                    .playSingle(SoundManager.SOUNDCOMPLETED, false, 1);
            handlerTimerPoint.postDelayed(runTimerPoint, 300);
            txtMessage.setText(getString(R.string.gamecompleted)
                    + Integer.toString(points));

            txtMessage.setTextColor(Color.WHITE);
            txtMessage.setVisibility(View.VISIBLE);
        }
        layoutStartMenu.setVisibility(View.VISIBLE);
        if (Environment.getInstance().getSettings().getRecord() > 0) {
            txtRecord.setText(Integer.toString(Environment.getInstance()
                    .getSettings().getRecord()));
            imgRecord.setVisibility(View.VISIBLE);
            txtRecord.setVisibility(View.VISIBLE);
        } else {
            txtRecord.setVisibility(View.GONE);
            imgRecord.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses a random point that keeps a minimum distance from every base in startBase's chain.
     * The last base in the chain needs 3× the normalized untouched radius, and every other base
     * needs 2×. On any conflict it draws a new point and restarts the walk from startBase. If
     * startBase is null, the first random point is returned unchecked.
     */
    Position getNewPosition() {

        Position newPos = null;
        Base itemBase = startBase;
        newPos = getPosInView();
        // ---fix radius
        Environment.getInstance().RADIUS_BASE_TOUCHED = Environment
                .getInstance().RADIUS_BASE_TOUCHED_START;
        Environment.getInstance().RADIUS_BASE_UNTOUCHED = Environment
                .getInstance().RADIUS_BASE_UNTOUCHED_START;
        // Counts checks since the last shrink. Every 500 checks both radii drop by RADIUS_STEP, so
        // crowded layouts can still be filled. Because the radii live in Environment, the reduced
        // values stay in effect until the next call resets them to their start values.
        int retry = 0;
        while (itemBase != null) {
            retry++;
            // Shrink the radii after too many failed placements
            if (retry > 500) {
                retry = 0;
                Environment.getInstance().RADIUS_BASE_TOUCHED = Environment
                        .getInstance().RADIUS_BASE_TOUCHED
                        - Environment.getInstance().RADIUS_STEP;
                Environment.getInstance().RADIUS_BASE_UNTOUCHED = Environment
                        .getInstance().RADIUS_BASE_UNTOUCHED
                        - Environment.getInstance().RADIUS_STEP;
            }
            float dis = Util.distance(itemBase.getPos().getX(), itemBase
                    .getPos().getY(), newPos.getX(), newPos.getY());
            // A base with a successor only needs 2 radii of clearance.
            if (itemBase.getNextBase() != null && dis < Environment.getInstance().normalize(Environment
                    .getInstance().RADIUS_BASE_UNTOUCHED) * 2) {
                newPos = getPosInView();
                itemBase = startBase;
            } else if (itemBase.getNextBase() == null && dis < Environment.getInstance().normalize(Environment
                    .getInstance().RADIUS_BASE_UNTOUCHED) * 3) {
                // The current tail of the chain, which the next base will link from, needs the
                // wider 3-radius clearance.
                newPos = getPosInView();
                itemBase = startBase;
            } else {
                itemBase = itemBase.getNextBase();
            }
        }



        return newPos;
    }

    /**
     * Keeps the point one normalized untouched radius away from every edge of the game view. For
     * example, width 1080 and radius 60 give x = random·960 + 60, so x lies in 60..1019 after the
     * int cast. It relies on the view already being laid out.
     */
    Position getPosInView() {


        int newPosX = (int) (Math.random() * (vw.getWidth() - Environment.getInstance().normalize(Environment
                .getInstance().RADIUS_BASE_UNTOUCHED) * 2) + Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED));
        int newPosY = (int) (Math.random() * (vw.getHeight() - Environment.getInstance().normalize(Environment
                .getInstance().RADIUS_BASE_UNTOUCHED) * 2) + Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED));

        return new Position(newPosX, newPosY);
    }

    /**
     * Pauses the banner and redraw loop and releases the Environment; onResume restarts all three.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        StopRefreshView();
        Environment.getInstance().release();
        super.onPause();
    }

    /***
     * Tracker. If the trackers are not initialized then initialize them else
     * return current trackers.
     *
     * @param trackerId
     *            Id of the tracker user wants to retrieve.
     * @return tracker.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        // Synchronized because the tracker map is checked and filled in two steps.
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            // APP_TRACKER is configured from the app_tracker XML resource; every other TrackerName
            // is created from PROPERTY_ID.
            Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics
                    .newTracker(R.xml.app_tracker) : analytics
                    .newTracker(PROPERTY_ID);

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    @Override
    public void onDestroy() {
        StopRefreshView();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    /**
     * Starts the redraw loop once. The flag makes the second call from onStart or onResume do
     * nothing.
     */
    private void StartRefreshView() {
        if (!StartRefreshViewState) {

            StartRefreshViewState = true;
            handlerRefresh.postDelayed(runRefresh, 40);
        }
    }

    /**
     * Clears the flag as well as the pending callback, so a later StartRefreshView posts the loop
     * again.
     */
    private void StopRefreshView() {
        StartRefreshViewState = false;

        handlerRefresh.removeCallbacks(runRefresh);
    }

    @Override
    protected void onStop() {
        // Reports the stop to Analytics and Environment and halts redraws; onStart reverses the
        // Analytics and redraw parts.
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        Environment.getInstance().GameHelperOnStop();
        StopRefreshView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Environment.getInstance().GameHelperOnActivityResult(requestCode,
                resultCode, intent);

    }

    @Override
    protected void onStart() {
        super.onStart();
        StartRefreshView();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StartRefreshView();
        if (adView != null) {
            adView.resume();
        }
        Environment.getInstance().resume();
    }

    public void onBackPressed() {

        // If AppRater shows its rating dialog, the back press is consumed; otherwise the activity
        // handles it as usual.
        if (!AppRater.showUnobtrusiveRateDialog(this))
            super.onBackPressed();
    }

    /**
     * Chooses the backdrop by level band: 1–9, 10–19, 20–29 and 30–39 each get their own image,
     * and 40 through endLevel share the fifth. Values outside 1..endLevel leave the current image
     * in place.
     */
    private void refreshBackground() {
        if (startLevel > 0 && startLevel < 10)
            backGround.setBackgroundResource(R.drawable.back1);
        if (startLevel > 9 && startLevel < 20)
            backGround.setBackgroundResource(R.drawable.back2);
        if (startLevel > 19 && startLevel < 30)
            backGround.setBackgroundResource(R.drawable.back3);
        if (startLevel > 29 && startLevel < 40)
            backGround.setBackgroundResource(R.drawable.back4);
        if (startLevel > 39 && startLevel <= endLevel)
            backGround.setBackgroundResource(R.drawable.back5);

    }

}
