package com.solnorix.hyena.base.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * Base that owns the toolbar of a screen: the left (navigation) and right buttons.
 */
public abstract class HyenaToolbarActivity extends AppCompatActivity {

    /** A toolbar button's click, without the view. */
    public interface OnClickListener {
        void onClick();
    }

    protected Toolbar toolbar;

    /** Makes the toolbar this screen's action bar; it shows the title set with setTitle. */
    protected void initToolbar() {
        setSupportActionBar(toolbar);
    }

    /** iconResId 0 keeps the current icon, a negative one removes it. */
    public void setToolbarLeftButton(int iconResId, final OnClickListener listener) {
        if (iconResId > 0) {
            toolbar.setNavigationIcon(iconResId);
        } else if (iconResId < 0) {
            toolbar.setNavigationIcon(null);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setToolbarRightButton(int iconResId, final OnClickListener listener) {
        ImageView button = new ImageView(this);
        button.setImageResource(iconResId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        toolbar.addView(button, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
