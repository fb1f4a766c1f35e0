package unnamed;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;
import com.ralnevex.slotmachine2048.wheel.WheelView;

/**
 * Marks the game busy while the reels turn, until the last reel has stopped.
 */
public class ReelScrollListener implements WheelScrollListener {
    private final FlatGameActivity activity;

    public ReelScrollListener(FlatGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView reel) {
        FlatGameActivity.setBusy(activity, true);
    }

    @Override
    public void onScrollingFinished(WheelView reel) {
        // Reel three starts last, so the game stays busy until that reel has stopped.
        if (reel == FlatGameActivity.getReelThree(activity)) {
            FlatGameActivity.setBusy(activity, false);
        }
    }
}
