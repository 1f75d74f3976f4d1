/*
 * Shows one image full screen. onCreate sets up the view and registers with EventBus, which then
 * delivers any pending sticky FullImageInfo to the main-thread handler, and that handler loads the
 * image. On destroy, the screen removes that sticky event and unregisters.
 */
package com.gartavan.app.ui.imschedule.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.gartavan.app.R;
import com.gartavan.app.ui.imschedule.enity.FullImageInfo;
import com.pridador.app.base.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a chat image full screen. The image comes from the FullImageInfo posted sticky before
 * this screen starts; a tap closes it.
 */
public class FullImageActivity extends AppCompatActivity {

    private ImageView fullImage;
    private FullImageInfo fullImageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_full_image);
        fullImage = (ImageView) findViewById(R.id.im_full_image);
        fullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0 for both animations turns off the closing transition.
                overridePendingTransition(0, 0);
            }
        });
        // Registration comes after the view is found because a sticky event can be delivered
        // during register, and the handler loads the image into fullImage.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FullImageInfo fullImageInfo) {
        this.fullImageInfo = fullImageInfo;
        ImageLoader.getInstance(this).loadUrl(fullImageInfo.getImageUrl(), fullImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if no event arrived. Removing the event stops a later screen from receiving
        // the same image again when it registers.
        if (fullImageInfo != null) {
            EventBus.getDefault().removeStickyEvent(fullImageInfo);
        }
        EventBus.getDefault().unregister(this);
    }
}
