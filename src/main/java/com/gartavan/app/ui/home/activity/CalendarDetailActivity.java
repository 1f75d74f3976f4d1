/*
 * Shows the details of one group calendar, fetched by plan id, and lets its creator edit it or
 * lets a member leave it. getData asks HomeMenuData for the plan, Gson parses the reply into
 * mPlanInfoBean, and updataview fills the header, settings rows and member grid from it.
 * updataview wires click handlers according to whether the current user owns the plan. A
 * RequestResult event with status -1 reloads the plan, and this activity posts that same event
 * itself after deleting or leaving. Picking a new logo is handled in onActivityResult, which
 * uploads the image and then saves the plan with the returned URL.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.data.UpImageData;
import com.gartavan.app.ui.home.adapter.CalendarDetailPeopleAdapter;
import com.gartavan.app.ui.home.bean.PlanInfoBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.ui.schedule.bean.UpImageSucBean;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state is the plan id from the intent, the last parsed plan reply and the photo selection
 * reused by the logo picker.
 */
public class CalendarDetailActivity extends BaseToolbarActivity {

    private ImageView mLogoiv;
    private RecyclerView mRecyclerView;
    private TextView mMembernumtv, mMembermoretv;
    private TextView mNametv, mIntrotv, mpresstv, mJointypenametv, calendarsorttv;
    private RelativeLayout mNamerl, mSortrl, mIntrorl, mManagerrl, mQrcoderl, mJointyperl;
    private CalendarDetailPeopleAdapter mAdapter;
    /**
     * Plan id from the launching intent, or 0 when the extra is absent; the member add and remove
     * handlers only forward it when positive.
     */
    private int mPlanid;
    /**
     * Last parsed plan reply, null until the first fetch returns; click handlers and the logo save
     * read it at the moment they run.
     */
    private PlanInfoBean mPlanInfoBean;
    private TextView titletv;

