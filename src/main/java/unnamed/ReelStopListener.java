/*
 * Starts the win computation only when the reel held as reel three reports its stop and ignores
 * the stops of the other reels. Reel three is started last, so its stop comes last.
 */
package unnamed;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;
import com.ralnevex.slotmachine2048.wheel.WheelView;

/**
 * Computes the wins once the last reel has stopped.
 */
public class ReelStopListener implements ReelListener {
    private final FlatGameActivity activity;

    public ReelStopListener(FlatGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReelStopped(WheelView reel) {
        // Identity comparison: only the exact WheelView instance returned for reel three triggers
        // the computation.
        if (reel == FlatGameActivity.getReelThree(activity)) {
            FlatGameActivity.computeWinsStatic(activity);
        }
    }
}
