/*
 * Stand-in for the Answers analytics service, which is not rebuilt here: it only writes each
 * event to the log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view " + event);
    }

    public void logSearch(SearchEvent event) {
        Log.i("Answers", "search " + event);
    }
}
