// Stand-in for PhotoPicker (me.iwf.photopicker:PhotoPicker, not served by any registry here): only the
// members this app calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the image files under the device's Pictures and DCIM folders and under the folder of the
 * setting photos.dir (the console's way to offer photos), one checkbox each (the
 * paths already chosen are checked), and returns the checked paths, at most the photo count.
 * Paths given in the extra "PICKED_PHOTOS" (a String or an ArrayList of them; for tests, as the
 * stand-in has no gallery UI to script) are returned at once.
 */
public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_PICKED = "PICKED_PHOTOS";

    private final ArrayList<String> chosen = new ArrayList<>();
    private int maxCount;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Object picked = in.getExtras() == null ? null : in.getExtras().get(EXTRA_PICKED);
        if (picked != null) {
            ArrayList<String> paths = new ArrayList<>();
            if (picked instanceof String) {
                paths.add((String) picked);
            } else {
                paths.addAll(in.getStringArrayListExtra(EXTRA_PICKED));
            }
            done(paths);
            return;
        }
        maxCount = in.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        ArrayList<String> original = in.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);

        ArrayList<String> images = new ArrayList<>();
        if (original != null) {
            images.addAll(original);
        }
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        if (System.getProperty("photos.dir") != null) {
            collect(new File(System.getProperty("photos.dir")), images);
        }

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        list.addView(title);
        for (final String path : images) {
            CheckBox box = new CheckBox(this);
            box.setText(path);
            if (original != null && original.contains(path) && chosen.size() < maxCount) {
                box.setChecked(true);
                chosen.add(path);
            }
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (!isChecked) {
                        chosen.remove(path);
                    } else if (chosen.size() >= maxCount) {
                        button.setChecked(false);
                        Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + maxCount + "张照片", Toast.LENGTH_SHORT).show();
                    } else {
                        chosen.add(path);
                    }
                    updateTitle();
                }
            });
            list.addView(box);
        }
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有照片");
            list.addView(empty);
        }
        Button ok = new Button(this);
        ok.setText("完成");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As the library, 完成 does nothing until a photo is chosen.
                if (!chosen.isEmpty()) {
                    done(chosen);
                }
            }
        });
        list.addView(ok);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        updateTitle();
    }

    private void updateTitle() {
        title.setText("选择照片 " + chosen.size() + "/" + maxCount);
    }

    private void done(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    /** Adds the image files under dir, folders first walked in name order. */
    private static void collect(File dir, ArrayList<String> into) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, into);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"))
                    && !into.contains(file.getAbsolutePath())) {
                into.add(file.getAbsolutePath());
            }
        }
    }
}
