/*
 * Runs a centered, dialog-style screen where the user picks schedule participants from two paged
 * lists: schedule members (request index 1) and friends (request index 2). As the user ticks
 * "check all" boxes and single rows, it edits the schedule bean from the launching intent in
 * place. Each list keeps a mode plus a list of uid exceptions to add or to reduce. getData fetches
 * the page in mPage for whichever list requestindex names; tab clicks, swipe refresh and load more
 * all reset or advance that shared page and then call it. Submit posts the bean on EventBus and
 * returns the selected rows in the result intent.
 */
package com.gartavan.app.ui.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.schedule.adapter.AddScheduleJoinerDialogAdapter;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean.AddfriendlistBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean.AddplanuserlistBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean.ReducefriendlistBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean.ReduceplanuserlistBean;
import com.gartavan.app.ui.schedule.bean.OnCreateScheduleMessageBean;
import com.gartavan.app.ui.schedule.bean.ParterMemberBean;
import com.gartavan.app.ui.schedule.bean.SchedulePartnerMemberBean;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @function 添加日程参与人Activity
 */

public class AddScheduleJoinerDialogActivity extends Activity implements View.OnClickListener {

    private CheckBox mSchedulecb, mFriendcb;
    private RecyclerView mSchedulerv, mFriendrv;
    private AddScheduleJoinerDialogAdapter mScheduleMemberAdapter, mFriendAdapter;
    private TextView mSubmittv;
    private TextView inviteweixintv;
    private SwipeRefreshLayout mSchedulesw, mFriendsw;

    private RelativeLayout mSchedulerl, mFriendrl;
    private LinearLayout mSchedulell, mFriendll;

    private TextView mscheduletoptv, mfriendtoptv;

    private RelativeLayout mScheduleContentrl, mFriendContentrl;
    private View mcursor1, mcursor2;

    /**
     * Holds the most recently parsed page response. Each successful request for the current list
     * overwrites it.
     */
    private SchedulePartnerMemberBean mSchedulePartnerMemberBean;

    /**
     * Arrives through the intent and is changed in place by the check-all listeners and both chane
     * methods. Submit posts it and the share action reads its title.
     */
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean;


    /**
     * Selects which list getData requests and which adapter gets the result. initView always
     * overwrites it from mFromType, so the initial 2 only holds until then.
     */
    private int requestindex = 2;// 1：日历成员；2：手机好友
    /**
     * Next page to request, shared by both lists. Tab switches and refreshes reset it to 1, and it
     * only advances when a response shows that more pages remain.
     */
    private int mPage = 1;
    /**
     * Both ids go with every partner request. The schedule id is also put into the share path.
     */
    private int mPlanID, mScheduleID;


    /**
     * A value of 1, which is the default, shows only the friend list. Any other value shows the
     * tab bar and starts on schedule members.
     */
    private int mFromType;


