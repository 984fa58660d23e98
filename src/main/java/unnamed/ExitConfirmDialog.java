package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.elrotro.inhan.photocollage.vic.R;

/**
 * Asks on leaving an editor: Save reports true, Leave reports false.
 */
public class ExitConfirmDialog extends AlertDialog {

    public interface Listener {
        void onResult(boolean confirmed);
    }

    public ExitConfirmDialog(Context context, Listener listener) {
        super(context);
        setMessage(context.getString(R.string.core_exit_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.core_save), (d, w) -> listener.onResult(true));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.core_leave), (d, w) -> listener.onResult(false));
    }
}
