/*
 * Shows the current user's schedule circle: a header with their nickname, avatar and cover image,
 * two tabs that pick the list type, and a paged list of schedules below. Tapping a tab or pulling
 * down resets mpage and calls getData; load-more calls getData with the page it has reached. Every
 * getData takes a new sequence number, and a success response is applied only if no newer request
 * has started since. Tapping the cover or the more icon opens a bottom dialog whose option 1
 * starts UpdateScheduleCircleCoverActivity. On returning from a pause, onResume refetches the user
 * info so a changed cover is shown.
 */
package com.gartavan.app.ui.schedule.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.schedule.adapter.SingleScheduleAdapter;
import com.gartavan.app.ui.schedule.bean.SingleScheduleBean;
import com.gartavan.app.ui.schedule.data.ScheduleData;
import com.gartavan.app.widget.BottomCommentDialog;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ScheduleMyCircleActivity extends BaseToolbarActivity {
    private PullLoadMoreRecyclerView singleschedulerv;
    /**
     * List type sent to the server: 1 for the single-schedule tab, 2 for the repeat-schedule tab;
     * it also decides which tab getData draws as selected.
     */
    private int type = 1;
    private TextView singlescheduletv;
    private TextView repeatscheduletv;
    private SingleScheduleBean singleScheduleBean;
    /**
     * One-based page counter; 1 makes the next success replace the list and show or hide the empty
     * view, and higher values append.
     */
    private int mpage = 1;
    private SingleScheduleAdapter singleScheduleAdapter;
    private View headview;
    private TextView nicknametv;
    private ImageView bgimgiv;
    private ImageView headimgiv;
    /**
     * Shared by the cover click and the more icon; the cover click always builds a new dialog,
     * while the more icon reuses whatever is stored here.
     */
    private BottomCommentDialog dialog;
    private int sctype = 1;
    /**
     * Set on pause and cleared at the end of onResume, so the user info is refetched only when
     * resuming after a pause, not on the first resume.
     */
    private boolean ispause = false;
    private RelativeLayout emptyrl;
    /**
     * Grows with each getData; callbacks compare their captured value with it to recognise
     * responses that a newer request has superseded.
     */
    private int requestSeq = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_schedule_my_circle;
    }

    @Override
    protected void initView() {
        // The standard toolbar is hidden; the inflated header supplies its own back and more
        // controls, and the status bar is made transparent over the cover image.
        toolbar.setVisibility(View.GONE);
        ImmersionBar.with(this).transparentBar().statusBarColor(R.color.translucent).statusBarDarkFont(false).fitsSystemWindows(false).init();
        initheadview();
        emptyrl = (RelativeLayout) findViewById(R.id.empty_rl);
        singleschedulerv = (PullLoadMoreRecyclerView) findViewById(R.id.schedule_circle_rv);
        singleschedulerv.setLinearLayout();
        singleschedulerv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        singleScheduleAdapter = new SingleScheduleAdapter();
        singleschedulerv.setAdapter(singleScheduleAdapter);
        // The header is added as an adapter header view, so it scrolls with the list and stays in
        // place when the list data is replaced.
        singleScheduleAdapter.addHeaderView(headview);

    }

    private void initheadview() {
        // Nickname and avatar are read once from the cached user info when the header is built;
        // only the cover image is reloaded later.
        headview = View.inflate(this, R.layout.circle_open_content, null);
        nicknametv = headview.findViewById(R.id.nick_name_tv);
        nicknametv.setText(AppCache.Companion.getUserCache().getUserinfo().getNicknameX());
        bgimgiv = headview.findViewById(R.id.bg_img_iv);
        bgimgiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new BottomCommentDialog.Builder(ScheduleMyCircleActivity.this)
                        .setTitle("更换日程圈封面")
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only option 1 of the dialog opens the cover-update screen; any
                                // other value does nothing.
                                if (which == 1) {
                                    Intent intent = new Intent(ScheduleMyCircleActivity.this, UpdateScheduleCircleCoverActivity.class);
                                    startActivity(intent);
                                }

                            }
                        })
                        .create();
                dialog.show();

            }

        });
        headimgiv = headview.findViewById(R.id.head_img_iv);
        ImageLoader.getDefaultInstance().loadUrlTransformed(AppCache.Companion.getUserCache().getUserinfo().getAvatar(), headimgiv, RoundedCornersTransformation.CornerType.ALL, 10);
        singlescheduletv = headview.findViewById(R.id.single_schedule_tv);
        singlescheduletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs resets to page 1 so the new type's rows replace the old ones; the
                // request counter makes any response still pending for the old tab be ignored.
                type = 1;
                mpage = 1;
                getData();
            }
        });
        repeatscheduletv = headview.findViewById(R.id.repeat_schedule_tv);
        repeatscheduletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                mpage = 1;
                getData();
            }
        });
        headview.findViewById(R.id.left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headview.findViewById(R.id.more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the dialog only if neither click path has created one yet; afterwards the
                // stored instance is shown again.
                if (dialog == null) {
                    dialog = new BottomCommentDialog.Builder(ScheduleMyCircleActivity.this)
                            .setTitle("更换日程圈封面")
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        Intent intent = new Intent(ScheduleMyCircleActivity.this, UpdateScheduleCircleCoverActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            })
                            .create();

                }

                dialog.show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void getData() {
        String schquanlogo = AppCache.Companion.getUserCache().getUserinfo().getSchquanlogo();
        ImageLoader.getDefaultInstance().loadUrl(schquanlogo, bgimgiv);
        if (type == 1) {
            singlescheduletv.setBackground(getResources().getDrawable(R.drawable.bg_black_single_schedule));
            singlescheduletv.setTextColor(getResources().getColor(R.color.colorWhite));
            repeatscheduletv.setBackground(getResources().getDrawable(R.drawable.bg_white_repeat_schedule));
            repeatscheduletv.setTextColor(getResources().getColor(R.color.colorsortname));
        } else {
            singlescheduletv.setBackground(getResources().getDrawable(R.drawable.bg_white_single_schedule));
            singlescheduletv.setTextColor(getResources().getColor(R.color.colorsortname));
            repeatscheduletv.setBackground(getResources().getDrawable(R.drawable.bg_black_repeat_schedule));
            repeatscheduletv.setTextColor(getResources().getColor(R.color.colorWhite));

        }
        // Captures this request's number. For example, if a tab tap starts request 5 and a
        // pull-down then starts 6, the late reply to 5 sees 5 != 6 and is dropped before it can
        // change the list or the page.
        final int seq = ++requestSeq;
        ScheduleData scheduleData = new ScheduleData();
        scheduleData.getScheduleCircleList(mpage, type, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (seq != requestSeq) {
                    return;
                }
                singleScheduleBean = new Gson().fromJson(s, SingleScheduleBean.class);
                singleschedulerv.setPullLoadMoreCompleted();
                // A null parse result leaves the list and the page counter unchanged, after the
                // spinner has already been stopped.
                if (singleScheduleBean == null) {
                    return;
                }
                if (mpage == 1) {
                    singleScheduleAdapter.replaceData(singleScheduleBean.getSchedulelist());
                    // The empty view depends only on the first page, so appending an empty later
                    // page never shows it.
                    if (singleScheduleBean.getSchedulelist().size() == 0) {
                        emptyrl.setVisibility(View.VISIBLE);
                    } else {
                        emptyrl.setVisibility(View.GONE);
                    }
                } else {
                    singleScheduleAdapter.addData(singleScheduleBean.getSchedulelist());
                }
                if (singleScheduleBean != null) {

                    // The page moves forward after every applied success; there is no total-page
                    // check, so the next load-more always asks for the following page.
                    mpage++;
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure stops the spinner and shows the message; unlike success, it does not
                // check the request number.
                singleschedulerv.setPullLoadMoreCompleted();
                ToastUtils2.showToast(ScheduleMyCircleActivity.this, msg);

            }

            @Override
            public void onCompleted() {
                singleschedulerv.setPullLoadMoreCompleted();

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        ispause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ispause) {
            UserData userData = new UserData();
            userData.getUserInfo(new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    PhoneRegSucBean userBean = new Gson().fromJson(s, PhoneRegSucBean.class);
                    // The freshly fetched user info overwrites the cache, so later getData calls
                    // and the header cover use the updated logo.
                    AppCache.Companion.putUserCache(userBean);
                    String schquanlogo = AppCache.Companion.getUserCache().getUserinfo().getSchquanlogo();
                    ImageLoader.getDefaultInstance().loadUrl(schquanlogo, bgimgiv);
                }

                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onCompleted() {

                }
            });
        }
        ispause = false;


    }
}
