/*
 * Lets the user choose who joins an existing schedule, in one of two modes picked by the launching
 * intent: friends (type 1, the default) or plan members. Pages of candidates are fetched from the
 * server into a pull-to-refresh list. The select-all box and each row's checkbox send nothing
 * right away; they record changes on one request bean built from the schedule passed in. Tapping
 * the toolbar's right button submits that bean. A separate button shares a mini-program link to
 * the schedule instead.
 */
package com.gartavan.app.ui.schedule.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.schedule.adapter.AddScheduleJoinerDialogAdapter;
import com.gartavan.app.ui.schedule.bean.CommonRemindBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.bean.ParterMemberBean;
import com.gartavan.app.ui.schedule.bean.ScheduleBean;
import com.gartavan.app.ui.schedule.bean.SchedulePartnerMemberBean;
import com.gartavan.app.ui.schedule.data.ScheduleData;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加日程参与者
 */
public class AddScheduleJoinerActivity extends BaseToolbarActivity implements View.OnClickListener {



    private CheckBox mSchedulecb;
    private PullLoadMoreRecyclerView mSchedulerv;
    private AddScheduleJoinerDialogAdapter mScheduleMemberAdapter;
    private SchedulePartnerMemberBean mSchedulePartnerMemberBean;
    /**
     * Kind of list requested from the server: set to 2 in friend mode and 1 in member mode once
     * mFromType is known, and sent as-is to getSchedulePartner.
     */
    private int requestindex = 2;
    /**
     * Next page to request; reset to 1 by pull-to-refresh and advanced only after a response
     * showing that more pages exist.
     */
    private int mPage = 1;
    /**
     * False once the last response was the final page, so load more has nothing left to request.
     */
    private boolean mHasMore = true;
    /**
     * Plan id, name and schedule id are copied from the schedule extra; they keep their defaults
     * (0 or null) if that extra is missing.
     */
    private int mPlanID;
    private String mPlanname;
    private int mScheduleID;
    /**
     * 1 means inviting friends and any other value means editing plan members; it picks
     * requestindex, which select-all flag is written and which per-item handler runs.
     */
    private int mFromType;
    private TextView inviteweixintv;
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean;//发送给服务器的
    private TextView mSubmittv;
    private ScheduleBean mScheduleBean;//接收详情传递过来的


    @Override
    protected int getContentLayout() {
        return R.layout.activity_schedule_joiner;
    }


