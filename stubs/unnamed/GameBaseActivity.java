/*
 * Stand-in for the games-service sign-in base activity: signed out at first, beginSignIn signs in
 * here on the device, with no account and no server. onSpinMilestone is a plain hook.
 */
package unnamed;

import android.app.Activity;

public class GameBaseActivity extends Activity {
    private Object apiClient;

    public boolean isSignedIn() {
        return apiClient != null;
    }

    /**
     * @return the signed-in client handed to Games, null when signed out
     */
    public Object getApiClient() {
        return apiClient;
    }

    public void beginSignIn() {
        apiClient = new Object();
    }

    public void onSpinMilestone() {
    }
}
