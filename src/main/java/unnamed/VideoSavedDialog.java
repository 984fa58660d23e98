package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.elrotro.inhan.activity.LieAct;
import com.elrotro.inhan.photocollage.vic.R;

import java.io.File;

/**
 * Tells that a clip was saved and offers to make a GIF of it.
 */
public class VideoSavedDialog extends AlertDialog {

    public VideoSavedDialog(Context context, File clip) {
        super(context);
        setMessage(context.getString(R.string.core_video_saved));
        setButton(BUTTON_POSITIVE, context.getString(R.string.core_make_gif), (d, w) ->
                context.startActivity(new Intent(context, LieAct.class).putExtra(Constants.imagePathKey, clip.getAbsolutePath())));
    }
}
