package unnamed;

import android.app.Dialog;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * The OK button of the bankrupt dialog: closes it.
 */
public class BankruptDialogClickListener extends InfoDialogClickListener {
    /**
     * Adds nothing to InfoDialogClickListener; only the name differs.
     */
    public BankruptDialogClickListener(FlatGameActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
