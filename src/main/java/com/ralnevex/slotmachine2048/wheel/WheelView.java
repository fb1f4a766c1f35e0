/*
 * Draws a reel as a vertical window of visibleItems adapter views, with currentItem in the middle
 * row, and animates scrolling by whole items. scroll runs a decelerating ValueAnimator that feeds
 * the fractional scrollOffset, which onDraw adds to currentItem to place each row. When the
 * animation ends, scroll commits the new currentItem, clears the offset, and then tells the scroll
 * listeners and the reel listeners in turn. Every index passes through wrap, so an adapter with at
 * least one item must be set before the view is measured or drawn, or before any item is set or
 * asked for.
 */
package com.ralnevex.slotmachine2048.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import unnamed.ReelAdapter;
import unnamed.ReelListener;
import unnamed.WheelScrollListener;

/**
 * A reel: shows visibleItems items of its adapter, the current item in the middle row, and
 * scrolls by whole items.
 */
public class WheelView extends View {
    private ReelAdapter viewAdapter;
    private int visibleItems = 3;
    /**
     * Kept in 0..count-1 by wrap, both here and after each scroll.
     */
    private int currentItem;
    private boolean cyclic;
    // items scrolled so far by the running scroll
    private float scrollOffset;
    private final ArrayList<ReelListener> reelListeners = new ArrayList<>();
    private final ArrayList<WheelScrollListener> scrollListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(ReelAdapter adapter) {
        viewAdapter = adapter;
        requestLayout();
    }

    public ReelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = wrap(index);
        invalidate();
    }

    public void addReelListener(ReelListener listener) {
        reelListeners.add(listener);
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * scroll by a number of items, negative ones backwards
     * @param items items to scroll by
     * @param time scroll time in ms
     */
    public void scroll(final int items, int time) {
        // The end position is worked out from this captured start, so the reel ends on startItem
        // plus items no matter what currentItem holds while the animation runs.
        final int startItem = currentItem;
        // The animated value is the offset in items, not in pixels; the DecelerateInterpolator
        // starts the reel fast and slows it into the stop.
        ValueAnimator scroller = ValueAnimator.ofFloat(0, items);
        scroller.setDuration(time);
        scroller.setInterpolator(new DecelerateInterpolator());
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (WheelScrollListener listener : scrollListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The offset returns to 0 in the same step as currentItem moves, so the drawn
                // position does not jump. For example, on a 9-item strip, start 8 with items 3 is
                // drawn at middle 11 just before the end, which shows wrap(11) = 2 in the middle
                // row, and is then committed as 2 with offset 0.
                scrollOffset = 0;
                currentItem = wrap(startItem + items);
                invalidate();
                // Scroll listeners are told before reel listeners, and each group is told in the
                // order its listeners were added.
                for (WheelScrollListener listener : scrollListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                for (ReelListener listener : reelListeners) {
                    listener.onReelStopped(WheelView.this);
                }
            }
        });
        scroller.start();
    }

    /**
     * get the item view shown in a visible row
     * @param row visible row, 0 at the top
     * @return the adapter's view of that item
     */
    public View getVisibleItemView(int row) {
        // Row 0 is the top row. With 3 visible items, currentItem 0 and a 9-item strip, row 0 is
        // wrap(-1) = 8, row 1 is item 0 and row 2 is item 1.
        return viewAdapter.getItem(wrap(currentItem - visibleItems / 2 + row));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes the reel from the current item's layout params, not from the specs passed in: the
        // width is taken as given and the height is one item times visibleItems. Those params must
        // hold exact pixel sizes.
        ViewGroup.LayoutParams itemParams = viewAdapter.getItem(currentItem).getLayoutParams();
        setMeasuredDimension(itemParams.width, itemParams.height * visibleItems);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division, so any pixels left over from getHeight() stay below the last row.
        int itemHeight = getHeight() / visibleItems;
        float middleItem = currentItem + scrollOffset;
        // Math.floor rather than a cast keeps backward offsets rounding down. With 3 visible,
        // middle 2.4 gives firstItem 2 - 1 = 1, but middle -0.4 gives -1 - 1 = -2, where a cast
        // would give -1.
        int firstItem = (int) Math.floor(middleItem) - visibleItems / 2;
        // one item more on each side, for the rows that are partly shown while scrolling
        for (int index = firstItem - 1; index <= firstItem + visibleItems; index++) {
            // On a non-cyclic reel, indexes past either end of the strip are left blank instead of
            // wrapping.
            if (!cyclic && (index < 0 || index >= viewAdapter.getItemsCount())) {
                continue;
            }
            View item = viewAdapter.getItem(wrap(index));
            // Each item view is measured and laid out to the reel width and one row's height just
            // before it is drawn, since the view is drawn straight onto this canvas rather than
            // added as a child.
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            // Pixel offset of a row: an index equal to middleItem lands visibleItems/2 rows down,
            // in the middle row. For example, with middle 4.25 and 3 visible, index 4 lands at (4
            // - 4.25 + 1) * h = 0.75h.
            canvas.translate(0, (index - middleItem + visibleItems / 2) * itemHeight);
            item.draw(canvas);
            canvas.restore();
        }
    }

    private int wrap(int index) {
        int count = viewAdapter.getItemsCount();
        // The double modulo maps any int, negatives included, into 0..count-1. With 9 items, -1
        // gives (-1 % 9 + 9) % 9 = 8 and 11 gives 2. count must be above zero, or the % throws
        // ArithmeticException.
        return ((index % count) + count) % count;
    }
}
