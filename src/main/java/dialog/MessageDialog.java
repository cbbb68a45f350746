/*
 * A DialogFragment showing one AlertDialog whose title, message and single button label come from
 * newInstance. The button has no listener, so a tap only dismisses the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class MessageDialog extends DialogFragment {
    String message;
    private String title;
    private String button;

    public static MessageDialog newInstance(String message, String title, String button) {
        MessageDialog dialog = new MessageDialog();
        dialog.message = message;
        dialog.title = title;
        dialog.button = button;
        return dialog;
    }

    public boolean isShowing() {
        // False before the dialog is created and once getDialog gives null again.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).setPositiveButton(button, null).create();
    }
}
