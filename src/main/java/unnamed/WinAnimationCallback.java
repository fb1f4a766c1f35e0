/*
 * Restores the board after one three-icon win line has been animated, then asks the message
 * handler for the next step. It holds the three reel IconViews with the bitmaps they showed before
 * the animation, plus the three win-icon ImageViews that were placed in the game frame. run puts
 * each bitmap back, removes the win icons from the frame, clears every reel adapter's winning
 * index and hides the pay lines. Only then does it send the next step, so a line is fully cleaned
 * up before the next one is shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * Ends the win animation of a line: the icons come back, the win icons go, and the handler
 * goes on with the next step.
 */
public class WinAnimationCallback implements Runnable {
    private final FlatGameActivity activity;
    private final IconView one;
    private final Bitmap bitmapOne;
    private final IconView two;
    private final Bitmap bitmapTwo;
    private final IconView three;
    private final Bitmap bitmapThree;
    private final ImageView winIconOne;
    private final ImageView winIconTwo;
    private final ImageView winIconThree;
    private final int nextStep;

    public WinAnimationCallback(FlatGameActivity activity, IconView one, Bitmap bitmapOne,
                                IconView two, Bitmap bitmapTwo, IconView three, Bitmap bitmapThree,
                                ImageView winIconOne, ImageView winIconTwo, ImageView winIconThree,
                                int nextStep) {
        this.activity = activity;
        this.one = one;
        this.bitmapOne = bitmapOne;
        this.two = two;
        this.bitmapTwo = bitmapTwo;
        this.three = three;
        this.bitmapThree = bitmapThree;
        this.winIconOne = winIconOne;
        this.winIconTwo = winIconTwo;
        this.winIconThree = winIconThree;
        this.nextStep = nextStep;
    }

    @Override
    public void run() {
        one.setImageBitmap(bitmapOne);
        two.setImageBitmap(bitmapTwo);
        three.setImageBitmap(bitmapThree);

        FrameLayout gameFrame = FlatGameActivity.getGameFrame(activity);
        gameFrame.removeView(winIconOne);
        gameFrame.removeView(winIconTwo);
        gameFrame.removeView(winIconThree);

        FlatGameActivity.getReelOne(activity).getViewAdapter().setWinningIndex(-1);
        FlatGameActivity.getReelTwo(activity).getViewAdapter().setWinningIndex(-1);
        FlatGameActivity.getReelThree(activity).getViewAdapter().setWinningIndex(-1);
        FlatGameActivity.hideWinLinesStatic(activity);

        // what is 0 and arg1 carries nextStep. The handler reads arg1 as the index into the win
        // lines followed by the two-icon lines, so a nextStep one past the last of them makes it
        // reset the game.
        Message.obtain(FlatGameActivity.getHandler(activity), 0, nextStep, 0).sendToTarget();
    }
}
