/*
 * Daily sign-in dialog that lists the given items one per line as its message; its sign-in button
 * calls the listener and leaves the dialog open. setData works before or after the dialog exists,
 * because onCreateDialog reads the stored list.
 */
package signin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class SignInDialog extends DialogFragment {
    public interface Listener {
        void onSignIn();
    }

    private Listener listener;
    private ArrayList<?> data = new ArrayList<>();

    public static SignInDialog newInstance() {
        return new SignInDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<?> data) {
        this.data = data;
        if (getDialog() != null) {
            ((AlertDialog) getDialog()).setMessage(TextUtils.join("\n", data));
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("每日签到").setMessage(TextUtils.join("\n", data)).setPositiveButton("签到", null).create();
    }

    @Override
    public void onStart() {
        // The AlertDialog's buttons exist only once it is shown, which super.onStart does, so the
        // listener is attached after that call. A null listener makes a tap throw.
        super.onStart();
        // Set here, not in the builder, so that a tap leaves the dialog open.
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.onSignIn());
    }
}
