package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * The OK button of the info dialog: closes it. The other dialogs' buttons do the same.
 */
public class InfoDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    /**
     * The activity is accepted so subclasses can pass it on, but it is not kept.
     */
    public InfoDialogClickListener(FlatGameActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
