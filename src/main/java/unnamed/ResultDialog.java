package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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
        Glide.with(context).load(gif).into(image);
        setView(image);
        setButton(BUTTON_POSITIVE, context.getString(R.string.core_share), (d, w) -> StringDecoder.shareFile(context, gif));
    }
}