    /**
     * Upload reply for the latest logo image; its URL is both displayed and sent in the plan
     * update.
     */
    private UpImageSucBean imageSucBean;
    /**
     * Paths chosen in the photo picker; they are passed back to the picker as the preselected set
     * and replaced on each result.
     */
    private ArrayList<String> photos = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_calendar_detail;
    }

    @Override
    protected void initView() {
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        // The base toolbar is hidden, and the layout's own title and back views take its place.
        toolbar.setVisibility(View.GONE);
        titletv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLogoiv = (ImageView) findViewById(R.id.logo_iv);
        mMembernumtv = (TextView) findViewById(R.id.member_num_tv);
        mMembermoretv = (TextView) findViewById(R.id.more_member_tv);
        mNametv = (TextView) findViewById(R.id.calendar_name_tv);
        mIntrotv = (TextView) findViewById(R.id.calendar_intro_tv);
        mJointypenametv = (TextView) findViewById(R.id.calendar_join_tv);
        mpresstv = (TextView) findViewById(R.id.press_tv);
        calendarsorttv = (TextView) findViewById(R.id.calendar_sort_tv);
        mQrcoderl = (RelativeLayout) findViewById(R.id.qrcode_rl);
        mNamerl = (RelativeLayout) findViewById(R.id.calendar_name_rl);
        mSortrl = (RelativeLayout) findViewById(R.id.calendar_sort_rl);
        mIntrorl = (RelativeLayout) findViewById(R.id.calendar_intro_rl);
        mManagerrl = (RelativeLayout) findViewById(R.id.manage_rl);
        mJointyperl = (RelativeLayout) findViewById(R.id.join_type_rl);
        mRecyclerView = (RecyclerView) findViewById(R.id.member_rv);

        // Member tiles are laid out five per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(5, 5));
        mAdapter = new CalendarDetailPeopleAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Taps on the creator's add and remove tiles arrive here; updataview appends those tiles
        // only when the user is the creator.
        mAdapter.setAddClickListener(new CalendarDetailPeopleAdapter.onAddClickListener() {
            @Override
            public void onAddClick() {
                Intent intent = new Intent(CalendarDetailActivity.this, InsertFriendPeopleActivity.class);
                intent.putExtra("planname", mPlanInfoBean.getPlaninfo().getPlanname());
                // The id extra is only set when positive, so a missing id leaves the target screen
                // without it.
                if (mPlanid > 0) {
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                }
                startActivity(intent);
            }

            @Override
            public void onReduceClick() {
                Intent intent = new Intent(CalendarDetailActivity.this, ReduceCalendarMemberActivity.class);
                if (mPlanid > 0) {
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                }
                startActivity(intent);
            }
        });
        mMembermoretv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come before a plan has been loaded, when there is no name to
                // pass on.
                if (mPlanInfoBean == null || mPlanInfoBean.getPlaninfo() == null) {
                    return;
                }
                Intent intent = new Intent(CalendarDetailActivity.this, CalendarMemberListActivity.class);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                intent.putExtra("planname", mPlanInfoBean.getPlaninfo().getPlanname());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {
        // cancelLoading runs on success, failure and completion, so the indicator closes whichever
        // callback fires; a failure leaves the current view as it was.
        showLoading();
        new HomeMenuData().getPlanInfo(mPlanid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                cancelLoading();
                // Gson returns null for an empty reply, and a reply without planinfo skips
                // updataview and keeps the previous screen content, although mPlanInfoBean is
                // still overwritten.
                mPlanInfoBean = new Gson().fromJson(s, PlanInfoBean.class);
                if (mPlanInfoBean != null && mPlanInfoBean.getPlaninfo() != null) {
                    updataview(mPlanInfoBean);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                cancelLoading();
            }

            @Override
            public void onCompleted() {
                cancelLoading();
            }
        });
    }

    /**
     * Rebuilds the whole screen from one plan reply and runs again on every refresh. Example: name
     * "Run Club" with joinnum 12 gives the title "Run Club(12)" and the count "12人".
     */
    private void updataview(final PlanInfoBean planInfoBean) {
        titletv.setText(planInfoBean.getPlaninfo().getPlanname() + "(" + planInfoBean.getPlaninfo().getJoinnum() + ")");
        // The logo is only loaded when a URL exists, so an empty value keeps whatever the image
        // view already shows.
        if (!TextUtils.isEmpty(planInfoBean.getPlaninfo().getPlanlogo())) {
            ImageLoader.getDefaultInstance().loadUrlTransformed(planInfoBean.getPlaninfo().getPlanlogo(), mLogoiv, RoundedCornersTransformation.CornerType.ALL, 10);
        }
        mMembernumtv.setText(planInfoBean.getPlaninfo().getJoinnum() + "人");
        mNametv.setText(planInfoBean.getPlaninfo().getPlanname());
        mIntrotv.setText(planInfoBean.getPlaninfo().getIntro());
        // Join type 1 shows the apply-to-join label; any other value shows the public label.
        mJointypenametv.setText(planInfoBean.getPlaninfo().getJointype() == 1 ? "申请加入" : "公开");
        calendarsorttv.setText(planInfoBean.getPlaninfo().getPlantypename());
        // A fresh list is built on each call and handed to the adapter at the end, so tiles never
        // pile up across refreshes.
        List<PlanInfoBean.PlanmemberBean> beanList = new ArrayList<>();
        // An ismyplan value of 1 marks the creator, who gets the management rows, editable fields,
        // a delete action and the add and remove tiles. Any other value is treated as a
        // participant.
        if (planInfoBean.getPlaninfo().getIsmyplan() == 1) {//创建者
            mManagerrl.setVisibility(View.VISIBLE);
            mJointyperl.setVisibility(View.VISIBLE);
            mpresstv.setText("废除群日历");
            // Two placeholder tiles with member id 0 and fixed nicknames go after the real
            // members. With 3 members the list has 5 entries, which fills exactly one grid row.
            PlanInfoBean.PlanmemberBean addbean = new PlanInfoBean.PlanmemberBean();
            addbean.setPlanmemberId(0);
            addbean.setNickname("添加");
            PlanInfoBean.PlanmemberBean reducebean = new PlanInfoBean.PlanmemberBean();
            reducebean.setNickname("移除");
            reducebean.setPlanmemberId(0);
            beanList.addAll(planInfoBean.getPlanmember());
            beanList.add(addbean);
            beanList.add(reducebean);
            // Each editing screen gets the plan id plus the value it edits, read from
            // mPlanInfoBean at tap time.
            mNamerl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CalendarDetailActivity.this, EditCalendarNameActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                    intent.putExtra("planname", mPlanInfoBean.getPlaninfo().getPlanname());
                    startActivity(intent);
                }
            });
            mIntrorl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CalendarDetailActivity.this, EditCalendarIntroActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                    intent.putExtra("planintro", mPlanInfoBean.getPlaninfo().getIntro());
                    startActivity(intent);
                }
            });
            mJointyperl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CalendarDetailActivity.this, SetCalendarPermissonActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                    intent.putExtra("jointype", mPlanInfoBean.getPlaninfo().getJointype());
                    startActivity(intent);
                }
            });
            mManagerrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CalendarDetailActivity.this, CalendarSetManagerActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                    startActivity(intent);
                }
            });
            mSortrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CalendarDetailActivity.this, CalendarSortActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                    // Reads plantype from the captured planInfoBean rather than mPlanInfoBean;
                    // both refer to the same reply, because a refresh rebuilds this listener.
                    intent.putExtra("plantype", planInfoBean.getPlaninfo().getPlantype());
                    startActivity(intent);
                }
            });
            mQrcoderl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CalendarDetailActivity.this, CalendarQrcodeActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                    startActivity(intent);
                }
            });
            // Deleting posts a status -1 RequestResult before finishing, which reaches every
            // registered subscriber, this screen included. On failure the server message is shown
            // as a toast and the screen stays open.
            mpresstv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    new HomeMenuData().deletePlan(mPlanid, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            EventBus.getDefault().post(new RequestResult("", CalendarDetailActivity.this, -1));
                            cancelLoading();
                            finish();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            cancelLoading();
                            ToastUtils2.showToast(CalendarDetailActivity.this, s);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }
            });
            // Only the creator gets a logo handler. The picker allows one photo, offers the
            // camera, skips the preview step and preselects the last choice; its result comes back
            // through onActivityResult.
            mLogoiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setSelected(photos)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .start(CalendarDetailActivity.this);

                }
            });
        } else {//参与者
            // Participants lose the management rows, the edit handlers and the logo picker.
            mManagerrl.setVisibility(View.GONE);
            mJointyperl.setVisibility(View.GONE);
            mpresstv.setText("退出群日历");
            beanList.addAll(planInfoBean.getPlanmember());
            // Listeners are cleared explicitly because this method reruns on refresh; without
            // this, handlers set during an earlier creator render would stay active.
            mNamerl.setOnClickListener(null);
            mIntrorl.setOnClickListener(null);
            mJointyperl.setOnClickListener(null);
            mManagerrl.setOnClickListener(null);
            mSortrl.setOnClickListener(null);
            mQrcoderl.setOnClickListener(null);
            mLogoiv.setOnClickListener(null);
            // Leaving follows the same steps as deletion: exitPlan, then the status -1 event and
            // finish, or a toast with the server message.
            mpresstv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    new HomeMenuData().exitPlan(mPlanid, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            EventBus.getDefault().post(new RequestResult("", CalendarDetailActivity.this, -1));
                            cancelLoading();
                            finish();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            cancelLoading();
                            ToastUtils2.showToast(CalendarDetailActivity.this, s);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }
            });
        }
        // Hands the grid the list built above: real members, plus the two placeholder tiles for
        // the creator.
        mAdapter.replaceData(beanList);
    }

    /**
     * Handles picker results for request codes 233 and 666 with the same steps. It reads
     * SELECTED_PHOTOS, uploads the first path, shows the returned URL, then saves the plan with
     * its current name and intro and the new logo URL. Cancelled results and other codes are
     * ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233) {
            // photos is reset before the extra is read, so the field holds only this result.
            photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片选择返回地址：" + photos);

            showLoading();
            // Only the first selected path is uploaded, matching the picker's one-photo limit.
            new UpImageData().uploadImg(this, photos.get(0), new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    imageSucBean = new Gson().fromJson(result, UpImageSucBean.class);
                    // The new logo is displayed as soon as the upload returns, before updatePlan
                    // confirms the save.
                    ImageLoader.getDefaultInstance().loadUrlTransformed(imageSucBean.getRepic(), mLogoiv, RoundedCornersTransformation.CornerType.ALL, 10);
                    LogUtils.e("上传图片：" + result);

                    // updatePlan also takes the name and intro, so their current values are resent
                    // unchanged alongside the new logo URL.
                    new HomeMenuData().updatePlan(mPlanInfoBean.getPlaninfo().getPlanid(), mPlanInfoBean.getPlaninfo().getPlanname(),
                            mPlanInfoBean.getPlaninfo().getIntro(), imageSucBean.getRepic(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // In this branch the loading indicator stays up until the plan update
                            // ends, not only the upload.
                            cancelLoading();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            cancelLoading();
                            ToastUtils2.showToast(CalendarDetailActivity.this, s);
                        }

                        @Override
                        public void onCompleted() {
                            cancelLoading();
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    cancelLoading();
                    LogUtils.e("上传图片：" + msg);
                }

                @Override
                public void onCompleted() {
                    cancelLoading();
                }
            });
        }else  if (resultCode == RESULT_OK && requestCode == 666) {
            // Same flow as the branch above, except that the indicator is closed as soon as the
            // upload succeeds, so the plan update runs without it, and the upload's completion
            // callback does nothing.
            photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片编辑返回地址：" + photos);

            showLoading();
            new UpImageData().uploadImg(this, photos.get(0), new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    cancelLoading();
                    imageSucBean = new Gson().fromJson(result, UpImageSucBean.class);
                    ImageLoader.getDefaultInstance().loadUrlTransformed(imageSucBean.getRepic(), mLogoiv, RoundedCornersTransformation.CornerType.ALL, 10);
                    LogUtils.e("上传图片：" + result);

                    new HomeMenuData().updatePlan(mPlanInfoBean.getPlaninfo().getPlanid(), mPlanInfoBean.getPlaninfo().getPlanname(),
                            mPlanInfoBean.getPlaninfo().getIntro(), imageSucBean.getRepic(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            cancelLoading();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            cancelLoading();
                            ToastUtils2.showToast(CalendarDetailActivity.this, s);
                        }

                        @Override
                        public void onCompleted() {
                            cancelLoading();
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    cancelLoading();
                    LogUtils.e("上传图片：" + msg);
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Reloads the plan whenever a RequestResult with status -1 is delivered on the main thread;
     * other statuses are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult requestResult) {
        LogUtils.e("@@@@ eventbus " + requestResult);
        if (requestResult.getRequeststatus() == -1) {
            getData();
        }
    }

    /*订阅*/
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so the isRegistered check
        // prevents a second registration. Because unregistering waits for onDestroy, events posted
        // while another screen covers this one still trigger a reload.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /*取消订阅*/
    @Override
    protected void onDestroy() {
        // Ends the subscription that onStart took.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
