package unnamed;

import android.os.Message;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * Ends the highlight of a two-bonus-icon line and lets the handler go on with the next step.
 */
public class TwoIconWinTask implements Runnable {
    private final FlatGameActivity activity;
    private final int nextStep;

    public TwoIconWinTask(FlatGameActivity activity, int nextStep) {
        this.activity = activity;
        this.nextStep = nextStep;
    }

    @Override
    public void run() {
        FlatGameActivity.hideWinLinesStatic(activity);
        // arg1 carries the next step; MessageHandler reads msg.arg1.
        Message.obtain(FlatGameActivity.getHandler(activity), 0, nextStep, 0).sendToTarget();
    }
}
