/* Small working replacement for the esafirm image picker's screen (not served): lists the image files under the public
   Pictures and DCIM folders; one mode returns the tapped file, many mode toggles files and Done returns them.
   Declared in the manifest; builds its views in code. */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the esafirm picker, which reads images from the device's media store and shows them in a
 * grid, this stub only walks the public Pictures and DCIM folders for jpg, jpeg, png, gif and webp
 * files and lists their paths; any maxCount other than 1 allows unlimited checks, and each
 * returned Image takes its result position as id.
 */
public class ImagePickerActivity extends Activity {

    public final List<String> paths = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra("theme", 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        boolean many = getIntent().getIntExtra("maxCount", 1) != 1;
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(paths);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, many ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, paths));
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        if (many) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(v -> {
                List<String> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(paths.get(i));
                    }
                }
                finishWith(picked);
            });
            root.addView(done);
        } else {
            listView.setOnItemClickListener((parent, view, position, id) ->
                    finishWith(Collections.singletonList(paths.get(position))));
        }
        setContentView(root);
    }

    public void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")) {
                paths.add(f.getAbsolutePath());
            }
        }
    }

    public void finishWith(List<String> picked) {
        ArrayList<Image> images = new ArrayList<>();
        for (String p : picked) {
            images.add(new Image(images.size(), new File(p).getName(), p));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePickerLauncher.EXTRA_SELECTED_IMAGES, images));
        finish();
    }
}
