/*
 * An ImageView for one reel icon that stretches its bitmap to fill the whole view, ignoring aspect
 * ratio.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An icon on a reel.
 */
public class IconView extends ImageView {
    public IconView(Context context, Bitmap bitmap) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(bitmap);
    }
}
