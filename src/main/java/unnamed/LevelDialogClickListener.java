package unnamed;

import android.app.Dialog;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * The OK button of the level dialog: closes it.
 */
public class LevelDialogClickListener extends InfoDialogClickListener {
    /**
     * Behaves exactly as InfoDialogClickListener; only the name differs.
     */
    public LevelDialogClickListener(FlatGameActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
