// Stand-in for Google Play services' client, which is not served here: it holds the best score
// submitted to each leaderboard id.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    /**
     * The real client holds no such map.
     */
    public final Map<String, Long> scores = new HashMap<String, Long>();
}
