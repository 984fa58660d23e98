/* Small working replacement for the esafirm image picker (not served): opens ImagePickerActivity and reads its result. */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePickerLauncher {

    public static final int REQUEST_CODE = 553;
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    public Activity activity;
    public Config config = new Config();

    public static class Config {
        /** -1 = many, 1 = one. */
        public int maxCount = 1;
        public int theme;

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setTheme(int theme) {
            this.theme = theme;
        }
    }

    public static class Builder extends ImagePickerLauncher {
        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Only maxCount and theme reach the picker screen in this stub; the esafirm picker's other
     * options, such as folder mode or the camera, have no counterpart here.
     */
    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("maxCount", config.maxCount);
        intent.putExtra("theme", config.theme);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean isPickerResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    public static Image getFirstImage(Intent data) {
        ArrayList<Image> images = data == null ? null : data.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}
