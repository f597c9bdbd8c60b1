// Stand-in for the game-services helper, which is not served here: sign-in always succeeds and,
// as with the real service, is answered on the main thread after the call has returned; stopping
// disconnects, so the next request signs in again.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    final GoogleApiClient client = new GoogleApiClient();
    GameHelperListener listener;
    boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /**
     * Always succeeds without any sign-in screen, unlike the real helper, which can fail.
     */
    public void beginUserInitiatedSignIn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!signedIn) {
                    signedIn = true;
                    listener.onSignInSucceeded();
                }
            }
        });
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
        signedIn = false;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public GoogleApiClient getApiClient() {
        return client;
    }
}
