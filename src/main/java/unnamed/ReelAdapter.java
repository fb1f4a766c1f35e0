package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

import java.util.ArrayList;

/**
 * The strip of a reel: the game's icon ids, one IconView each.
 */
public class ReelAdapter {
    private final FlatGameActivity activity;
    private final ArrayList<Integer> items = new ArrayList<>();
    private final IconView[] views;
    // the item whose win is being shown, -1 for none
    private int winningIndex = -1;

    public ReelAdapter(Context context, ReelStateListener listener) {
        // The context must be the FlatGameActivity, or the cast throws.
        activity = (FlatGameActivity) context;
        for (int iconId : FlatGameActivity.getIconIds(activity)) {
            items.add(iconId);
        }
        // One slot per icon, filled only when the item is first asked for.
        views = new IconView[items.size()];
        // The listener is called from inside the constructor, before it returns.
        listener.onReady();
    }

    public ArrayList<Integer> getItems() {
        return items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setWinningIndex(int index) {
        winningIndex = index;
    }

    /**
     * get the view of an item, made with the cached bitmap when first asked for
     * @param index item index
     * @return IconView
     */
    public IconView getItem(int index) {
        // Each item keeps one view, so every call for an index returns the same IconView. index
        // must be in [0, item count).
        if (views[index] == null) {
            views[index] = new IconView(activity, activity.getCachedBitmap(items.get(index)));
            // WheelView.onMeasure sizes the reel from these params.
            views[index].setLayoutParams(new ViewGroup.LayoutParams(
                    FlatGameActivity.scaleWidth(activity, FlatGameActivity.getIconWidth(activity)),
                    FlatGameActivity.scaleHeight(activity, FlatGameActivity.getIconHeight(activity))));
        }
        return views[index];
    }
}
