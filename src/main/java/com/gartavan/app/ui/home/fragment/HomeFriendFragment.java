/*
 * Shows a page of shared plans as a paged list under a header of shortcut rows, with title-bar
 * buttons that open other screens. getData requests page mPage, replaces the adapter's data on
 * page 1 or appends it on later pages, then increments mPage. Pull-to-refresh and onResume reset
 * mPage to 1 first, while load-more stops once mPage passes the totalpage of the last response.
 * Each getData call also fetches a red-dot flag that toggles two indicators, one in the main
 * layout and one in the list header. Page start and end are reported to MobclickAgent.
 */
package com.gartavan.app.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.AddFriendRecordActivity;
import com.gartavan.app.ui.home.activity.AddNewFriendActivity;
import com.gartavan.app.ui.home.activity.CreateShareCalendaActivity;
import com.gartavan.app.ui.home.activity.FriendListActivity;
import com.gartavan.app.ui.home.activity.SearchAllActivity;
import com.gartavan.app.ui.home.adapter.CalendarListAdapter;
import com.gartavan.app.ui.home.adapter.CenterFriendAdapter;
import com.gartavan.app.ui.home.bean.CalendarListBean;
import com.gartavan.app.ui.home.bean.FriendBean;
import com.gartavan.app.ui.home.data.CalendarRequest;
import com.gartavan.app.ui.mine.bean.MyRedMessageBean;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.gartavan.app.ui.schedule.activity.ScheduleFixCoordinatorLayoutActivity;
import com.gartavan.app.widget.CommonLoadingView;
import com.pridador.app.base.http.HttpCallback;
import com.umeng.analytics.MobclickAgent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class HomeFriendFragment extends Fragment {

    private RelativeLayout tongxunlurl;
    private PullLoadMoreRecyclerView mRecyclerView;
    private CenterFriendAdapter mAdapter;
    private CommonLoadingView mLoadingView;
    private FriendBean friendBean;
    private RelativeLayout mEmptyrl;
    private ClearEditText mSearchet;
    private ImageView mredmsgiv;
    private View headview;
    /**
     * Red dot inside headview; getredmsg sets it to the same visibility as mredmsgiv.
     */
    private ImageView viewmredmsgiv;
    /**
     * Shown in place of the list when page 1 comes back with no plans.
     */
    private LinearLayout menull;
    private CalendarListAdapter mCalendarListAdapter;
    /**
     * Next page to request; it starts at 1, rises by one after each successful response, and drops
     * back to 1 only on refresh or resume.
     */
    private int mPage = 1;
    /**
     * Last parsed response, read by load-more for totalpage; it is null until the first success.
     */
    private CalendarListBean mCalendarListBean;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the XML root are not applied.
        View mView = View.inflate(getActivity(), R.layout.activity_home_address_book, null);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        //loadingview初始化
        mLoadingView = mView.findViewById(R.id.load_view);
        // Must run before the adapter is built, because addHeaderView below needs headview.
        initheadview();

        // Styles the host activity's status bar with the title-bar colour and dark icons.
        ImmersionBar.with(this)//沉浸状态栏
                .statusBarColor(R.color.colorbgtitlebar)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        mView.findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.colorbgtitlebar));
        ((TextView) mView.findViewById(R.id.title_tv)).setText("共享");
        mView.findViewById(R.id.right_calendar_iv).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.right_calendar_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateShareCalendaActivity.class);
                startActivity(intent);
            }
        });
        menull = mView.findViewById(R.id.gongxiang_menu_ll);
        ((ImageView) mView.findViewById(R.id.right_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddNewFriendActivity.class);
                startActivity(intent);
            }
        });
        // These lookups search mView only, and headview is not attached to it at this point, so
        // the header's rows with the same ids are wired separately in initheadview.
        mView.findViewById(R.id.tongxunlu_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FriendListActivity.class);
                startActivity(intent);
            }
        });
        mView.findViewById(R.id.my_schedule_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScheduleFixCoordinatorLayoutActivity.class);
                startActivity(intent);
            }
        });
        mSearchet = mView.findViewById(R.id.etSearch);
        // This is the red dot from the main layout, not the one in the header.
        mredmsgiv = mView.findViewById(R.id.red_msg_iv);
        mView.findViewById(R.id.search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchAllActivity.class);
                startActivity(intent);
            }
        });
        mView.findViewById(R.id.book_invite_friend_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddFriendRecordActivity.class);
                startActivity(intent);
            }
        });
        mRecyclerView = mView.findViewById(R.id.qunrili_rv);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // For example, after page 3 of a totalpage 3 result, mPage is 4, so the spinner
                // stops without a request; before any success the bean is null and the request
                // always goes out.
                if (mCalendarListBean != null && mPage > mCalendarListBean.getTotalpage()) {
                    mRecyclerView.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });
        mCalendarListAdapter = new CalendarListAdapter();
        // The header is added before the adapter is set on the list.
        mCalendarListAdapter.addHeaderView(headview);
        mRecyclerView.setAdapter(mCalendarListAdapter);
    }

    private void initheadview() {
        headview = View.inflate(getContext(), R.layout.gongxiang_head_view, null);
        viewmredmsgiv = headview.findViewById(R.id.red_msg_iv);
        headview.findViewById(R.id.search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchAllActivity.class);
                startActivity(intent);
            }
        });
        headview.findViewById(R.id.book_invite_friend_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddFriendRecordActivity.class);
                startActivity(intent);
            }
        });
        headview.findViewById(R.id.tongxunlu_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FriendListActivity.class);
                startActivity(intent);
            }
        });
        headview.findViewById(R.id.my_schedule_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScheduleFixCoordinatorLayoutActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and also refreshes the red dot.
        mPage = 1;
        getData();
        MobclickAgent.onPageStart("HomeFriendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFriendFragment");
    }

    /**
     * Unlike onResume, this leaves mPage as it is, so after a first load it fetches and appends
     * the next page.
     */
    public void refreshdata() {
        getData();
    }

    private GestureDetector gesture;
    private float x1 = 0;
    private float y1 = 0;
    private float x2 = 0;
    private float y2 = 0;

    /**
     * 获取数据
     */
    public void getData() {
        new CalendarRequest().getSharedPlanList(mPage, "", new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The indicator is stopped first, so both refresh and load-more spinners end
                // whatever the content.
                mRecyclerView.setPullLoadMoreCompleted();
                mCalendarListBean = new Gson().fromJson(response, CalendarListBean.class);
                // An empty page hides the list only when it is page 1; an empty later page leaves
                // the rows already loaded on screen.
                if (mCalendarListBean.getPlanlist() != null && mCalendarListBean.getPlanlist().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    menull.setVisibility(View.GONE);
                } else {
                    if (mPage == 1) {
                        mRecyclerView.setVisibility(View.GONE);
                        menull.setVisibility(View.VISIBLE);
                    }
                }
                if (mPage == 1) {
                    mCalendarListAdapter.replaceData(mCalendarListBean.getPlanlist());
                } else {
                    mCalendarListAdapter.addData(mCalendarListBean.getPlanlist());
                }
                // mPage advances after every response. With totalpage 3, successive responses move
                // it 1, 2, 3, 4, and load-more stops once it is past totalpage.
                mPage++;
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // On failure mPage is not advanced, so the next load-more asks for the same page
                // again.
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onCompleted() {
            }
        });
        // The red-dot request starts right after the list request, not after its response, so the
        // two replies can arrive in either order.
        getredmsg();
    }

    private void getredmsg() {
        new MineRequest().getRedRemindTj(new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                MyRedMessageBean mMyRedMessageBean = new Gson().fromJson(response, MyRedMessageBean.class);
                // A value of 1 shows both red dots; any other value hides both.
                if (mMyRedMessageBean.getIsaddfriends() == 1) {
                    mredmsgiv.setVisibility(View.VISIBLE);
                    viewmredmsgiv.setVisibility(View.VISIBLE);
                } else {
                    mredmsgiv.setVisibility(View.GONE);
                    viewmredmsgiv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
