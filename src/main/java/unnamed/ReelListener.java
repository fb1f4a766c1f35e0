package unnamed;

import com.ralnevex.slotmachine2048.wheel.WheelView;

/**
 * Hears a reel stop.
 */
public interface ReelListener {
    /**
     * Called after the reel's scroll listeners, with its current item already set to the stop.
     */
    void onReelStopped(WheelView reel);
}
