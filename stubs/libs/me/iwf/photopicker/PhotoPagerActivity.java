// Stand-in for PhotoPicker (me.iwf.photopicker:PhotoPicker, not served by any registry here): only the
// members this app calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one photo at a time (a local file as an image, anything else as its path) with previous
 * and next buttons and, when asked for, a delete button. Back returns the photos left.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> photos;
    private int current;
    private TextView position;
    private TextView path;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        position = new TextView(this);
        path = new TextView(this);
        image = new ImageView(this);
        image.setAdjustViewBounds(true);
        LinearLayout bar = new LinearLayout(this);
        Button previous = new Button(this);
        previous.setText("上一张");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current--;
                showCurrent();
            }
        });
        Button next = new Button(this);
        next.setText("下一张");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current++;
                showCurrent();
            }
        });
        bar.addView(previous);
        bar.addView(next);
        if (getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true)) {
            Button delete = new Button(this);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!photos.isEmpty()) {
                        photos.remove(current);
                        showCurrent();
                    }
                }
            });
            bar.addView(delete);
        }
        layout.addView(position);
        layout.addView(bar);
        layout.addView(path);
        layout.addView(image);
        setContentView(layout);
        showCurrent();
    }

    private void showCurrent() {
        current = Math.max(0, Math.min(current, photos.size() - 1));
        if (photos.isEmpty()) {
            position.setText("0/0");
            path.setText("");
            image.setImageDrawable(null);
            return;
        }
        String p = photos.get(current);
        position.setText((current + 1) + "/" + photos.size());
        path.setText(p);
        Bitmap bitmap = null;
        // An http or https path shows only as text, with no image, in this stub; the library loads
        // remote photos into its pager as well. A local file is decoded at half its width and
        // height (inSampleSize 2).
        if (!p.startsWith("http://") && !p.startsWith("https://")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(p.startsWith("file://") ? p.substring(7) : p, options);
        }
        image.setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
