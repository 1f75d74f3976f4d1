/*
 * Lets the user pick participants for a schedule from two paged member lists, one fetched with
 * list type 1 and one with type 2. Each list has a select-all checkbox that marks every item
 * loaded so far. initView reads the schedule from the intent, picks the starting list (2 for a
 * personal plan, else 1), and wires the tab headers to onClick and each list's swipe gesture to
 * getData. requestindex and mPage are shared state: onClick and a downward swipe reset mPage to 1,
 * and each accepted response in getData advances it. getData sends both values to
 * ScheduleDetailData.getSchedulePartner and routes the parsed user list into the adapter of the
 * current tab.
 */
package com.gartavan.app.ui.schedule.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.schedule.adapter.AddScheduleMemberAdapter;
import com.gartavan.app.ui.schedule.bean.ParterMemberBean;
import com.gartavan.app.ui.schedule.bean.ScheduleBean;
import com.gartavan.app.ui.schedule.bean.SchedulePartnerMemberBean;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

public class AddScheduleMemberActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * Schedule passed in through the intent; while it is null, getData shows and requests nothing,
     * and initView keeps the default list type.
     */
    private ScheduleBean mScheduleBean;

    private RelativeLayout mSchedulerl;
    private RelativeLayout mFriendrl;
    private LinearLayout mSchedulell;
    private LinearLayout mFriendll;
    private View mcursor1;
    private View mcursor2;
    private TextView mscheduletoptv;
    private TextView mfriendtoptv;
    private CheckBox mSchedulecb;
    private CheckBox mFriendcb;
    private RecyclerView mSchedulerv;
    private RecyclerView mFriendrv;
    private AddScheduleMemberAdapter mScheduleMemberAdapter;
    private AddScheduleMemberAdapter mFriendAdapter;
    /**
     * Last parsed response, replaced by every accepted response whichever list it came from; its
     * total page count caps further requests in getData.
     */
    private SchedulePartnerMemberBean mSchedulePartnerMemberBean;
    /**
     * Read by getData both to build the request and to choose which adapter receives the response;
     * onClick rewrites it when the tab changes.
     */
    private int requestindex=2;// 1 活动 2 好友
    /**
     * Next page to request, starting at 1; while it is 1 a response replaces the list instead of
     * appending to it.
     */
    private int mPage=1;
    /**
     * Touch-down and touch-up coordinates, shared by both lists' touch listeners and compared on
     * ACTION_UP to detect a vertical swipe.
     */
    private float x1 =0;
    private float y1 = 0;
    private float x2=0;
    private float y2=0;
    @Override
    protected void initView() {
        // Personal plans start on list type 2 and other plans on type 1; with no schedule in the
        // intent the field default of 2 stays.
        mScheduleBean=(ScheduleBean)getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_DETAIL);
        if (mScheduleBean!=null)
        {
            if (mScheduleBean.getIspersonalplan()==1)
            {
                requestindex=2;
            }
            else
            {
                requestindex=1;
            }
        }
        setTitle("添加参与者");
        toolbar.setContentInsetsAbsolute(0,0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tvRight)).setText("完成");
        ((TextView)findViewById(R.id.tvRight)).setBackground(null);
        ((TextView)findViewById(R.id.tvRight)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tvRight)).setTextColor(getResources().getColor(R.color.colorcountdownyellow));
        ((TextView)findViewById(R.id.tvRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mSchedulerl=(RelativeLayout)findViewById(R.id.schedule_top_rl);
        mFriendrl=(RelativeLayout)findViewById(R.id.friend_top_rl);
        mSchedulell=(LinearLayout)findViewById(R.id.schedule_ll);
        mFriendll=(LinearLayout)findViewById(R.id.friend_ll);
        mcursor1=(View)findViewById(R.id.cursor_1);
        mcursor2=(View)findViewById(R.id.cursor_2);
        mscheduletoptv=(TextView)findViewById(R.id.schedule_title_tv);
        mfriendtoptv=(TextView)findViewById(R.id.friend_title_tv);
        mSchedulecb=(CheckBox)findViewById(R.id.schedule_cb);
        mFriendcb=(CheckBox)findViewById(R.id.friend_cb);
        mSchedulerv=(RecyclerView)findViewById(R.id.schedule_member_rv);
        mFriendrv=(RecyclerView)findViewById(R.id.friend_member_rv);
        // Both lists use the same adapter class and item layout and differ only in which responses
        // getData feeds them.
        mScheduleMemberAdapter=new AddScheduleMemberAdapter(R.layout.item_insert_friend_member);
        mFriendAdapter=new AddScheduleMemberAdapter(R.layout.item_insert_friend_member);
        mSchedulerv.setLayoutManager(new LinearLayoutManager(this));
        mFriendrv.setLayoutManager(new LinearLayoutManager(this));
        mSchedulerv.addItemDecoration(new DividerItemDecoration(0,5,getResources().getColor(R.color.line_color)) );
        mFriendrv.addItemDecoration(new DividerItemDecoration(0,5,getResources().getColor(R.color.line_color)) );
        mSchedulerv.setAdapter(mScheduleMemberAdapter);
        mFriendrv.setAdapter(mFriendAdapter);
        mSchedulerl.setOnClickListener(this);
        mFriendrl.setOnClickListener(this);
              // Select-all sets the selection flag on every item currently loaded and redraws the
              // list; unchecking clears them all, and an empty list is left alone. Items appended
              // later keep the flag they arrived with.
              mSchedulecb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                      if (AddScheduleMemberActivity.this.mScheduleMemberAdapter.getData() != null && AddScheduleMemberActivity.this.mScheduleMemberAdapter.getData().size() > 0) {
                          for (ParterMemberBean bean : AddScheduleMemberActivity.this.mScheduleMemberAdapter.getData()) {
                              bean.setIsselect(isChecked);
                          }
                          AddScheduleMemberActivity.this.mScheduleMemberAdapter.notifyDataSetChanged();
                      }
                  }
              });
              // Same select-all behaviour for the list of type 2.
              mFriendcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                      if (AddScheduleMemberActivity.this.mFriendAdapter.getData() != null && AddScheduleMemberActivity.this.mFriendAdapter.getData().size() > 0) {
                          for (ParterMemberBean bean : AddScheduleMemberActivity.this.mFriendAdapter.getData()) {
                              bean.setIsselect(isChecked);
                          }
                          AddScheduleMemberActivity.this.mFriendAdapter.notifyDataSetChanged();
                      }
                  }
              });
        // Pull-up fetching is switched on and the adapter's own load-more is switched off, so
        // paging here is driven by the swipe detection in the touch listeners below.
        mScheduleMemberAdapter.setUpFetchEnable(true);
        mFriendAdapter.setUpFetchEnable(true);
        mScheduleMemberAdapter.setEnableLoadMore(false);
        mFriendAdapter.setEnableLoadMore(false);
        // A release counts as a swipe when vertical travel exceeds horizontal travel and is more
        // than 100 pixels. For example, down at (50, 400) and up at (60, 150) travels 250
        // vertically against 10 horizontally, and since y1 > y2 it fetches the next page; the
        // reverse motion resets to page 1 and reloads. Every path returns false, so the
        // RecyclerView still scrolls normally.
        mSchedulerv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //当手指按下的时候
                    x1 = motionEvent.getX();
                    y1 = motionEvent.getY();
                    Log.v("OnTouchListener","Down" + x1+ " "+y1);
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //当手指离开的时候
                    x2 = motionEvent.getX();
                    y2 = motionEvent.getY();
                    Log.v("OnTouchListener","UP" + x2+ " "+ y2);
                    boolean ismarge=false;
                    if(Math.abs(y1 - y2) > Math.abs(x1-x2)&& Math.abs(y1 - y2) >100){
                        //从上到下

                        if(y1 < y2) {
                            // Downward swipe restarts paging, so any in-flight response for a
                            // later page no longer matches mPage and is ignored.
                            mPage=1;
                            getData();

                        }
                        else {
                            // Upward swipe requests mPage, which the last accepted response
                            // already advanced past the page it loaded.
                            getData();
                        }
                        ismarge=true;
                    }
                    if (ismarge)
                    {
                        return false;
                    }


                }

                return false;
            }
        });
        // Same swipe detection for the list of type 2; it writes the same coordinate fields, so a
        // swipe is measured from the last touch-down on either list.
        mFriendrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //当手指按下的时候
                    x1 = motionEvent.getX();
                    y1 = motionEvent.getY();
                    Log.v("OnTouchListener","Down" + x1+ " "+y1);
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //当手指离开的时候
                    x2 = motionEvent.getX();
                    y2 = motionEvent.getY();
                    Log.v("OnTouchListener","UP" + x2+ " "+ y2);
                    boolean ismarge=false;
                    if(Math.abs(y1 - y2) > Math.abs(x1-x2)&& Math.abs(y1 - y2) >100){
                        //从上到下

                        if(y1 < y2) {
                            mPage=1;
                            getData();

                        }
                        else {
                            getData();
                        }
                        ismarge=true;
                    }
                    if (ismarge)
                    {
                        return false;
                    }


                }

                return false;
            }
        });
    }


    @Override
    public void getData() {
        if (mScheduleBean!=null)
        {
            // Personal plans hide the tab header, leaving only the list chosen in initView
            // reachable; other plans show the header and the schedule list.
            if (mScheduleBean.getIspersonalplan()==1)
            {
                findViewById(R.id.top_ll).setVisibility(View.GONE);
            }
            else
            {
                mSchedulerv.setVisibility(View.VISIBLE);
                findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
            }
            // Nothing remains to load once the page after the last one is reached.
            if (mPage>1 && mSchedulePartnerMemberBean!=null && mPage>mSchedulePartnerMemberBean.getTotalpage())
            {
                return;
            }
            // Snapshot of this request's list type and page, so the callback can tell whether the
            // user has since switched tab or restarted paging.
            final int index=requestindex;
            final int requestPage=mPage;
            ScheduleDetailData scheduleDetailData=new ScheduleDetailData();
            scheduleDetailData.getSchedulePartner(mScheduleBean.getScheduleid(),mScheduleBean.getPlanid(),requestindex,mPage, new HttpCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // Responses for another list or for a page no longer expected are ignored.
                    if (index!=requestindex || requestPage!=mPage)
                    {
                        return;
                    }
                    // The shared field is overwritten before the null check, so an unparsable or
                    // empty response also drops the page count the guard above relies on.
                    mSchedulePartnerMemberBean=new Gson().fromJson(response,SchedulePartnerMemberBean.class);
                    if (mSchedulePartnerMemberBean!=null)
                    {
                        // the first page replaces the list, later pages are appended
                        boolean isFirstPage=requestPage<=1;
                        // Always advances. For example, with totalpage 3, responses for pages
                        // 1, 2 and 3 move mPage to 2, 3 and 4, and getData() then requests nothing.
                        mPage++;
                        // requestindex equals the captured index here, so the user list goes to
                        // the adapter of the tab that issued the request.
                        if (requestindex==2)
                        {
                            mFriendrv.setVisibility(View.VISIBLE);
                            if (!isFirstPage)
                            {
                                mFriendAdapter.addData(mSchedulePartnerMemberBean.getUserlist());
                            }
                            else
                            {
                                mFriendAdapter.replaceData(mSchedulePartnerMemberBean.getUserlist());
                            }
                        }
                        else
                        {
                            mSchedulerv.setVisibility(View.VISIBLE);
                            if (!isFirstPage)
                            {
                                mScheduleMemberAdapter.addData(mSchedulePartnerMemberBean.getUserlist());
                            }
                            else
                            {
                                mScheduleMemberAdapter.replaceData(mSchedulePartnerMemberBean.getUserlist());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The current requestindex picks the adapter, so a failure that arrives after
                    // a tab switch is reported on the list now shown. mPage is not advanced, so
                    // the next upward swipe asks for the same page again.
                    if (requestindex==2)
                    {
                        mFriendAdapter.loadMoreFail();
                        mFriendAdapter.setUpFetching(false);
                    }
                    else
                    {
                        mScheduleMemberAdapter.loadMoreFail();
                        mScheduleMemberAdapter.setUpFetching(false);
                    }

                }

                @Override
                public void onCompleted() {
                  }
            });
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_schedule_member;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.schedule_top_rl:
                // Switching to list type 1 restarts at page 1 before fetching, so the first
                // response replaces the list's contents. The other tab's container is hidden, its
                // cursor made invisible and its title set to the plain text colour.
                requestindex=1;
                mPage=1;
                mSchedulell.setVisibility(View.VISIBLE);
                mFriendll.setVisibility(View.GONE);
                mcursor1.setVisibility(View.VISIBLE);
                mcursor2.setVisibility(View.INVISIBLE);
                mscheduletoptv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                mfriendtoptv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                getData();
                break;
            case R.id.friend_top_rl:
                // Mirror of the case above for list type 2.
                requestindex=2;
                mPage=1;
                mSchedulell.setVisibility(View.GONE);
                mFriendll.setVisibility(View.VISIBLE);
                mcursor2.setVisibility(View.VISIBLE);
                mcursor1.setVisibility(View.INVISIBLE);
                mfriendtoptv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                mscheduletoptv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                getData();
                break;
        }
    }
}
