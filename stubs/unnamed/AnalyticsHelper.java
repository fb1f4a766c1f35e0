/*
 * Stand-in for the analytics service: one instance, which records nothing.
 */
package unnamed;

import android.content.Context;

public final class AnalyticsHelper {
    private static AnalyticsHelper instance;

    private AnalyticsHelper() {
    }

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }
}
