package unnamed;

import android.app.Dialog;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * The OK button of the hourly bonus dialog: closes it.
 */
public class HourlyBonusClickListener extends InfoDialogClickListener {
    /**
     * Behaves exactly as InfoDialogClickListener; only the name differs.
     */
    public HourlyBonusClickListener(FlatGameActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
