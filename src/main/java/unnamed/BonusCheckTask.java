package unnamed;

import android.view.View;

import com.ralnevex.slotmachine2048.R;
import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * Shows the hourly bonus icon once more than an hour has passed since the bonus was last
 * taken, and checks again a minute later.
 */
public class BonusCheckTask implements Runnable {
    private static final long BONUS_INTERVAL = 60 * 60 * 1000; // an hour in milliseconds
    private final FlatGameActivity activity;

    public BonusCheckTask(FlatGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long lastBonusTime = Prefs.getLong(activity.getString(R.string.scheduled_bonus_key), 0L);
        // Strictly more than an hour. The default 0 means the bonus was never taken, so the icon
        // shows on the first check.
        if (System.currentTimeMillis() - lastBonusTime > BONUS_INTERVAL) {
            FlatGameActivity.getBonusIcon(activity).setVisibility(View.VISIBLE);
            FlatGameActivity.startBonusAnimation(activity);
        }
        // The check is rescheduled on every run, whether the icon was shown or not.
        FlatGameActivity.scheduleBonusCheck(activity);
    }
}
