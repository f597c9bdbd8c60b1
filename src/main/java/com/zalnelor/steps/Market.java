/*
 * Maps each AppStore value to two string prefixes, one for the store app's own URI scheme and one
 * for the store's web page. CURRENT_APP_STORE picks which store the app uses.
 */
package com.zalnelor.steps;

//-------Define Application Store
public final class Market {
    public enum AppStore {
        AMAZON, GOOGLE, OPERA
    };

    private static final String AMAZON_APP_STORE = "amzn://apps/android?p=";
     private static final String GOOGLE_APP_STORE = "market://details?id=";
    private static final String OPERA_APP_STORE = "";

    private static final String AMAZON_APP_WEB_STORE = "http://www.amazon.com/gp/mas/dl/android?p=";
    private static final String GOOGLE_APP_WEB_STORE = "http://play.google.com/store/apps/details?id=";
    private static final String OPERA_APP_WEB_STORE = "http://apps.opera.com/it_it/eco_flash_led_flashlight.html";

    /**
     * Fixed at compile time; callers pass this value to the two lookup methods below.
     */
    public static final AppStore CURRENT_APP_STORE = AppStore.GOOGLE;

    /**
     * Returns the store-app prefix for the given store. For AMAZON and GOOGLE the prefix ends in
     * '=', so the caller appends the package name.
     */
    public static String getAppStoreURI(AppStore currentappstore) {
        String s = null;
        switch (currentappstore) {
            case AMAZON:
                s = AMAZON_APP_STORE;
                break;
            case GOOGLE:
                s = GOOGLE_APP_STORE;
                break;
            case OPERA:
                s = OPERA_APP_STORE;
                break;
            // Reached only by an AppStore value without its own case; it falls back to the GOOGLE
            // prefix.
            default:
                s = GOOGLE_APP_STORE;
                break;
        }
        return s;
    }

    /**
     * Web counterpart of getAppStoreURI, with the same GOOGLE fallback for values without a case.
     */
    public static String getWebAppStoreURI(AppStore currentappstore) {
        String s = null;
        switch (currentappstore) {
            case AMAZON:
                s = AMAZON_APP_WEB_STORE;
                break;
            case GOOGLE:
                s = GOOGLE_APP_WEB_STORE;
                break;
            case OPERA:
                s = OPERA_APP_WEB_STORE;
                break;
            default:
                s = GOOGLE_APP_WEB_STORE;
                break;
        }
        return s;
    }

}
