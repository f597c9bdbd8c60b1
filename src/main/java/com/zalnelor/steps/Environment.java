/*
 * Holds the game's shared state in one lazily created singleton: the Activity context, settings,
 * sound manager, screen size and density, difficulty values, the egg score and the tuning values
 * for base radii and strokes. setContext must run first, because it loads settings, builds the
 * sound manager and reads the display size that normalize and other callers rely on. Google Play
 * Games access goes through a GameHelper built on first use. Leaderboard, achievements and score
 * requests set flags first, so the sign-in listener can finish them if sign-in completes later.
 */
package com.zalnelor.steps;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

public  class Environment {

    Settings settings;
    /**
     * Must be an Activity: setContext and the game-services code cast it.
     */
    Context context;
    SoundManager soundManager;
    Vibrator vibrator;

	/**
	 * Set by setContext from the default display; normalize scales against the width.
	 */
	int screenWidth, screenHeight;
    float density;
    boolean debugMode;
    /**
     * Begins as a plain Dialog made in getGameHelper; the show methods swap in a ProgressDialog
     * only once this is non-null.
     */
    Dialog progressDialog;
    /**
     * Null until getGameHelper first runs, which is why GameHelperOnStop checks it directly.
     */
    GameHelper mHelper;
    /**
     * Read and written through getEggScore and setEggScore.
     */
    int diamondScore;
    private float difficulty;
    private float stepDifficulty;
    private float ratio;


    /**
     * Used for every leaderboard intent and score submission.
     */
    String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
    /**
     * Request code for the achievements screen; the leaderboard screen uses 1.
     */
    int REQUEST_ACHIEVEMENTS = 100;

    public float getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(float difficulty) {
        this.difficulty = difficulty;
    }

    public float getStepDifficulty() {
        return stepDifficulty;
    }

