package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The game's scaled bitmaps by drawable id, sized in KB.
 */
public class BitmapCache extends LruCache<Integer, Bitmap> {
    public BitmapCache(Context context, int sizeKb) {
        // Capacity is in KB, the unit sizeOf returns; the context is not kept.
        super(sizeKb);
    }

    @Override
    protected int sizeOf(Integer resId, Bitmap bitmap) {
        // Whole KB, rounded down: a 4000-byte bitmap counts as 3.
        return bitmap.getByteCount() / 1024;
    }
}
