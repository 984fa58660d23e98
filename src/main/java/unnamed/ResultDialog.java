package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.elrotro.inhan.photocollage.vic.R;

import java.io.File;

/**
 * Shows the made GIF with a Share button.
 */
public class ResultDialog extends AlertDialog {

    public ResultDialog(Context context, File gif) {
        super(context);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // The view has no height until it shows a picture, so the GIF is loaded at its own size.
        Glide.with(context).load(gif).override(Target.SIZE_ORIGINAL).into(image);
        setView(image);
        setButton(BUTTON_POSITIVE, context.getString(R.string.core_share), (d, w) -> Utils.shareFile(context, gif));
    }
}
