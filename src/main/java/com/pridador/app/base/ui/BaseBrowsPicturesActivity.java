/*
 * Full-screen image viewer that pages through a list of image URLs passed in the launching Intent.
 * The start index and the URL list are read from extras whose keys are string resources. One
 * DragPhotoView is built for each URL up front and loaded with Glide. The PagerAdapter hands out
 * those prebuilt views by position, and a TextView shows "current/total". A tap, a drag-to-exit
 * gesture or Back each close the screen through supportFinishAfterTransition.
 */
package com.pridador.app.base.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.pridador.app.base.R;
import com.pridador.app.base.activity.OrderDialogActivity;
import com.pridador.app.base.widget.DragPhotoView;

import java.util.ArrayList;
import java.util.List;

public class BaseBrowsPicturesActivity extends OrderDialogActivity {
    /**
     * Zero-based index of the image to show first; it defaults to 0 when the extra is absent.
     */
    private int position;
    private List<String> imageUrls = new ArrayList<>();
    private ViewPager viewPager;
    private DragPhotoView[] photoViews;
    private TextView pageIndicator;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_base_brows_pictures;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).fitsSystemWindows(false).init();
        Intent intent = getIntent();
        position = intent.getIntExtra(getString(R.string.productDetailBannerPosition), 0);
        imageUrls = intent.getStringArrayListExtra(getString(R.string.productDetailBannerIcon));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (TextView) findViewById(R.id.tv_pager);
        // The index is zero-based, so one is added for display: position 2 with 5 URLs shows
        // "3/5".
        pageIndicator.setText((position + 1) + "/" + imageUrls.size());


        // Every page is inflated and loaded before the pager is set up, so array index i always
        // matches pager position i and URL i.
        photoViews = new DragPhotoView[imageUrls.size()];
        for (int i = 0; i < photoViews.length; i++) {
            // The root of item_browspictures_viewpager is cast straight to DragPhotoView, so that
            // layout's root element must be that view.
            photoViews[i] = (DragPhotoView) View.inflate(mContext, R.layout.item_browspictures_viewpager, null);
            Glide.with(mContext).load(imageUrls.get(i)).into(photoViews[i]);
            //点击图片退出页面
            photoViews[i].setOnTapListener(new DragPhotoView.OnTapListener() {
                @Override
                public void onTap(DragPhotoView view) {
                    // Finishing through the support transition call lets any shared element
                    // animation run in reverse on close.
                    BaseBrowsPicturesActivity.this.supportFinishAfterTransition();
                }
            });
            photoViews[i].setOnExitListener(new DragPhotoView.OnExitListener() {
                @Override
                public void onExit(DragPhotoView view, float translateX, float translateY, float width, float height) {
                    BaseBrowsPicturesActivity.this.supportFinishAfterTransition();
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view for this position is attached and also returned as the page
                // key. destroyItem removes it, so the same view can be added again later.
                container.addView(photoViews[position]);
                return photoViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(photoViews[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as its key.
                return view == object;
            }
        });

        //设置当前显示的大图片
        viewPager.setCurrentItem(position);
        //给ViewPager设置滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Rewrites the indicator on every scroll callback from the page index the pager
                // passes in.
                pageIndicator.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected int bindLayout() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back uses the same transition-aware exit as a tap or drag, instead of a plain finish.
        supportFinishAfterTransition();
    }
}
