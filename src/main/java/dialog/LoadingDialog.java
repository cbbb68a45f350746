/*
 * A MessageDialog whose dialog shows a progress spinner with the given message and no title or
 * button.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

public class LoadingDialog extends MessageDialog {
    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.message = message;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the parent's builder, so title and button fields play no part here.
        return new AlertDialog.Builder(requireContext()).setView(new ProgressBar(requireContext())).setMessage(message).create();
    }
}
