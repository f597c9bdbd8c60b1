// Stand-in for a Google Analytics tracker, which is not served here.
package com.google.android.gms.analytics;

/**
 * Has no send method, unlike the real tracker.
 */
public class Tracker {
}
