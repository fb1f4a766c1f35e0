package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

/**
 * A frame animation that tells a listener when its one-shot run has shown its last frame.
 */
public class ReelAnimation extends AnimationDrawable {
    private Runnable onFinishListener;

    public void setOnFinishListener(Runnable listener) {
        onFinishListener = listener;
    }

    @Override
    public void run() {
        // super.run advances to the next frame first, so getCurrent is the frame just shown.
        super.run();
        int lastFrame = getNumberOfFrames() - 1;
        // The listener is scheduled for when the last frame's time is up, and only in one-shot
        // mode.
        if (isOneShot() && onFinishListener != null && getCurrent() == getFrame(lastFrame)) {
            scheduleSelf(onFinishListener, SystemClock.uptimeMillis() + getDuration(lastFrame));
        }
    }
}
