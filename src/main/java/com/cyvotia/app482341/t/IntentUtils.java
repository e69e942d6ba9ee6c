package com.cyvotia.app482341.t;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers for handing a URL to whatever app the system picks for ACTION_VIEW.
 */
public final class IntentUtils {

    /**
     * Given a Context and a url, passed the url through to the system to
     * resolve and have it open the proper app.
     *
     * @param context Activity context to search for a url resolver
     * @param url     A URL, e.g. "http://google.com"
     * @return true if it could resolve it, false otherwise
     */
    public static boolean open(final Context context, final String url) {
        // Resolving first means a URL no app can handle returns false instead of throwing
        // ActivityNotFoundException.
        final Intent intent = resolve(context, url);
        if (intent != null) {
            // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Returns an Intent for opening the given URL.
     * Null if no activity can handle the URL.
     *
     * @param context Activity context to search for URL resolver
     * @param url     A URL, e.g. "http://google.com"
     * @return an Intent capable of opening the URL
     */
    public static Intent resolve(final Context context, final String url) {
        final Uri uri = Uri.parse(url);
        final Intent defaultIntent = new Intent();
        defaultIntent.setAction(Intent.ACTION_VIEW);
        defaultIntent.setData(uri);
        // Null means no installed activity accepts this URI for viewing.
        if (defaultIntent.resolveActivity(context.getPackageManager()) != null) {
            return defaultIntent;
        } else {
            return null;
        }
    }
}
