package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

import java.util.ArrayList;

/**
 * Shows the wins computeWins found, one step a message: arg1 is the step, first the lines of
 * three icons, then the lines of two bonus icons. Step 0 pays; after the last step the game is
 * reset for the next spin.
 */
public class MessageHandler extends Handler {
    private final FlatGameActivity activity;

    public MessageHandler(FlatGameActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both lists are read afresh for every message.
        ArrayList<Integer> winLines = FlatGameActivity.getWinLines(activity);
        ArrayList<Integer> winLinesTwoIcons = FlatGameActivity.getWinLinesTwoIcons(activity);
        int step = msg.arg1;
        // Only step 0 stops the spin sound and pays, so later steps never pay twice.
        if (step == 0) {
            // the reels have stopped
            UiUtils.stopSound(FlatGameActivity.getSpinStreamId(activity));
            if (winLines.isEmpty() && winLinesTwoIcons.isEmpty()) {
                // With no wins, the game resets at once and no step is shown.
                FlatGameActivity.resetSpinState(activity, 1);
                return;
            }
            FlatGameActivity.awardWinsStatic(activity);
            // The spin counter goes back to 0 only on a spin that won.
            FlatGameActivity.setSpinsSinceBonus(activity, 0);
        }
        // E.g. two three-icon lines and one two-bonus line: steps 0 and 1 show winLines, step 2
        // shows winLinesTwoIcons[0], step 3 resets. step + 1 is the step sent back when a step
        // ends.
        if (step < winLines.size()) {
            FlatGameActivity.animateWinStatic(activity, winLines.get(step), step + 1);
        } else if (step < winLines.size() + winLinesTwoIcons.size()) {
            FlatGameActivity.showTwoIconWinStatic(activity,
                    winLinesTwoIcons.get(step - winLines.size()), step + 1);
        } else {
            FlatGameActivity.resetSpinState(activity, 1);
        }
    }
}