    /**
     * The order matters: initView creates the adapters and sets requestindex, and getData needs
     * both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_joiner_dialog);
        initView();
        setProperty();
        getData();
    }

    /**
     * Sizes the window to the screen width minus dp_20, centered, with wrap-content height. For
     * example, if dp_20 resolved to 40px on a 1080px-wide screen, the window would be 1040px wide.
     */
    private void setProperty() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dp_20);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {

        // The intent must carry this bean, because the next lines call it without a null check.
        mCreateOrEditScheduleBean = (CreateOrEditScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO);

        //未设置时按3处理
        if (mCreateOrEditScheduleBean.getIsplanucheckall() == 0) {
            // The chane methods act only on modes 1, 2 and 3. Mapping 0 to 3 sends an unset bean
            // into the add-list branch.
            mCreateOrEditScheduleBean.setIsplanucheckall(3);
        }
        if (mCreateOrEditScheduleBean.getIsmyfriendcheckall() == 0) {
            mCreateOrEditScheduleBean.setIsmyfriendcheckall(3);
        }

        // If these extras are absent, the plan and schedule ids default to 0 and the source type
        // defaults to 1.
        mPlanID = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        mScheduleID = getIntent().getIntExtra(AppExtrats.EXTRA_SCHEDULE_ID, 0);
        mFromType = getIntent().getIntExtra(AppExtrats.EXTRA_FROM_TYPE, 1);


        mSubmittv = findViewById(R.id.tvNegative);

        findViewById(R.id.dialog_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSubmittv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event is posted before the result list is built, and the bean carries all
                // the add and reduce edits made so far.
                EventBus.getDefault().post(new OnCreateScheduleMessageBean(
                        mCreateOrEditScheduleBean, AddScheduleJoinerDialogActivity.this, -1
                ));


                // Friend rows are collected first, then schedule rows. Only rows already loaded
                // into the adapters are checked.
                List<ParterMemberBean> selectedList = new ArrayList<>();

                for (ParterMemberBean parterMemberBean : mFriendAdapter.getData()) {
                    if (parterMemberBean.isIsselect()) {
                        selectedList.add(parterMemberBean);
                    }
                }
                for (ParterMemberBean parterMemberBean : mScheduleMemberAdapter.getData()) {
                    if (parterMemberBean.isIsselect()) {
                        selectedList.add(parterMemberBean);
                    }
                }


                // Reuses the launching intent, so the result holds the original extras plus
                // "list".
                Intent intent2 = getIntent();

                // ArrayList implements Serializable; the cast selects the Serializable overload of
                // putExtra.
                intent2.putExtra("list", (Serializable) selectedList);
                setResult(Activity.RESULT_OK, intent2);

                finish();
            }
        });


        mSchedulerl = findViewById(R.id.schedule_top_rl);
        mFriendrl = findViewById(R.id.friend_top_rl);

        mSchedulell = findViewById(R.id.schedule_ll);
        mFriendll = findViewById(R.id.friend_ll);

        inviteweixintv = this.findViewById(R.id.invite_weixin);

        inviteweixintv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decodes the logo on every tap and passes it as the share image.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                //分享
                ShareUtils.ShareToMiniProgram(AddScheduleJoinerDialogActivity.this,
                        "pages/scheduleDetails/scheduleDetails?scheduleId=" + mScheduleID + "&detailId=" + "1",
                        "分享日程",
                        mCreateOrEditScheduleBean.getTitle(),
                        null,
                        bitmap);
            }
        });


        mcursor1 = findViewById(R.id.cursor_1);
        mcursor2 = findViewById(R.id.cursor_2);


        mscheduletoptv = findViewById(R.id.schedule_title_tv);
        mfriendtoptv = findViewById(R.id.friend_title_tv);

        mScheduleContentrl = findViewById(R.id.schedule_rv_rl);
        mFriendContentrl = findViewById(R.id.friend_rv_rl);

        mSchedulecb = findViewById(R.id.schedule_cb);
        mFriendcb = findViewById(R.id.friend_cb);
        mSchedulerv = findViewById(R.id.schedule_member_rv);
        mFriendrv = findViewById(R.id.friend_member_rv);

        // Both adapters use the same row layout but keep separate data, so selections in one list
        // do not touch the other.
        mScheduleMemberAdapter = new AddScheduleJoinerDialogAdapter(R.layout.item_insert_friend_member);
        mFriendAdapter = new AddScheduleJoinerDialogAdapter(R.layout.item_insert_friend_member);


        mSchedulerv.setLayoutManager(new LinearLayoutManager(this));
        mFriendrv.setLayoutManager(new LinearLayoutManager(this));

        mSchedulerv.addItemDecoration(new DividerItemDecoration(
                0, 1, getResources().getColor(R.color.line_color)
        ));

        mFriendrv.addItemDecoration(new DividerItemDecoration(
                0, 1, getResources().getColor(R.color.line_color)
        ));

        mSchedulerv.setAdapter(mScheduleMemberAdapter);
        mFriendrv.setAdapter(mFriendAdapter);

        // Taps on the tab headers go to this activity's onClick, which switches the list.
        mSchedulerl.setOnClickListener(this);
        mFriendrl.setOnClickListener(this);

        mSchedulecb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches clear the add and reduce lists. Mode 1 means every member is
                // included and mode 2 means none is, so earlier exceptions no longer apply.
                if (isChecked) {
                    mCreateOrEditScheduleBean.setIsplanucheckall(1);
                    //全选，清空增减列表
                    mCreateOrEditScheduleBean.setAddplanuserlist(null);
                    mCreateOrEditScheduleBean.setReduceplanuserlist(null);
                } else {
                    mCreateOrEditScheduleBean.setIsplanucheckall(2);
                    mCreateOrEditScheduleBean.setAddplanuserlist(null);
                    mCreateOrEditScheduleBean.setReduceplanuserlist(null);
                }

                // Only rows that are already loaded get the new check state.
                if (mScheduleMemberAdapter.getData() != null && mScheduleMemberAdapter.getData().size() > 0) {

                    for (ParterMemberBean parterMemberBean : mScheduleMemberAdapter.getData()) {
                        parterMemberBean.setIsselect(isChecked);
                    }

                    mScheduleMemberAdapter.notifyDataSetChanged();
                }
            }
        });


        // Like the schedule box, this one clears the add and reduce friend lists when it flips.
        mFriendcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCreateOrEditScheduleBean.setIsmyfriendcheckall(1);
                } else {
                    mCreateOrEditScheduleBean.setIsmyfriendcheckall(2);
                }
                mCreateOrEditScheduleBean.setAddfriendlist(null);
                mCreateOrEditScheduleBean.setReducefriendlist(null);


                if (mFriendAdapter.getData() != null && mFriendAdapter.getData().size() > 0) {

                    for (ParterMemberBean parterMemberBean : mFriendAdapter.getData()) {
                        parterMemberBean.setIsselect(isChecked);
                    }

                    mFriendAdapter.notifyDataSetChanged();
                }


            }
        });


        mSchedulesw = findViewById(R.id.schedule_swipe);
        mFriendsw = findViewById(R.id.friend_swipe);

        // Type 1 shows only friends, so the tab bar and the schedule container are hidden.
        // Otherwise the schedule tab is first and its list is fetched by onCreate.
        if (mFromType == 1) {
            requestindex = 2;
            findViewById(R.id.top_ll).setVisibility(View.GONE);
            findViewById(R.id.schedule_rv_rl).setVisibility(View.GONE);
        } else {
            requestindex = 1;
            mSchedulerv.setVisibility(View.VISIBLE);
            findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        }


        mSchedulesw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                // CompoundButton notifies only on a real change, so this resets the mode to 2 and
                // clears the schedule exceptions only if the box was checked.
                mSchedulecb.setChecked(false);
                getData();
            }
        });


        mFriendsw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                // Unchecking fires the listener only if the box was checked. It sets the friend
                // mode to 2 and clears the friend add and reduce lists.
                mFriendcb.setChecked(false);
                // requestindex still points at the visible tab, so the refresh reloads page 1 of
                // the list being pulled.
                getData();
            }
        });


        // Both lists call the same getData, and requestindex decides which list is fetched.
        // getData switches load more off until its response re-enables it.
        mScheduleMemberAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, mSchedulerv);


        mFriendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, mFriendrv);


        // Fires after the adapter has set the row's new isselect value, which the chane methods
        // read.
        mScheduleMemberAdapter.setOnItemCheckListener(new AddScheduleJoinerDialogAdapter.onItemCheckListener() {
            @Override
            public void onItemCheck(ParterMemberBean bean) {
                chaneSchedulesavelist(bean);
            }
        });


        mFriendAdapter.setOnItemCheckListener(new AddScheduleJoinerDialogAdapter.onItemCheckListener() {
            @Override
            public void onItemCheck(ParterMemberBean bean) {
                if (mCreateOrEditScheduleBean != null) {
                    // Both the outer check and the one inside chaneFriendsavelist skip the call
                    // when the bean is null.
                    chaneFriendsavelist(bean);
                }
            }
        });


    }

    /**
     * 选中和未选中逻辑处理
     *
     * @param parterMemberBean
     */
    private void chaneSchedulesavelist(ParterMemberBean parterMemberBean) {
        // Records one row toggle as an exception to the current schedule mode, and does nothing
        // for any mode outside 1–3. In modes 2 and 3, a checked uid joins the add list and an
        // unchecked one leaves it. In mode 1, an unchecked uid joins the reduce list and a checked
        // one leaves it. For example, in mode 1, unchecking uid 7 gives reduce [7], and checking
        // it again gives [].
        if (mCreateOrEditScheduleBean != null) {
            if (mCreateOrEditScheduleBean.getIsplanucheckall() == 3 || mCreateOrEditScheduleBean.getIsplanucheckall() == 2) {
                //选择新添加
                AddplanuserlistBean addplanuserlistBean = new AddplanuserlistBean();
                // The bean is built in advance but only stored if the uid is not already there, so
                // the add list never holds duplicates.
                addplanuserlistBean.setUid(parterMemberBean.getUid());

                if (parterMemberBean.isIsselect()) {
                    //选中
                    boolean isfind = false;
                    // The whole list is scanned for the uid; a match only sets the flag.
                    if (mCreateOrEditScheduleBean.getAddplanuserlist() != null && mCreateOrEditScheduleBean.getAddplanuserlist().size() > 0) {

                        for (AddplanuserlistBean addplanuserlistBean1 : mCreateOrEditScheduleBean.getAddplanuserlist()
                        ) {
                            if (addplanuserlistBean1.getUid() == parterMemberBean.getUid()) {
                                isfind = true;
                            }
                        }

                        if (!isfind) {
                            //没有找到
                            mCreateOrEditScheduleBean.getAddplanuserlist().add(addplanuserlistBean);
                        }

                    } else {
                        // A null or empty list is replaced by a new list holding only this uid.
                        List<AddplanuserlistBean> addplanuserlistBeanList = new ArrayList<>();
                        addplanuserlistBeanList.add(addplanuserlistBean);
                        mCreateOrEditScheduleBean.setAddplanuserlist(addplanuserlistBeanList);
                    }

                } else {
                    //应该移除掉
                    if (mCreateOrEditScheduleBean.getAddplanuserlist() != null) {
                        // Removes the first entry with this uid. If none is found, the list is
                        // left unchanged.
                        AddplanuserlistBean addplanuserlistBeanRemove = null;
                        for (AddplanuserlistBean addplanuserlistBean1 : mCreateOrEditScheduleBean.getAddplanuserlist()
                        ) {
                            if (addplanuserlistBean1.getUid() == parterMemberBean.getUid()) {
                                addplanuserlistBeanRemove = addplanuserlistBean1;
                                break;
                            }
                        }

                        if (addplanuserlistBeanRemove != null) {
                            mCreateOrEditScheduleBean.getAddplanuserlist().remove(addplanuserlistBeanRemove);
                        }
                    }
                }
            } else if (mCreateOrEditScheduleBean.getIsplanucheckall() == 1) {
                //反选的reduceplanuserlist
                ReduceplanuserlistBean reduceplanuserlistBean = new ReduceplanuserlistBean();
                // Mode 1 means every member is selected, so only deselected uids are recorded, in
                // the reduce list.
                reduceplanuserlistBean.setUid(parterMemberBean.getUid());

                if (parterMemberBean.isIsselect()) {
                    //选中，应该从reduceplanuserlist移除
                    if (mCreateOrEditScheduleBean.getReduceplanuserlist() != null && mCreateOrEditScheduleBean.getReduceplanuserlist().size() > 0) {

                        // Rechecking a uid removes its reduce entry and puts it back under
                        // check-all. With a null or empty list there is nothing to remove.
                        ReduceplanuserlistBean reduceplanuserlistBeanRemove = null;
                        for (ReduceplanuserlistBean reduceplanuserlistBean1 : mCreateOrEditScheduleBean.getReduceplanuserlist()
                        ) {
                            if (reduceplanuserlistBean1.getUid() == parterMemberBean.getUid()) {
                                reduceplanuserlistBeanRemove = reduceplanuserlistBean1;
                                break;
                            }
                        }

                        if (reduceplanuserlistBeanRemove != null) {
                            mCreateOrEditScheduleBean.getReduceplanuserlist().remove(reduceplanuserlistBeanRemove);
                        }


                    }
                } else {

                    // The reduce list gets this uid unless it already holds it. A null or empty
                    // list is replaced with a new one holding just this uid.
                    boolean isfind = false;
                    if (mCreateOrEditScheduleBean.getReduceplanuserlist() != null && mCreateOrEditScheduleBean.getReduceplanuserlist().size() > 0) {
                        for (ReduceplanuserlistBean reduceplanuserlistBean1 : mCreateOrEditScheduleBean.getReduceplanuserlist()
                        ) {
                            if (reduceplanuserlistBean1.getUid() == parterMemberBean.getUid()) {
                                isfind = true;
                            }
                        }

                        if (!isfind) {
                            //没有找到
                            mCreateOrEditScheduleBean.getReduceplanuserlist().add(reduceplanuserlistBean);
                        }

                    } else {
                        //应该移除掉
                        List<ReduceplanuserlistBean> reduceplanuserlistBeanList = new ArrayList<>();
                        reduceplanuserlistBeanList.add(reduceplanuserlistBean);
                        mCreateOrEditScheduleBean.setReduceplanuserlist(reduceplanuserlistBeanList);
                    }
                }
            }
        }
    }

    /**
     * 手机好友选中和未选中逻辑处理
     *
     * @param parterMemberBean
     */
    private void chaneFriendsavelist(ParterMemberBean parterMemberBean) {
        // Applies the same exception rules as the schedule method to the friend mode and to the
        // add and reduce friend lists. For example, in mode 2, checking uid 12 gives add [12], and
        // unchecking it gives [].
        if (mCreateOrEditScheduleBean != null) {


            if (mCreateOrEditScheduleBean.getIsmyfriendcheckall() == 3 || mCreateOrEditScheduleBean.getIsmyfriendcheckall() == 2) {
                AddfriendlistBean addfriendlistBean = new AddfriendlistBean();
                addfriendlistBean.setUid(parterMemberBean.getUid());

                // Checked in mode 2 or 3: the uid is added to the add list unless it is already
                // there.
                if (parterMemberBean.isIsselect()) {

                    boolean isfind = false;
                    if (mCreateOrEditScheduleBean.getAddfriendlist() != null && mCreateOrEditScheduleBean.getAddfriendlist().size() > 0) {
                        for (AddfriendlistBean addfriendlistBean1 : mCreateOrEditScheduleBean.getAddfriendlist()
                        ) {
                            if (addfriendlistBean1.getUid() == parterMemberBean.getUid()) {
                                isfind = true;
                            }
                        }

                        if (!isfind) {
                            //没有找到
                            mCreateOrEditScheduleBean.getAddfriendlist().add(addfriendlistBean);
                        }
                    } else {
                        List<AddfriendlistBean> addfriendlistBeanList = new ArrayList<>();
                        addfriendlistBeanList.add(addfriendlistBean);
                        mCreateOrEditScheduleBean.setAddfriendlist(addfriendlistBeanList);
                    }

                } else {
                    //应该移除掉
                    if (mCreateOrEditScheduleBean.getAddfriendlist() != null) {
                        // Unchecked in mode 2 or 3: the first matching add entry is removed, if
                        // there is one.
                        AddfriendlistBean addfriendlistBeanRemove = null;
                        for (AddfriendlistBean addfriendlistBean1 : mCreateOrEditScheduleBean.getAddfriendlist()
                        ) {
                            if (addfriendlistBean1.getUid() == parterMemberBean.getUid()) {
                                addfriendlistBeanRemove = addfriendlistBean1;
                                break;
                            }
                        }

                        if (addfriendlistBeanRemove != null) {
                            mCreateOrEditScheduleBean.getAddfriendlist().remove(addfriendlistBeanRemove);
                        }
                    }
                }
            } else if (mCreateOrEditScheduleBean.getIsmyfriendcheckall() == 1) {
                //反选的reducefriendlist
                ReducefriendlistBean reducefriendlistBean = new ReducefriendlistBean();
                // In friend mode 1, the reduce list holds friends deselected after check-all.
                reducefriendlistBean.setUid(parterMemberBean.getUid());

                if (parterMemberBean.isIsselect()) {

                    // Checked again: the matching reduce entry is dropped, so the friend counts as
                    // selected under check-all once more.
                    if (mCreateOrEditScheduleBean.getReducefriendlist() != null && mCreateOrEditScheduleBean.getReducefriendlist().size() > 0) {

                        ReducefriendlistBean reducefriendlistBeanRemove = null;

                        for (ReducefriendlistBean reducefriendlistBean1 : mCreateOrEditScheduleBean.getReducefriendlist()
                        ) {
                            if (reducefriendlistBean1.getUid() == parterMemberBean.getUid()) {
                                reducefriendlistBeanRemove = reducefriendlistBean1;
                                break;
                            }
                        }

                        if (reducefriendlistBeanRemove != null) {
                            mCreateOrEditScheduleBean.getReducefriendlist().remove(reducefriendlistBeanRemove);
                        }

                    }
                } else {
                    //应该移除掉
                    boolean isfind = false;
                    // Unchecked: the uid is added to the reduce list, which is created if it is
                    // null or empty, and no duplicates are added.
                    if (mCreateOrEditScheduleBean.getReducefriendlist() != null && mCreateOrEditScheduleBean.getReducefriendlist().size() > 0) {
                        for (ReducefriendlistBean reducefriendlistBean1 : mCreateOrEditScheduleBean.getReducefriendlist()
                        ) {
                            if (reducefriendlistBean1.getUid() == parterMemberBean.getUid()) {
                                isfind = true;
                            }
                        }

                        if (!isfind) {
                            //没有找到
                            mCreateOrEditScheduleBean.getReducefriendlist().add(reducefriendlistBean);
                        }
                    } else {
                        List<ReducefriendlistBean> list = new ArrayList<>();
                        list.add(reducefriendlistBean);
                        mCreateOrEditScheduleBean.setReducefriendlist(list);
                    }
                }
            }
        }
    }


    /**
     * Requests page mPage of the list named by requestindex. On success it fills that list's
     * adapter and either advances mPage or marks the end. On failure it stops the refresh spinner
     * and marks load more as failed.
     */
    private void getData() {
        // Load more stays off on both lists while a request is pending, so scrolling cannot start
        // another one. It comes back on only when a response shows more pages.
        mFriendAdapter.setEnableLoadMore(false);
        mScheduleMemberAdapter.setEnableLoadMore(false);

        ScheduleDetailData scheduleSendData = new ScheduleDetailData();
        // Remembers which list this request was for, because a tab click can change requestindex
        // before the response arrives.
        final int sentindex = requestindex;
        scheduleSendData.getSchedulePartner(mScheduleID, mPlanID, requestindex, mPage, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Drops the response if the user switched tabs meanwhile, so one list's page never
                // lands in the other adapter.
                if (sentindex != requestindex) {
                    return;
                }

                // Gson returns null for null or empty input, and the check below then skips all
                // updates.
                mSchedulePartnerMemberBean = new Gson().fromJson(data, SchedulePartnerMemberBean.class);

                if (mSchedulePartnerMemberBean != null) {
                    //记录本次加载的是否为第一页
                    boolean isFirstPage = mPage == 1;
                    // The list ends when this page reaches the total page count or comes back
                    // short. For example, with totalpage 3 and pagesize 20, page 1 with 20 rows
                    // moves mPage to 2, and page 3 ends loading.
                    if (mPage >= mSchedulePartnerMemberBean.getTotalpage() || mSchedulePartnerMemberBean.getUserlist().size() < mSchedulePartnerMemberBean.getPagesize()) {
                        //没有下一页了
                        if (requestindex == 2) {
                            mFriendAdapter.loadMoreEnd();
                        } else {
                            mScheduleMemberAdapter.loadMoreEnd();
                        }
                    } else {
                        mPage++;
                        if (requestindex == 2) {
                            mFriendAdapter.setEnableLoadMore(true);
                            mFriendAdapter.loadMoreComplete();
                        } else {
                            mScheduleMemberAdapter.setEnableLoadMore(true);
                            mScheduleMemberAdapter.loadMoreComplete();
                        }
                    }


                    //填充数据
                    if (requestindex == 2) {
                        mFriendrv.setVisibility(View.VISIBLE);
                        mFriendContentrl.setVisibility(View.VISIBLE);
                        mFriendsw.setRefreshing(false);
                        // Page 1 replaces the adapter data, which clears rows left from a refresh
                        // or a tab switch; later pages are appended.
                        if (!isFirstPage) {
                            mFriendAdapter.addData(mSchedulePartnerMemberBean.getUserlist());
                        } else {
                            mFriendAdapter.replaceData(mSchedulePartnerMemberBean.getUserlist());
                        }
                    } else {
                        mScheduleContentrl.setVisibility(View.VISIBLE);
                        mSchedulerv.setVisibility(View.VISIBLE);
                        mSchedulesw.setRefreshing(false);

                        if (!isFirstPage) {
                            mScheduleMemberAdapter.addData(mSchedulePartnerMemberBean.getUserlist());
                        } else {
                            mScheduleMemberAdapter.replaceData(mSchedulePartnerMemberBean.getUserlist());
                        }

                    }


                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {

                // mPage is unchanged, so a retry asks for the same page again.
                if (requestindex == 2) {
                    mFriendsw.setRefreshing(false);
                    mFriendAdapter.loadMoreFail();
                } else {
                    mSchedulesw.setRefreshing(false);
                    mScheduleMemberAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Switches between the two tabs: it resets to page 1, shows the chosen list's views, cursor
     * and title color, then fetches that list. The hidden list keeps its rows until its own page 1
     * replaces them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_top_rl:

                // This must be set before getData, which reads it to choose both the request and
                // the adapter.
                requestindex = 2;
                mPage = 1;
                //view
                mScheduleContentrl.setVisibility(View.GONE);
                mFriendContentrl.setVisibility(View.VISIBLE);

                mSchedulell.setVisibility(View.GONE);
                mFriendll.setVisibility(View.VISIBLE);

                mcursor2.setVisibility(View.VISIBLE);
                mcursor1.setVisibility(View.INVISIBLE);

                mfriendtoptv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                mscheduletoptv.setTextColor(getResources().getColor(R.color.colorTextPrimary));


                //requestdata
                getData();

                break;
            case R.id.schedule_top_rl:

                // Same steps as the friend tab, mirrored for the schedule member list.
                requestindex = 1;
                mPage = 1;
                //view
                mSchedulell.setVisibility(View.VISIBLE);
                mScheduleContentrl.setVisibility(View.VISIBLE);
                mFriendContentrl.setVisibility(View.GONE);
                mFriendll.setVisibility(View.GONE);
                mcursor1.setVisibility(View.VISIBLE);
                mcursor2.setVisibility(View.INVISIBLE);
                mscheduletoptv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                mfriendtoptv.setTextColor(getResources().getColor(R.color.colorTextPrimary));

                getData();
                break;

        }

    }

}