    @Override
    protected void initView() {
        setTitle("邀请参与者");
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tvRight)).setText("完成");
        findViewById(R.id.tvRight).setVisibility(View.VISIBLE);//完成按钮显示
        // Submits the edited request bean for this plan and schedule. On success the screen
        // closes; on failure only a toast shows, so the choices stay and can be sent again.
        findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same value as mPlanID, since both come from the schedule extra.
                int mplanid=mScheduleBean.getPlanid();
                new ScheduleData().publicSchdule(mplanid, mScheduleID, mCreateOrEditScheduleBean, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        //结束
                        ToastUtils2.showToast(AddScheduleJoinerActivity.this,"日程编辑内容提交成功！");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        ToastUtils2.showToast(AddScheduleJoinerActivity.this,"日程编辑内容提交失败！");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

            }
        });
        // Read after the click listeners above are set, which works because those listeners only
        // use these fields when tapped.
        mScheduleBean =  (ScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_EDIT_SCHEDULE);
        if (mScheduleBean != null) {
            mPlanID = mScheduleBean.getPlanid();
            mPlanname = mScheduleBean.getPlanname();
            mScheduleID = mScheduleBean.getScheduleid();
            initupdatabean(mScheduleBean);
        }
        // Defaults to 1 (friend mode) when the extra is absent.
        mFromType = getIntent().getIntExtra(AppExtrats.EXTRA_FROM_TYPE, 1);
        //邀请微信好友
        inviteweixintv = findViewById(R.id.invite_weixin);
        inviteweixintv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app logo is decoded on each tap and passed as the share thumbnail.
                Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                String named=AppCache.Companion.getUserCache().getUserinfo().getNicknameX();
                 // The mini-program page gets the schedule id in its query; detailId is always 1
                 // here.
                 String pathUrl = "/pages/sharescheduleDetails/sharescheduleDetails?scheduleId="+mScheduleID+"&detailId=1";
                // The title joins the current user's nickname with the schedule title in brackets.
                String title = named+"邀您一起参与日程【"+mScheduleBean.getTitle()+"】";

                ShareUtils.ShareToMiniProgram(AddScheduleJoinerActivity.this, pathUrl, title, mScheduleBean.getTitle(), null, mBitmap);
            }
        });
        mSchedulecb = findViewById(R.id.schedule_cb);
        mSchedulerv = findViewById(R.id.schedule_rv);
        mSchedulerv.setLinearLayout();
        mScheduleMemberAdapter = new AddScheduleJoinerDialogAdapter(R.layout.item_insert_friend_member);
        mSchedulerv.setAdapter(mScheduleMemberAdapter);

        // Friend mode asks for list kind 2, member mode for list kind 1.
        if (mFromType == 1) {//邀请好友
            requestindex = 2;
        } else {//参与者
            requestindex = 1;
        }
        mSchedulerv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Restart from page 1. Unchecking select-all fires its listener only if the box
                // was checked; in that case it records the cancel-all flag 2 and clears every
                // loaded row's tick.
                mPage = 1;
                mSchedulecb.setChecked(false);
                getData();
            }

            @Override
            public void onLoadMore() {
                // After the last page, only stop the loading indicator instead of requesting
                // again.
                if (!mHasMore) {
                    mSchedulerv.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });
        //全选
        mSchedulecb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all writes one flag on the request bean rather than listing every user: 1
                // means all chosen, 2 means all removed.
                if (mFromType == 1) {//邀请好友

                    if (isChecked) {
                        mCreateOrEditScheduleBean.setIsmyfriendcheckall(1);
                    } else {
                        //2取消全选
                        mCreateOrEditScheduleBean.setIsmyfriendcheckall(2);

                    }
                } else {//参与者

                    if (isChecked) {
                        mCreateOrEditScheduleBean.setIsplanucheckall(1);
                        // In member mode, earlier per-item additions and removals are dropped
                        // because the new flag replaces them; later single ticks are recorded
                        // against this flag.
                        mCreateOrEditScheduleBean.setAddplanuserlist(null);
                        mCreateOrEditScheduleBean.setReduceplanuserlist(null);

                    } else {
                        //2取消全选

                        mCreateOrEditScheduleBean.setIsplanucheckall(2);
                        mCreateOrEditScheduleBean.setAddplanuserlist(null);
                        mCreateOrEditScheduleBean.setReduceplanuserlist(null);
                    }
                }
                // Mirror the box on the rows already loaded so the list shows the new state.
                if (mScheduleMemberAdapter.getData() != null && mScheduleMemberAdapter.getData().size() > 0) {
                    for (ParterMemberBean ieAll : mScheduleMemberAdapter.getData()
                    ) {
                        ieAll.setIsselect(isChecked);
                    }
                    mScheduleMemberAdapter.notifyDataSetChanged();
                }

            }
        });

        //单项的勾选
        mScheduleMemberAdapter.setOnItemCheckListener(new AddScheduleJoinerDialogAdapter.onItemCheckListener() {
            @Override
            public void onItemCheck(ParterMemberBean mParterMemberBean) {
                // Route the change to the list pair that matches the current mode.
                if (mFromType == 1) {//邀请好友
                    chaneFriendsavelist(mParterMemberBean);
                } else {//参与者
                    chaneSchedulesavelist(mParterMemberBean);
                }

            }
        });
    }

    /**
     * Starts a fresh request bean from mScheduleBean, the same object that is passed in, so a
     * submit carries the schedule's existing details along with the participant changes. It must
     * run before any checkbox is used, because the listeners write into this bean.
     */
    private void initupdatabean(ScheduleBean sCreateOrEditScheduleBean) {

        //初始化数据传递给服务器数据
        mCreateOrEditScheduleBean = new CreateOrEditScheduleBean();
        // A new bean's flags are checked for 0 and set to 3, the state before select-all is used.
        // Per-item handling treats 3 like 2 and records additions.
        if (mCreateOrEditScheduleBean.getIsplanucheckall() == 0) {
            mCreateOrEditScheduleBean.setIsplanucheckall(3);
        }
        if (mCreateOrEditScheduleBean.getIsmyfriendcheckall() == 0)
        {
            mCreateOrEditScheduleBean.setIsmyfriendcheckall(3);
        }
        mCreateOrEditScheduleBean.setTitle(mScheduleBean.getTitle());
        mCreateOrEditScheduleBean.setIslunar(mScheduleBean.getIslunar());
        mCreateOrEditScheduleBean.setStarttime(mScheduleBean.getStarttime());
        mCreateOrEditScheduleBean.setEndtime(mScheduleBean.getEndtime());
        mCreateOrEditScheduleBean.setIsfulldaysc(mScheduleBean.getIsfulldaysc());
        mCreateOrEditScheduleBean.setRepeatoption(mScheduleBean.getRepeatoption());
        mCreateOrEditScheduleBean.setLongitude(mScheduleBean.getLongitude());
        mCreateOrEditScheduleBean.setLatitude(mScheduleBean.getLatitude());
        mCreateOrEditScheduleBean.setPosition(mScheduleBean.getPosition());
        mCreateOrEditScheduleBean.setRemarks(mScheduleBean.getRemarks());
        mCreateOrEditScheduleBean.setLinks(mScheduleBean.getLinks());
        mCreateOrEditScheduleBean.setRemindtypelist(mScheduleBean.getRemindtypelist());
        mCreateOrEditScheduleBean.setIsremind(mScheduleBean.getIsremind());
        mCreateOrEditScheduleBean.setPiclist(mScheduleBean.getPiclist());
        mCreateOrEditScheduleBean.setPlanid(mScheduleBean.getPlanid());
        // The schedule holds a single remind item while the request takes a list, so the item is
        // wrapped in a one-element list.
        List<CommonRemindBean> list = new ArrayList<>();

        list.add(mScheduleBean.getRemindlist());
        mCreateOrEditScheduleBean.setRemindlist(list);

    }


    @Override
    public void getData() {
        // Fetches one page of candidates for this schedule and plan, of the kind given by
        // requestindex, at page mPage.
        new ScheduleDetailData().getSchedulePartner(mScheduleID, mPlanID, requestindex, mPage, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stop the refresh or load-more indicator before handling the data.
                mSchedulerv.setPullLoadMoreCompleted();
                mSchedulePartnerMemberBean = new Gson().fromJson(result, SchedulePartnerMemberBean.class);
                // A null parse result leaves the rows and paging as they were.
                if (mSchedulePartnerMemberBean != null) {
                    // Page 1 replaces the rows (first load or refresh); later pages are appended.
                    if (mPage > 1) {
                        mScheduleMemberAdapter.addData(mSchedulePartnerMemberBean.getUserlist());
                    } else {
                        mScheduleMemberAdapter.replaceData(mSchedulePartnerMemberBean.getUserlist());
                    }
                    // More pages remain only if this page is below the total and came back full.
                    // For example, page 1 of 3 with pagesize 10 and 10 users gives true, and mPage
                    // becomes 2. Page 3 of 3, or a page holding 7 of 10 users, gives false, and
                    // mPage stays put.
                    mHasMore = mPage < mSchedulePartnerMemberBean.getTotalpage() && mSchedulePartnerMemberBean.getUserlist().size() >= mSchedulePartnerMemberBean.getPagesize();
                    if (mHasMore) {
                        mPage++;
                    }
                }

            }

            @Override
            public void onFailure(int code, String reason) {
                // mPage is unchanged here, so the next load-more or refresh asks for the same page
                // again.
                mSchedulerv.setPullLoadMoreCompleted();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /*修改日程参与人列表变化的处理*/
    private void chaneSchedulesavelist(ParterMemberBean mParterMemberBean) {
        if (mCreateOrEditScheduleBean != null) {
            if (mCreateOrEditScheduleBean.getIsplanucheckall() != 3 && mCreateOrEditScheduleBean.getIsplanucheckall() != 2) {
                if (mCreateOrEditScheduleBean.getIsplanucheckall() == 1) {
                    //移除日程接受更改项
                    CreateOrEditScheduleBean.ReduceplanuserlistBean item = new CreateOrEditScheduleBean.ReduceplanuserlistBean();
                    item.setUid(mParterMemberBean.getUid());

                    // Ticked again after select-all: drop the uid from the removal list if it is
                    // there.
                    if (mParterMemberBean.isIsselect()) {//选中
                        //全选后重新选中的参与者从移除列表中删除
                        if (mCreateOrEditScheduleBean.getReduceplanuserlist() != null && mCreateOrEditScheduleBean.getReduceplanuserlist().size() > 0) {
                            for (CreateOrEditScheduleBean.ReduceplanuserlistBean reduceCheak : mCreateOrEditScheduleBean.getReduceplanuserlist()
                            ) {
                                if (reduceCheak.getUid() == mParterMemberBean.getUid()) {
                                    // Breaking right after remove stops the for-each before its
                                    // iterator is used again, which would throw
                                    // ConcurrentModificationException.
                                    mCreateOrEditScheduleBean.getReduceplanuserlist().remove(reduceCheak);
                                    break;
                                }
                            }
                        }
                    } else {//取消选中
                        // Unticked after select-all: scan the whole list and add the uid only if
                        // it is not there yet.
                        if (mCreateOrEditScheduleBean.getReduceplanuserlist() != null && mCreateOrEditScheduleBean.getReduceplanuserlist().size() > 0) {
                            boolean isJump = false;
                            for (CreateOrEditScheduleBean.ReduceplanuserlistBean saveAdd : mCreateOrEditScheduleBean.getReduceplanuserlist()
                            ) {
                                if (saveAdd.getUid() == mParterMemberBean.getUid()) {
                                    isJump = true;
                                }
                            }
                            if (!isJump) {//列表中没有才添加
                                mCreateOrEditScheduleBean.getReduceplanuserlist().add(item);
                            }

                        } else {
                            // No removal list yet (null or empty): start a new one holding this
                            // uid.
                            List<CreateOrEditScheduleBean.ReduceplanuserlistBean> Sendlist = new ArrayList<>();
                            Sendlist.add(item);
                            mCreateOrEditScheduleBean.setReduceplanuserlist(Sendlist);
                        }
                    }
                }
            } else {
                //接收日程的更改项
                CreateOrEditScheduleBean.AddplanuserlistBean item = new CreateOrEditScheduleBean.AddplanuserlistBean();
                item.setUid(mParterMemberBean.getUid());
                // Flag 2 or 3: a tick adds the uid to the addition list if absent, creating the
                // list when it is null or empty.
                if (mParterMemberBean.isIsselect()) {//选中
                    if (mCreateOrEditScheduleBean.getAddplanuserlist() != null && mCreateOrEditScheduleBean.getAddplanuserlist().size() > 0) {
                        boolean isJump = false;
                        for (CreateOrEditScheduleBean.AddplanuserlistBean saveAdd : mCreateOrEditScheduleBean.getAddplanuserlist()
                        ) {
                            if (saveAdd.getUid() == mParterMemberBean.getUid()) {
                                isJump = true;
                            }
                        }
                        if (!isJump) {//列表中没有才添加
                            mCreateOrEditScheduleBean.getAddplanuserlist().add(item);
                        }

                    } else {
                        List<CreateOrEditScheduleBean.AddplanuserlistBean> Sendlist = new ArrayList<>();
                        Sendlist.add(item);
                        mCreateOrEditScheduleBean.setAddplanuserlist(Sendlist);
                    }
                } else {//取消选中
                    // An untick removes the first entry with this uid from the addition list;
                    // nothing happens if the uid is absent.
                    if (mCreateOrEditScheduleBean.getAddplanuserlist() != null) {
                        for (CreateOrEditScheduleBean.AddplanuserlistBean saveSheane : mCreateOrEditScheduleBean.getAddplanuserlist()
                        ) {
                            if (saveSheane.getUid() == mParterMemberBean.getUid()) {
                                mCreateOrEditScheduleBean.getAddplanuserlist().remove(saveSheane);
                                break;
                            }
                        }
                    }

                }
            }
        }
    }

    /*阶段好友和计划好友列表（用于补充发送邀请）*/
    private void chaneFriendsavelist(ParterMemberBean mParterMemberBean) {
        if (mCreateOrEditScheduleBean != null) {
            // Flag 1 uses the removal list; flags 2 and 3 fall through to the addition branch
            // below.
            if (mCreateOrEditScheduleBean.getIsmyfriendcheckall() != 3 && mCreateOrEditScheduleBean.getIsmyfriendcheckall() != 2) {
                if (mCreateOrEditScheduleBean.getIsmyfriendcheckall() == 1) {
                    //移除日程接受更改项
                    CreateOrEditScheduleBean.ReducefriendlistBean item = new CreateOrEditScheduleBean.ReducefriendlistBean();
                    item.setUid(mParterMemberBean.getUid());

                    if (mParterMemberBean.isIsselect()) {//选中
                        //全选后重新选中的好友从移除列表中删除
                        if (mCreateOrEditScheduleBean.getReducefriendlist() != null && mCreateOrEditScheduleBean.getReducefriendlist().size() > 0) {
                            for (CreateOrEditScheduleBean.ReducefriendlistBean reduceCheak : mCreateOrEditScheduleBean.getReducefriendlist()
                            ) {
                                if (reduceCheak.getUid() == mParterMemberBean.getUid()) {
                                    mCreateOrEditScheduleBean.getReducefriendlist().remove(reduceCheak);
                                    break;
                                }
                            }
                        }
                    } else {//取消选中
                        if (mCreateOrEditScheduleBean.getReducefriendlist() != null && mCreateOrEditScheduleBean.getReducefriendlist().size() > 0) {
                            boolean isJump = false;
                            for (CreateOrEditScheduleBean.ReducefriendlistBean saveAdd : mCreateOrEditScheduleBean.getReducefriendlist()
                            ) {
                                if (saveAdd.getUid() == mParterMemberBean.getUid()) {
                                    isJump = true;
                                }
                            }
                            if (!isJump) {//列表中没有才添加
                                mCreateOrEditScheduleBean.getReducefriendlist().add(item);
                            }

                        } else {
                            List<CreateOrEditScheduleBean.ReducefriendlistBean> Sendlist = new ArrayList<>();
                            Sendlist.add(item);
                            mCreateOrEditScheduleBean.setReducefriendlist(Sendlist);
                        }
                    }
                }
            } else {
                //接收日程的更改项
                CreateOrEditScheduleBean.AddfriendlistBean item = new CreateOrEditScheduleBean.AddfriendlistBean();
                item.setUid(mParterMemberBean.getUid());
                if (mParterMemberBean.isIsselect()) {//选中
                    if (mCreateOrEditScheduleBean.getAddfriendlist() != null && mCreateOrEditScheduleBean.getAddfriendlist().size() > 0) {
                        boolean isJump = false;
                        for (CreateOrEditScheduleBean.AddfriendlistBean saveAdd : mCreateOrEditScheduleBean.getAddfriendlist()
                        ) {
                            if (saveAdd.getUid() == mParterMemberBean.getUid()) {
                                isJump = true;
                            }
                        }
                        if (!isJump) {//列表中没有才添加
                            mCreateOrEditScheduleBean.getAddfriendlist().add(item);
                        }

                    } else {
                        List<CreateOrEditScheduleBean.AddfriendlistBean> Sendlist = new ArrayList<>();
                        Sendlist.add(item);
                        mCreateOrEditScheduleBean.setAddfriendlist(Sendlist);
                    }
                } else {//取消选中
                    if (mCreateOrEditScheduleBean.getAddfriendlist() != null) {
                        for (CreateOrEditScheduleBean.AddfriendlistBean saveSheane : mCreateOrEditScheduleBean.getAddfriendlist()
                        ) {
                            if (saveSheane.getUid() == mParterMemberBean.getUid()) {
                                mCreateOrEditScheduleBean.getAddfriendlist().remove(saveSheane);
                                break;
                            }
                        }
                    }

                }
            }
        }
    }
}
