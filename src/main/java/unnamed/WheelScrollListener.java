package unnamed;

import com.ralnevex.slotmachine2048.wheel.WheelView;

/**
 * Hears a reel start and finish scrolling.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView reel);

    /**
     * Called when the reel has reached its stop, before its ReelListeners hear of it.
     */
    void onScrollingFinished(WheelView reel);
}
