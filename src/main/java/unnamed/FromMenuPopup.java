package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrotro.inhan.photocollage.vic.R;

/**
 * Popup of photo sources; its Gallery entry opens the single-image picker.
 */
public class FromMenuPopup extends android.widget.PopupWindow {

    public FromMenuPopup(Activity activity, Context context, View anchor) {
        super(new Button(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button gallery = (Button) getContentView();
        gallery.setText(R.string.core_gallery);
        gallery.setOnClickListener(v -> {
            dismiss();
            ImagePickerLauncher picker = new ImagePickerLauncher.Builder(activity);
            picker.config.setMaxCount(1);
            picker.start();
        });
    }
}
