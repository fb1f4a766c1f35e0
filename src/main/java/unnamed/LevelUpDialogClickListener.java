package unnamed;

import android.app.Dialog;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * The OK button of the level-up dialog: closes it.
 */
public class LevelUpDialogClickListener extends InfoDialogClickListener {
    /**
     * Behaves exactly as InfoDialogClickListener; only the name differs.
     */
    public LevelUpDialogClickListener(FlatGameActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
