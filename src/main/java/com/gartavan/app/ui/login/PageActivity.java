/*
 * Shows a swipeable pager of four full-screen image resources. Tapping the last page stores false
 * under the spFirstJoin key in the app's system preferences, opens LoginActivity and closes this
 * screen. The adapter builds each page on demand from imaglist, so the list has to be filled
 * before setAdapter runs, and the page count always follows the list size.
 */
package com.gartavan.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.app.MyApp;
import com.pridador.app.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PageActivity extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Drawable resource ids in page order. getCount and instantiateItem both read this list, so
     * its order decides which image is last and gets the click handler.
     */
    private List<Integer> imaglist = new ArrayList<>();
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        imaglist = new ArrayList<>();
        imaglist.add(R.mipmap.guid1);
        imaglist.add(R.mipmap.guid2);
        imaglist.add(R.mipmap.guid3);
        imaglist.add(R.mipmap.guid4);

        // Initialises ImmersionBar for this screen with a dark status-bar font.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imaglist.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the ImageView itself as the page key, so a key matches a
                // page only when it is that same view object.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added. ViewPager keeps only pages near the
                // current one, so pages are built and dropped again as the user swipes.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                ImageLoader.getDefaultInstance().loadRes(container.getContext(), imaglist.get(position), iv);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A width and height of -1 mean MATCH_PARENT, so each image fills the pager and
                // CENTER_CROP trims what overflows.
                container.addView(iv, -1, -1);
                // Only the last index gets a listener. With four entries that is position 3, so
                // taps on the first three pages do nothing.
                if (position == imaglist.size() - 1) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is written before the screen changes, so any later read of
                            // spFirstJoin sees false.
                            MyApp.getInstance().getSPsystem().put(getString(R.string.spFirstJoin), false);
                            Intent intent = new Intent(PageActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so Back from the
                            // login screen does not return to the pager.
                            finish();
                        }
                    });
                }
                return iv;
            }
        };
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                viewPager.getCurrentItem();
                imaglist.size();
            }
        });
    }
}