    public void setStepDifficulty(float stepDifficulty) {
        this.stepDifficulty = stepDifficulty;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public int getEggScore() {
        return diamondScore;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean dbg) {
        debugMode = dbg;
    }

    public void setEggScore(int diamondScore) {
        this.diamondScore = diamondScore;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each call builds a new Settings and SoundManager. The Activity cast throws
     * ClassCastException for any other Context.
     */
    public void setContext(Context context) {
        this.context = context;
        settings = new Settings(context);
        settings.load();
        soundManager = new SoundManager(context);
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Caches the service after the first lookup; returns null and caches nothing while no context
     * is set.
     */
    public Vibrator getVibrator() {
        if (vibrator == null) {
            if (context != null)
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    /**
     * getGameHelper creates the helper on first use and begins sign-in when not signed in, so this
     * call can prompt the user.
     */
    public void GameHelperOnStart(Activity act) {
        if (getGameHelper() != null)
            mHelper.onStart(act);
    }

    /**
     * Does nothing if the helper was never created; the dialog is dismissed before the helper
     * stops.
     */
    public void GameHelperOnStop() {
        if (mHelper != null) {
            if (progressDialog != null)
                progressDialog.dismiss();
            mHelper.onStop();
        }
    }

    /**
     * Also creates the helper and may start sign-in, like GameHelperOnStart.
     */
    public void GameHelperOnActivityResult(int request, int response, Intent data) {

        if (getGameHelper() != null)
            mHelper.onActivityResult(request, response, data);
    }

    private String getLEADERBOARD_ID() {
        return LEADERBOARD_ID;
    }

    private int getREQUEST_ACHIEVEMENTS() {
        return REQUEST_ACHIEVEMENTS;
    }

    /**
     * Pending requests: cleared either in onSignInSucceeded or at once when already signed in.
     */
    boolean requestLeaderBoard = false;
    boolean requestAchievements = false;

    /**
     * The request flag is set before sign-in starts so that onSignInSucceeded can open the
     * leaderboard if sign-in finishes later. If already signed in, the intent is started at once
     * and the flag is cleared.
     */
    public void showLeaderBoard() {
        if (progressDialog != null) {
            progressDialog = ProgressDialog.show(context, "", "Please wait...");
        }
        requestLeaderBoard = true;
        // On first use getGameHelper builds the helper, and onStart then connects it.
        if (mHelper == null)
            if (getGameHelper() != null)
                mHelper.onStart((Activity) context);

        // The helper exists by now, so this call only restarts sign-in if the user is still signed
        // out.
        if (getGameHelper() != null && mHelper.isSignedIn()) {
            requestLeaderBoard = false;
            ((Activity) context).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(),
                    Environment.getInstance().getLEADERBOARD_ID()), 1);
            progressDialog.dismiss();
        }


    }

    /**
     * Follows the same deferred pattern as showLeaderBoard, using requestAchievements and
     * REQUEST_ACHIEVEMENTS as the request code.
     */
    public void showAchievements() {

        if (progressDialog != null) {
            progressDialog = ProgressDialog.show(context, "", "Please wait...");
        }
        requestAchievements = true;

        if (mHelper == null)
            if (getGameHelper() != null)
                mHelper.onStart((Activity) context);

        if (getGameHelper() != null && mHelper.isSignedIn()) {
            requestAchievements = false;
            ((Activity) context).startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), Environment.getInstance().getREQUEST_ACHIEVEMENTS());
            progressDialog.dismiss();
        }
    }


    /**
     * Only the latest value is kept; a second setScore before sign-in overwrites the first.
     */
    boolean postScoreToLeaderBoard = false;
    int postScoreToLeaderBoardScore = 0;

    /**
     * The score is always recorded as pending. When already signed in, it is also submitted at
     * once, but the pending flag stays set, so a later onSignInSucceeded submits it again.
     */
    public void setScore(int value) {

        this.postScoreToLeaderBoard = true;
        this.postScoreToLeaderBoardScore = value;

        if (getGameHelper() != null && mHelper.isSignedIn()) {
            Games.Leaderboards.submitScore(mHelper.getApiClient(), Environment.getInstance().getLEADERBOARD_ID(), value);
        }

    }


    /**
     * On the first call it builds the helper with the value 7, attaches the listener and calls
     * setup. On every call, a signed-out helper begins user-initiated sign-in.
     */
    private GameHelper getGameHelper() {

        if (mHelper == null) {
            progressDialog = new Dialog(this.context);
            mHelper = new GameHelper((Activity) this.context, 7);
            GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
                @Override
                public void onSignInSucceeded() {

                    // Each flag is cleared before its action, so one request opens its screen only
                    // once.
                    if (requestLeaderBoard) {
                        requestLeaderBoard = false;
                        ((Activity) context).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(),
                                Environment.getInstance().getLEADERBOARD_ID()), 1);
                        progressDialog.dismiss();
                    }

                    if (postScoreToLeaderBoard) {
                        postScoreToLeaderBoard = false;
                        Games.Leaderboards.submitScore(mHelper.getApiClient(), Environment.getInstance().getLEADERBOARD_ID(), postScoreToLeaderBoardScore);
                    }

                    if (requestAchievements) {
                        requestAchievements = false;
                        ((Activity) context).startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), Environment.getInstance().getREQUEST_ACHIEVEMENTS());
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onSignInFailed() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            };
            mHelper.setup(gameHelperListener);

        }

            if (!mHelper.isSignedIn())
            {
                mHelper.beginUserInitiatedSignIn();
            }


        return mHelper;

    }


    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    static Environment instance;

    /**
     * Every class reaches this state through this shared instance.
     */
    public static Environment getInstance() {
        if (instance == null) {
            instance = new Environment();
        }
        return instance;
    }

    /**
     * Scales a length given for an 800-pixel-wide screen, e.g. 140 on a 1080-wide screen gives 140
     * * 1080 / 800 = 189.
     */
    public float normalize(float pixel) {
        return pixel * screenWidth / 800;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * The null checks cover calls made before setContext.
     */
    public void release() {
        if (soundManager != null)
            soundManager.release();
    }

    public void resume() {
        if (soundManager != null)
            soundManager.resume();

    }


    /**
     * Radii are in 800-wide units and go through normalize. The current touched and untouched
     * values start at the _START values.
     */
    public float RADIUS_STEP = 1;
    public float RADIUS_BASE_TOUCHED_START = 140;
    public float RADIUS_BASE_UNTOUCHED_START = 130;
    public float RADIUS_BASE_TOUCHED =RADIUS_BASE_TOUCHED_START;
    public float RADIUS_BASE_UNTOUCHED =RADIUS_BASE_UNTOUCHED_START;
    public int STROKE_LINK_TOUCHED = 10;
    public int STROKE_LINK_UNTOUCHED = 4;

    public int BASE_SPEED = 60;
    public int BASE_AMP = 2;

}
