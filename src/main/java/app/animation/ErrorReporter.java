/*
 * Static-only: writes an error and its stack trace to the error log under one fixed tag.
 */
package app.animation;

import android.util.Log;

/** Reports handled errors to the log. */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Throwable throwable, String message) {
        // A null message falls back to the throwable's own message, and to the text null when that
        // is null too.
        Log.e(TAG, message != null ? message : String.valueOf(throwable.getMessage()), throwable);
    }
}
