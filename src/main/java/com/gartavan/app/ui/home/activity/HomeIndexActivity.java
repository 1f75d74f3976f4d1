/*
 * Runs the home screen: a DrawerLayout whose content area switches among a main calendar fragment,
 * a friends fragment and a time-package fragment, with a left drawer and a right drawer. The left
 * drawer has four fixed shortcut entries above a two-level list of categories and the plans under
 * them, loaded from the server. The right drawer shows the members of the plan held in
 * mRightPlanId. Clicking a left entry calls showMain to pick the fragment and passes the chosen
 * bean to HomeCenterFragment; clicking a plan also sets mRightPlanId, which reloads the member
 * list. sourcelist keeps the full flattened tree so that collapsing or expanding a category can
 * rebuild the visible rows. EventBus events from other screens refresh the login header or reload
 * both drawers.
 */
package com.gartavan.app.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.MenuLeftTopAdapter;
import com.gartavan.app.ui.home.adapter.MenuListAdapter;
import com.gartavan.app.ui.home.adapter.MenuRightMemberAdapter;
import com.gartavan.app.ui.home.bean.HomeLeftMenuCategory;
import com.gartavan.app.ui.home.bean.MenuCenterListBean;
import com.gartavan.app.ui.home.bean.MenuLeftTopBean;
import com.gartavan.app.ui.home.bean.PlanMemberBean;
import com.gartavan.app.ui.home.data.CalendarRequest;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.ui.home.fragment.HomeCenterFragment;
import com.gartavan.app.ui.home.fragment.HomeFriendFragment;
import com.gartavan.app.ui.home.fragment.HomeTimerPackageFragment;
import com.gartavan.app.ui.login.LoginActivity;
import com.gartavan.app.ui.setting.activity.MySettingActivity;
import com.gartavan.app.widget.BottomListDialog;
import com.gartavan.app.widget.BottomRightMemberDialog;
import com.gartavan.app.widget.BottomScheduleEditDialog;
import com.gartavan.app.widget.BottomSortListDialog;
import com.gartavan.app.widget.CommonLoadingView;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.FullyLinearLayoutManager;
import com.pridador.app.base.widget.ToastUtils2;
import com.pridador.app.base.widget.dialog.PromptDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class HomeIndexActivity extends FragmentActivity implements OnClickListener {

    private ImageView notifytv;
    /**
     * Badge that initdata and login events attach to notifytv; it is hidden together with notifytv
     * when no user is logged in.
     */
    private QBadgeView msgtips;
    private TextView usertv;
    private TextView mSettingtv;
    private TextView mAddtv;
    private RecyclerView mLeftHeadRv;
    private RecyclerView mLeftListRv;
    /**
     * Public, and also returned by getDL.
     */
    public DrawerLayout dl;
    private MenuLeftTopAdapter mLeftTopAdapter;
    private BottomListDialog mBottomDialog;
    private MenuListAdapter mCenterAdapter;
    /**
     * Full flattened category and plan list from the last transdata call. The adapter may hold
     * only the visible subset after a collapse, so expand and collapse rebuild from this list
     * rather than from the adapter.
     */
    private List<MenuCenterListBean> sourcelist = new ArrayList<>();
    /**
     * Keeps getMenuListData to one request at a time. Every callback of that request clears it.
     */
    private boolean isrequest = false;
    private CommonLoadingView mleftLoadView;
    private CommonLoadingView mRightLoadView;
    private RecyclerView mRightrv;
    private MenuRightMemberAdapter mMenuRightMemberAdapter;
    private ClearEditText mRightet;

    private TextView mRightInvitetv;
    private TextView mRightQuittv;
    private TextView mRightEdittv;
    private TextView mRightPermissontv;
    private TextView mRightMemberNumtv;

    private HomeCenterFragment mCenterFragment;
    private HomeFriendFragment mFriendFragment;
    private HomeTimerPackageFragment mTimerPackageFragment;


    /**
     * Set only when a plan row is clicked. The right drawer's edit and permission buttons read it.
     */
    private MenuCenterListBean mSelectMenuCenterListBean;//中间选择的calendar

    /**
     * Stores the plan id and reloads the right drawer at once. Member actions call it again with
     * the current id just to refresh the list.
     */
    public void setRightPlanId(int id) {
        this.mRightPlanId = id;
        getRightMenu(mRightPlanId);
    }

    /**
     * Stays 0 until a plan row is clicked, so the first member request from initdata is sent with
     * plan id 0.
     */
    private int mRightPlanId = 0;

    /**
     * Read once from the "opentype" intent extra and passed to showMain. Any value other than 2 or
     * 3 shows the main fragment.
     */
    private int opentype = 0;//打开页面种类 0、1-主页 2-好友 3-时间包

    /**
     * Builds both drawers and wires their listeners, shows the fragment named by the intent, and
     * then loads data. initRightView has to run before initdata because initdata calls
     * getRightMenu, which uses the member adapter and views created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_index);
        // Transparent status bar with dark icons, and content is not fitted to the system windows.
        ImmersionBar.with(this).statusBarColor(R.color.translucent).statusBarDarkFont(true)
                .fitsSystemWindows(false).init();
        opentype = getIntent().getIntExtra("opentype", 0);
        dl = findViewById(R.id.dl);
        notifytv = findViewById(R.id.msg_notify);
        usertv = findViewById(R.id.username_tv);
        // The badge is created here but is bound to notifytv only in initdata or after a login
        // event.
        msgtips = new QBadgeView(this);
        mSettingtv = findViewById(R.id.main_left_setting);
        mAddtv = findViewById(R.id.main_left_add);

        mSettingtv.setOnClickListener(this);
        mAddtv.setOnClickListener(this);

        mLeftHeadRv = findViewById(R.id.main_left_top_view);//头部的UI
        mLeftListRv = findViewById(R.id.recyclerView);

        // Both lists use the same FullyLinearLayoutManager class; the first line just names it in
        // full.
        mLeftHeadRv.setLayoutManager(new com.pridador.app.base.widget.RecyclyviewItemDecoration.FullyLinearLayoutManager(this));
        mLeftListRv.setLayoutManager(new FullyLinearLayoutManager(this));

        mLeftTopAdapter = new MenuLeftTopAdapter();
        mLeftHeadRv.setAdapter(mLeftTopAdapter);
        mleftLoadView = findViewById(R.id.left_load_view);
        mRightLoadView = findViewById(R.id.right_load_view);

        this.initRightView();

        // The entries are added in the order map0, map, map1, map2. Adapter positions therefore
        // match showMain ids: 0 and 1 show the main fragment, 2 friends, 3 time package. map
        // starts selected even though it sits at position 1.
        List<MenuLeftTopBean> list = new ArrayList<>();

        MenuLeftTopBean map = new MenuLeftTopBean();
        map.name = "今天";
        map.icon = R.mipmap.z_taday;
        map.isselect = true;

        MenuLeftTopBean map0 = new MenuLeftTopBean();
        map0.name = "所有";
        map0.icon = R.mipmap.z_all;
        map0.isselect = false;

        MenuLeftTopBean map1 = new MenuLeftTopBean();
        map1.name = "好友";
        map1.icon = R.mipmap.z_friend;
        map1.isselect = false;

        MenuLeftTopBean map2 = new MenuLeftTopBean();
        map2.name = "时间包";
        map2.icon = R.mipmap.z_start;
        map2.isselect = false;

        list.add(map0);
        list.add(map);
        list.add(map1);
        list.add(map2);

        mLeftTopAdapter.addData(list);

        // Marks only the clicked shortcut as selected, switches fragments, and clears the
        // selection on every category and plan row, so only one row is highlighted across both
        // lists.
        mLeftTopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e("点击item——————" + position);
                view.setBackground(getResources().getDrawable(R.drawable.bg_gray_all_corner));
                for (MenuLeftTopBean ss : (List<MenuLeftTopBean>) adapter.getData()) {
                    // The identity comparison picks the exact clicked bean, so an entry that
                    // merely looks the same is not matched.
                    if (ss == adapter.getData().get(position)) {
                        ss.isselect = true;

                        // showMain runs before setData so that, for position 0 or 1,
                        // mCenterFragment has been created if it was still null.
                        showMain(position);
                        if (position == 0 || position == 1) {
                            if (dl.isDrawerOpen(Gravity.LEFT)) {
                                dl.closeDrawer(Gravity.LEFT);
                            }
                            mCenterFragment.setData(ss);
                        }

                    } else {
                        ss.isselect = false;
                    }
                }

                adapter.notifyDataSetChanged();
                // mCenterAdapter is assigned later in onCreate, but this runs only on a click,
                // after onCreate has finished.
                if (mCenterAdapter.getmDatas() != null && mCenterAdapter.getmDatas().size() > 0) {
                    for (MenuCenterListBean bean : mCenterAdapter.getmDatas()) {
                        bean.isselect = false;
                    }
                    mCenterAdapter.notifyDataSetChanged();
                }
            }
        });


        mCenterAdapter = new MenuListAdapter(this);
        mLeftListRv.setAdapter(mCenterAdapter);
        // Swipe-menu callbacks, each identified by the row index pos. onDel does nothing; onTop
        // and onExpand open an action dialog; onclick selects a plan.
        mCenterAdapter.setOnDelListener(new MenuListAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {

            }

            @Override
            public void onTop(int pos) {
                LogUtils.e("点分类的滑动菜单 onTop" + pos + " " + mCenterAdapter.getmDatas().get(pos).name);
                // Captured before the dialog opens. transdata sets it true when the plan's
                // getIsmyplan() is 1, and it decides between deleting and leaving when which is 6.
                boolean ispermisson = mCenterAdapter.getmDatas().get(pos).ispermisson;

                // The dialog's choice comes back as which: 2 edits the plan, 4 moves it to a
                // category, 5 invites people, 6 deletes or leaves. Any other value does nothing.
                new BottomScheduleEditDialog.Builder(HomeIndexActivity.this, mCenterAdapter.getmDatas().get(pos).type)
                        .setIsexpand(mCenterAdapter.getmDatas().get(pos).isexpand, mCenterAdapter.getmDatas().get(pos).name)
                        .setPermiss(ispermisson).setisdefault(mCenterAdapter.getmDatas().get(pos).isdefault).
                        setCurIndex(0)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 2) {
                                    //编辑
                                    Intent intent = new Intent(HomeIndexActivity.this, CreateShareCalendaActivity.class);
                                    MenuCenterListBean bean = new MenuCenterListBean();
                                    // If the list is empty the intent gets a blank bean. pos came
                                    // from this same list, so normally the row at pos is used.
                                    if (mCenterAdapter.getmDatas() != null && mCenterAdapter.getmDatas().size() > 0) {
                                        bean = mCenterAdapter.getmDatas().get(pos);
                                    }
                                    intent.putExtra("editbean", bean);
                                    startActivity(intent);
                                } else if (which == 5) {
                                    Intent intent = new Intent(HomeIndexActivity.this, InvalitePeoPleActivity.class);
                                    MenuCenterListBean bean = new MenuCenterListBean();
                                    bean = mCenterAdapter.getmDatas().get(pos);
                                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, bean.id);
                                    startActivity(intent);
                                } else if (which == 4) {
                                    // Only type 1 rows (categories) are offered as move targets.
                                    // The plan itself goes to the dialog through setMoveData.
                                    ArrayList<MenuCenterListBean> list = new ArrayList<>();
                                    MenuCenterListBean bean = new MenuCenterListBean();
                                    if (mCenterAdapter.getmDatas() != null && mCenterAdapter.getmDatas().size() > 0) {
                                        for (MenuCenterListBean de : mCenterAdapter.getmDatas()) {
                                            if (de.type == 1) {
                                                list.add(de);
                                            }
                                        }
                                        bean = mCenterAdapter.getmDatas().get(pos);
                                    }
                                    new BottomSortListDialog.Builder(HomeIndexActivity.this)
                                            .setTitle("将" + bean.name + "添加到：").setMoveData(bean).setData(list).create().
                                            show();
                                } else if (which == 6) {
                                    MenuCenterListBean bean = mCenterAdapter.getmDatas().get(pos);
                                    if (ispermisson) {
                                        //删除日历
                                        new HomeMenuData().deletePlan(bean.id, new HttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                getMenuListData();
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onFailure(int i, String s) {
                                                ToastUtils2.show(HomeIndexActivity.this, s);
                                            }
                                        });
                                    } else {
                                        //退出日历
                                        new HomeMenuData().exitPlan(bean.id, new HttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                getMenuListData();
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onFailure(int i, String s) {
                                                ToastUtils2.show(HomeIndexActivity.this, s);
                                            }
                                        });
                                    }
                                }
                            }
                        })
                        .create().show();
            }

            // Opens the category action dialog: which 1 collapses or expands, 2 edits the
            // category, 3 creates a plan under it, 5 invites, 6 deletes it.
            @Override
            public void onExpand(int pos, boolean isexpand) {
                boolean ispermisson = mCenterAdapter.getmDatas().get(pos).ispermisson;
                new BottomScheduleEditDialog.Builder(HomeIndexActivity.this, mCenterAdapter.getmDatas().get(pos).type)
                        .setIsexpand(mCenterAdapter.getmDatas().get(pos).isexpand, mCenterAdapter.getmDatas().get(pos).name)
                        .setisdefault(mCenterAdapter.getmDatas().get(pos).isdefault)
                        .setPermiss(ispermisson)
                        .setCurIndex(0)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 1) {
                                    //展开/收缩
                                    if (pos >= 0 && pos < mCenterAdapter.getmDatas().size()) {
                                        // The new state is computed from the isexpand value passed
                                        // into the callback. In the rebuild below, a category
                                        // whose isexpand is true has its children left out.
                                        mCenterAdapter.getmDatas().get(pos).isexpand = !isexpand;
                                        // Walks sourcelist in order. Children of the toggled row
                                        // are kept only if that row is now expanded. Top-level
                                        // rows (parentid 0) are always kept. Other children are
                                        // kept only if their parent's isexpand is false. Example:
                                        // sourcelist [C1, P10 under C1, C2, P20 under C2], C2
                                        // already has isexpand true, and C1 is toggled so its
                                        // isexpand becomes true. The result is [C1, C2].
                                        List<MenuCenterListBean> datalist = new ArrayList<>();
                                        for (MenuCenterListBean item : sourcelist) {
                                            //这种数据算出来，存放到adapter里
                                            if (item.parentid == mCenterAdapter.getmDatas().get(pos).id) {
                                                if (mCenterAdapter.getmDatas().get(pos).isexpand) {
                                                    continue;
                                                } else {
                                                    // Clears ishide on children that are shown again.
                                                    item.ishide = false;
                                                    datalist.add(item);
                                                }
                                            } else {
                                                for (MenuCenterListBean bean : sourcelist) {
                                                    if (item.parentid == bean.id) {
                                                        if (bean.isexpand) {

                                                        } else {
                                                            // The inner loop may match one item several times,
                                                            // so contains keeps each item in the list only once.
                                                            if (!datalist.contains(item)) {
                                                                datalist.add(item);
                                                            }
                                                        }
                                                    } else if (item.parentid == 0) {
                                                        if (!datalist.contains(item)) {
                                                            datalist.add(item);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The adapter gets only the visible rows; sourcelist keeps
                                        // the full tree.
                                        mCenterAdapter.setData(datalist);
                                    }
                                } else if (which == 2) {
                                    Intent intent = new Intent(HomeIndexActivity.this, CreateSortActivity.class);
                                    MenuCenterListBean bean = new MenuCenterListBean();
                                    if (mCenterAdapter.getmDatas() != null && mCenterAdapter.getmDatas().size() > 0) {
                                        bean = mCenterAdapter.getmDatas().get(pos);
                                    }
                                    intent.putExtra("editbean", bean);
                                    startActivity(intent);

                                } else if (which == 3) {
                                    //创建日历
                                    Intent intent = new Intent(HomeIndexActivity.this, CreateShareCalendaActivity.class);
                                    // The category row is passed under "sort", while the edit
                                    // paths pass a row under "editbean".
                                    intent.putExtra("sort", (Serializable) mCenterAdapter.getmDatas().get(pos));
                                    startActivity(intent);

                                } else if (which == 6) {
                                    //删除分类
                                    MenuCenterListBean bean = new MenuCenterListBean();
                                    bean = mCenterAdapter.getmDatas().get(pos);
                                    // On success the left list is reloaded; on failure a toast
                                    // shows the message.
                                    new HomeMenuData().deletePlanCategory(bean.id, new HttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            getMenuListData();
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onFailure(int i, String s) {
                                            ToastUtils2.show(HomeIndexActivity.this, s);
                                        }
                                    });
                                } else if (which == 5) {
                                    Intent intent = new Intent(HomeIndexActivity.this, InvalitePeoPleActivity.class);
                                    MenuCenterListBean bean = new MenuCenterListBean();
                                    bean = mCenterAdapter.getmDatas().get(pos);
                                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, bean.id);
                                    startActivity(intent);
                                }
                            }
                        })
                        .create().show();
            }

            // Selects a plan. It marks only the matching type 2 row as selected, clears the
            // shortcut selection, shows the main fragment, closes the left drawer, hands the plan
            // to the fragment and loads its members into the right drawer.
            @Override
            public void onclick(int pos, MenuCenterListBean bean) {
                List<MenuCenterListBean> datalist = new ArrayList<>();
                datalist.addAll(mCenterAdapter.getmDatas());

                for (MenuCenterListBean k : datalist) {
                    // Category and plan ids come from separate fields (cateid and planid). The
                    // type check keeps a category whose id equals this plan id from being
                    // highlighted too.
                    if (k.type == 2 && k.id == bean.id) {
                        k.isselect = true;
                    } else {
                        k.isselect = false;
                    }
                }
                mCenterAdapter.setData(datalist);
                mSelectMenuCenterListBean = bean;
                for (MenuLeftTopBean m : mLeftTopAdapter.getData()) {
                    m.isselect = false;
                }
                mLeftTopAdapter.notifyDataSetChanged();
                // showMain(0) makes sure mCenterFragment exists before setData is called on it.
                showMain(0);
                if (dl.isDrawerOpen(Gravity.LEFT)) {
                    dl.closeDrawer(Gravity.LEFT);
                }
                mCenterFragment.setData(bean);
                setRightPlanId(bean.id);
            }
        });
        mLeftListRv.setAdapter(mCenterAdapter);
        // On finger-up, closes any swipe menu that SwipeMenuLayout has cached as open. It returns
        // false so the RecyclerView still gets the event for scrolling and clicks.
        mLeftListRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (null != viewCache) {
                        viewCache.smoothClose();
                    }
                }
                return false;
            }
        });


        // Animates the content beside the left drawer, limits when the right drawer may open, and
        // tells the main fragment which drawer is moving.
        dl.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("================", "StateChanged" + newState);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                //slideOffset 是表示划出的范围如果是全部划出则值为1，全部关闭则值为0
                Log.i("=================", "DrawerSlide" + slideOffset);
                View mContent = dl.getChildAt(0);
                // rightScale ends up equal to slideOffset. The drawer alpha is 0.4 × offset + 0.9:
                // 0.9 at offset 0, 1.0 at 0.25, 1.3 at 1.
                float scale = 1 - slideOffset;
                // Each drawer view needs a non-null tag, and the left one must be "LEFT"; a null
                // tag would throw on equals.
                if (drawerView.getTag().equals("LEFT")) {

                    // Once the left drawer starts sliding, this asks it to open fully even after a
                    // small drag.
                    if (!dl.isDrawerOpen(Gravity.LEFT)) {
                        dl.openDrawer(Gravity.LEFT);
                    }
                    final float rightScale = 1 - scale;
                    float leftScale = 0.4F * rightScale + 0.9F;
                    com.nineoldandroids.view.ViewHelper.setAlpha(drawerView, leftScale);
                    // The content is shifted right by the drawer width times the offset, so it
                    // moves along with the drawer. The pivot is set to the top-left corner.
                    com.nineoldandroids.view.ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * rightScale);
                    com.nineoldandroids.view.ViewHelper.setPivotX(mContent, 0);
                    com.nineoldandroids.view.ViewHelper.setPivotY(mContent, 0);
                    mContent.invalidate();

                    // The fragment tagged "main" by showMain gets hideGuidIcon(1) while the left
                    // drawer slides, 2 for the right drawer and 0 when a drawer closes.
                    HomeCenterFragment fragment = (HomeCenterFragment) getSupportFragmentManager().findFragmentByTag("main");
                    if (fragment != null) {
                        fragment.hideGuidIcon(1);
                    }

                    dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    // The right drawer may stay open only while the main fragment is added,
                    // visible and its isIscanshowright() returns true. Otherwise it is closed at
                    // once, so it never shows over the friends or time-package screen.
                    if (mCenterFragment != null && mCenterFragment.isAdded() && mCenterFragment.isVisible() && mCenterFragment.isIscanshowright()) {
                        if (!dl.isDrawerOpen(Gravity.RIGHT)) {
                            dl.openDrawer(Gravity.RIGHT);
                        }
                        HomeCenterFragment fragment = (HomeCenterFragment) getSupportFragmentManager().findFragmentByTag("main");
                        if (fragment != null) {
                            fragment.hideGuidIcon(2);
                        }
                    } else {
                        dl.closeDrawer(Gravity.RIGHT);
                    }
                }

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //已经打开
                Log.i("===============", "DrawerOpened");
                drawerView.setClickable(true);
                // The lock mode depends on whether the category list view is in the selected
                // state. LOCKED_CLOSED stops swipe gestures from opening the drawer.
                if (mLeftListRv.isSelected()) {
                    dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                //已经关闭
                Log.i("===============", "DrawerClosed");
                HomeCenterFragment fragment = (HomeCenterFragment) getSupportFragmentManager().findFragmentByTag("main");
                if (fragment != null) {
                    fragment.hideGuidIcon(0);
                }
            }
        });

        // Runs before initdata so the fragments exist before any data arrives.
        showMain(opentype);

        initdata();
    }

    /**
     * Finds the right drawer's views and sets up the member list and its search box. The click
     * listeners are added later, in upRightMenuView, once the user's role is known.
     */
    private void initRightView() {
        mRightet = findViewById(R.id.input_et);
        mRightInvitetv = findViewById(R.id.invite_member_tv);
        mRightEdittv = findViewById(R.id.edit_calendar_tv);
        mRightPermissontv = findViewById(R.id.permisson_calendar_tv);
        mRightMemberNumtv = findViewById(R.id.calendar_member_num_tv);
        mRightQuittv = findViewById(R.id.exit_calendar);
        mRightrv = findViewById(R.id.member_rv);
        mRightrv.setLayoutManager(new LinearLayoutManager(this));
        mRightrv.addItemDecoration(new DividerItemDecoration(0, 5));
        mMenuRightMemberAdapter = new MenuRightMemberAdapter();
        mRightrv.setAdapter(mMenuRightMemberAdapter);


        mRightet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //当前请求前，先还原数据
                if (TextUtils.isEmpty(editable.toString())) {
                    getRightMenu(mRightPlanId);
                }
            }
        });
        mRightet.setSingleLine(true);
        mRightet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Reacts only to the key-up of Enter, so one press searches once. That event is
                // consumed; other keys, and Enter's key-down, fall through to the default
                // handling.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(HomeIndexActivity.this);
                    // With an empty field Enter only hides the keyboard; the full list was already
                    // restored when the field was cleared.
                    if (!TextUtils.isEmpty(mRightet.getText().toString())) {
                        searchdata(mRightet.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Fetches the members of planid with an empty third argument (searchdata passes the search
     * text in that place). It fills the member list and the role-dependent controls. When parsing
     * yields null it shows the empty state; on failure it hides the list and shows the error
     * state.
     */
    private void getRightMenu(int planid) {
        new HomeMenuData().getPlanMember(planid, 1, "", new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PlanMemberBean bean = new Gson().fromJson(s, PlanMemberBean.class);
                if (bean != null) {
                    mMenuRightMemberAdapter.replaceData(bean.getPlanuserlist());
                    upRightMenuView(bean);
                }
                mRightrv.setVisibility(View.VISIBLE);
                if (bean != null) {
                    mRightLoadView.loadSuccess();
                } else {
                    mRightLoadView.loadSuccess(true);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int i, String s) {
                mRightrv.setVisibility(View.GONE);
                mRightLoadView.loadError();
            }
        });
        // Runs right after the request is sent, not in a callback, so the count label shows before
        // the response arrives.
        mRightMemberNumtv.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the right drawer's controls for the user's role. Role 1 hides the permission section;
     * role 2 shows only invite; role 3 shows invite, edit and permission and changes the quit
     * label. Any other role leaves the views as they were. The listeners are set again on each
     * call, so they always use the latest bean.
     */
    private void upRightMenuView(final PlanMemberBean bean) {
        String memberstr = getResources().getString(R.string.calendar_member_num);
        // String.format fills the resource's placeholder with the total from the response.
        mRightMemberNumtv.setText(String.format(memberstr, bean.getTotal()));
        if (bean.getMyrole() == 1) {
            findViewById(R.id.right_premiss_ll).setVisibility(View.GONE);
            findViewById(R.id.right_cutline).setVisibility(View.GONE);
            mRightQuittv.setText("退出该日历");
        } else if (bean.getMyrole() == 2) {
            findViewById(R.id.right_premiss_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.right_cutline).setVisibility(View.VISIBLE);
            mRightInvitetv.setVisibility(View.VISIBLE);
            mRightEdittv.setVisibility(View.GONE);
            mRightPermissontv.setVisibility(View.GONE);
            mRightQuittv.setText("退出该日历");
        } else if (bean.getMyrole() == 3) {
            findViewById(R.id.right_premiss_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.right_cutline).setVisibility(View.VISIBLE);
            mRightInvitetv.setVisibility(View.VISIBLE);
            mRightEdittv.setVisibility(View.VISIBLE);
            mRightPermissontv.setVisibility(View.VISIBLE);
            mRightQuittv.setText("废除该日历");
        }
        mRightQuittv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role 3 deletes the plan; any other role leaves it. Both paths, on success, reset
                // the main fragment to the first shortcut entry, close the right drawer and reload
                // the left list.
                if (bean.getMyrole() == 3) {
                    //废除计划
                    new HomeMenuData().deletePlan(mRightPlanId, new HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Position 0 of the shortcut list is map0, the first entry added in
                            // onCreate.
                            mCenterFragment.setData(mLeftTopAdapter.getData().get(0));
                            if (dl.isDrawerOpen(Gravity.RIGHT)) {
                                dl.closeDrawer(Gravity.RIGHT);
                            }
                            getMenuListData();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastUtils2.show(HomeIndexActivity.this, s);
                        }
                    });
                } else {
                    //退出日历
                    new HomeMenuData().exitPlan(mRightPlanId, new HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            mCenterFragment.setData(mLeftTopAdapter.getData().get(0));
                            if (dl.isDrawerOpen(Gravity.RIGHT)) {
                                dl.closeDrawer(Gravity.RIGHT);

                            }
                            getMenuListData();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastUtils2.show(HomeIndexActivity.this, s);
                        }
                    });
                }
            }
        });

        // Clicking the user's own row does nothing. Role 1 gets no dialog. Role 2 can only remove
        // a member (which 3). Role 3 can change a member's role (1), transfer management (2) or
        // remove the member (3). Each success reloads the list through setRightPlanId; failures
        // are ignored.
        this.mMenuRightMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (mMenuRightMemberAdapter.getData().get(position).getUid() != AppCache.Companion.getUserId()) {
                    if (bean.getMyrole() == 1) {

                    } else if (bean.getMyrole() == 2) {

                        new BottomRightMemberDialog.Builder(HomeIndexActivity.this).setRole(bean.getMyrole()).setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 3) {
                                    int uid = mMenuRightMemberAdapter.getData().get(position).getUid();
                                    new CalendarRequest().delMemberFromPlan(mRightPlanId, uid, new HttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            setRightPlanId(mRightPlanId);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onFailure(int i, String s) {

                                        }
                                    });

                                }
                            }
                        }).create().show();
                    } else if (bean.getMyrole() == 3) {
                        new BottomRightMemberDialog.Builder(HomeIndexActivity.this).setRole(bean.getMyrole()).setRoleType(mMenuRightMemberAdapter.getData().get(position).getRoletype()).setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int uid = mMenuRightMemberAdapter.getData().get(position).getUid();
                                int roletype = 1;
                                if (which == 1) {
                                    int oldroletype = mMenuRightMemberAdapter.getData().get(position).getRoletype();
                                    // A member whose roletype is 2 is sent 2; any other roletype
                                    // is sent 1. Example: oldroletype 3 gives roletype 1.
                                    roletype = oldroletype == 2 ? 2 : 1;
                                    new CalendarRequest().setAsAdminFromPlan(mRightPlanId, uid, roletype, new HttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            setRightPlanId(mRightPlanId);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onFailure(int i, String s) {

                                        }
                                    });
                                } else if (which == 2) {
                                    new CalendarRequest().transferPlanSuperManage(mRightPlanId, uid, new HttpCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            setRightPlanId(mRightPlanId);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onFailure(int i, String s) {

                                        }
                                    });

                                } else if (which == 3) {
                                    int uid2 = mMenuRightMemberAdapter.getData().get(position).getUid();
                                    new CalendarRequest().delMemberFromPlan(mRightPlanId, uid2, new HttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            setRightPlanId(mRightPlanId);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onFailure(int i, String s) {

                                        }
                                    });

                                }
                            }
                        }).create().show();

                    }

                }
            }
        });
        //邀请人
        mRightInvitetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //邀请人
                Intent intent = new Intent(HomeIndexActivity.this, InvalitePeoPleActivity.class);
                MenuCenterListBean b = new MenuCenterListBean();
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mRightPlanId);
                startActivity(intent);
            }
        });
        mRightEdittv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改日历
                if (mSelectMenuCenterListBean != null) {
                    Intent intent = new Intent(HomeIndexActivity.this, CreateShareCalendaActivity.class);
                    intent.putExtra("editbean", mSelectMenuCenterListBean);
                    startActivity(intent);
                }

            }
        });

        mRightPermissontv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //团队权限设置
                Intent intent = new Intent(HomeIndexActivity.this, SetCalendarPermissonActivity.class);
                // Uses the plan id from mSelectMenuCenterListBean without a null check, while
                // jointype comes from the bean this listener was set with.
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mSelectMenuCenterListBean.id);
                int jointype = bean.getJointype();
                intent.putExtra("jointype", jointype);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the member request with the search text and only replaces the list rows; the count
     * label and the role controls stay as they were. Failures are ignored.
     */
    private void searchdata(String searchtxt) {
        new HomeMenuData().getPlanMember(mRightPlanId, 1, searchtxt, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PlanMemberBean bean = new Gson().fromJson(s, PlanMemberBean.class);
                mMenuRightMemberAdapter.replaceData(bean.getPlanuserlist());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * onStart runs each time the screen returns to view, so the check keeps registration from
     * happening twice. Unregistering happens only in onDestroy, so events still arrive while the
     * screen is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts according to the screen the event came from. The instanceof checks come first, so
     * events from CreateSortActivity, LoginActivity or TimePackageImportSucActivity never reach
     * the general reload at the end, whatever their status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult result) {
        LogUtils.e("@@@@ eventbus " + result);
        if (result.getContext() instanceof CreateSortActivity) {
            // The success prompt shows only for status -1; other statuses from CreateSortActivity
            // are ignored.
            if (result.getRequeststatus() == -1) {
                new PromptDialog.Builder(this).setTitle("您已成功添加分类")
                        .setMessage("屏幕右滑查看此分类，分类下可创建群日历")
                        .setPositiveButton("我知道啦", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
            }
        } else if (result.getContext() instanceof LoginActivity) {
            if (AppCache.Companion.checkLogin()) {
                notifytv.setVisibility(View.VISIBLE);
                msgtips.setVisibility(View.VISIBLE);
                msgtips.bindTarget(notifytv).setBadgeText("").setBadgeGravity(Gravity.END|Gravity.TOP);
                // The login path shows getUsernameX(), while initdata shows getNicknameX().
                usertv.setText(AppCache.Companion.getUserCache().getUserinfo().getUsernameX());
            } else {
                notifytv.setVisibility(View.GONE);
                msgtips.setVisibility(View.GONE);
                usertv.setText("请登录");
            }
        } else if (result.getContext() instanceof TimePackageImportSucActivity) {
            showMain(3);
        } else if (result.getRequeststatus() == -1) {
            getMenuListData();
            getRightMenu(mRightPlanId);
        }
    }


    /**
     * Sets up the header for the current login state and its click handlers, then starts the first
     * loads of both drawers. It is called once, at the end of onCreate.
     */
    private void initdata() {
        if (AppCache.Companion.checkLogin()) {
            notifytv.setVisibility(View.VISIBLE);
            msgtips.setVisibility(View.VISIBLE);
            msgtips.bindTarget(notifytv).setBadgeText("").setBadgeGravity(Gravity.END|Gravity.TOP).setGravityOffset(5, true);
            usertv.setText(AppCache.Companion.getUserCache().getUserinfo().getNicknameX());
        } else {
            notifytv.setVisibility(View.GONE);
            msgtips.setVisibility(View.GONE);
            usertv.setText("请登录");
        }

        this.notifytv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeIndexActivity.this, MessageIndexListActivity.class);
                startActivity(intent);
            }
        });
        usertv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a user is already logged in, clicking the name does nothing.
                if (!AppCache.Companion.checkLogin()) {
                    Intent intent = new Intent(HomeIndexActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        getMenuListData();
        getRightMenu(mRightPlanId);

    }

    /**
     * Loads the category and plan tree, turning the response into rows with transdata. A call made
     * while a request is still running is dropped, not queued. A null parse result shows the empty
     * state; a failure hides both the list and its loading view.
     */
    private void getMenuListData() {
        if (!isrequest) {
            isrequest = true;
            mleftLoadView.load();
            new HomeMenuData().getHomeLeftMenuCategory(new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // Cleared in each callback, so the flag is reset whichever of them the HTTP
                    // layer calls.
                    isrequest = false;
                    HomeLeftMenuCategory category = new Gson().fromJson(s, HomeLeftMenuCategory.class);

                    mLeftListRv.setVisibility(View.VISIBLE);

                    if (category != null) {
                        mleftLoadView.loadSuccess();
                        transdata(category);
                    } else {
                        mleftLoadView.loadSuccess(true);
                    }
                }

                @Override
                public void onCompleted() {
                    isrequest = false;
                }

                @Override
                public void onFailure(int i, String s) {
                    isrequest = false;
                    mLeftListRv.setVisibility(View.GONE);
                    mleftLoadView.loadError();
                    mleftLoadView.setVisibility(View.GONE);
                }
            });
        }

    }

    //把返回的数据拼装
    private void transdata(HomeLeftMenuCategory data) {
        List<MenuCenterListBean> datalist = new ArrayList<>();
        //一级分类
        for (HomeLeftMenuCategory.PlancategorylistBean bean : data.getPlancategorylist()) {
            MenuCenterListBean one = new MenuCenterListBean();
            one.id = bean.getCateid();
            one.name = bean.getCatename();
            one.parentid = 0;
            one.type = 1;
            one.isdefault = bean.getIsdefault();
            one.iconcolor = bean.geticoncolor();
            datalist.add(one);
            if (bean.getPlanlist() != null && bean.getPlanlist().size() > 0) {
                for (HomeLeftMenuCategory.PlancategorylistBean.PlanlistBean b2 : bean.getPlanlist()) {
                    MenuCenterListBean two = new MenuCenterListBean();
                    two.id = b2.getPlanid();
                    two.name = b2.getPlanname();
                    two.type = 2;
                    two.iconcolor = b2.geticoncolor();
                    two.content = b2.getIntro();
                    // Marks plans for which getIsmyplan() is 1; the swipe dialog uses this to
                    // choose between delete and leave.
                    two.ispermisson = (b2.getIsmyplan() == 1);
                    two.roletype = b2.getRoletype();
                    two.parentid = one.id;
                    datalist.add(two);
                }
            }
        }
        // sourcelist gets its own list holding the same row objects that go to the adapter.
        sourcelist = new ArrayList<>();
        sourcelist.addAll(datalist);
        mCenterAdapter.setData(datalist);
    }

    public DrawerLayout getDL() {
        return dl;
    }

    private void showLV() {
        dl.openDrawer(Gravity.LEFT);
    }

    //切换主页面的fragment：2-好友 3-时间包 其他-主页
    private void showMain(int id) {
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        if (id == 2) {
            if (mCenterFragment != null) {
                fts.hide(mCenterFragment);
            }
            if (mTimerPackageFragment != null) {
                fts.hide(mTimerPackageFragment);
            }
            if (mFriendFragment != null) {
                fts.show(mFriendFragment);
            } else {
                mFriendFragment = new HomeFriendFragment();
                fts.add(R.id.fl, mFriendFragment, "friend");
            }
            if (dl.isDrawerOpen(Gravity.LEFT)) {
                dl.closeDrawer(Gravity.LEFT);
            }
        } else if (id == 3) {
            if (mCenterFragment != null) {
                fts.hide(mCenterFragment);
            }
            if (mFriendFragment != null) {
                fts.hide(mFriendFragment);
            }
            if (mTimerPackageFragment != null) {
                fts.hide(mTimerPackageFragment);
            }
            if (mTimerPackageFragment != null) {
                fts.show(mTimerPackageFragment);
            } else {
                mTimerPackageFragment = new HomeTimerPackageFragment();
                fts.add(R.id.fl, mTimerPackageFragment, "time");
            }
            if (dl.isDrawerOpen(Gravity.LEFT)) {
                dl.closeDrawer(Gravity.LEFT);
            }
        } else {
            if (mFriendFragment != null) {
                fts.hide(mFriendFragment);
            }
            if (mTimerPackageFragment != null) {
                fts.hide(mTimerPackageFragment);
            }
            if (mCenterFragment != null) {
                fts.show(mCenterFragment);
            } else {
                mCenterFragment = new HomeCenterFragment();
                fts.add(R.id.fl, mCenterFragment, "main");
            }

        }
        fts.commitAllowingStateLoss();

    }

    /**
     * Set on the first back press with both drawers closed and not cleared anywhere in this class,
     * so every later press with the drawers closed goes on to the default back handling.
     */
    private boolean isshow = false;

    @Override
    public void onBackPressed() {
        // Open drawers are closed first, left before right, before any exit handling.
        if (dl.isDrawerOpen(Gravity.LEFT)) {
            dl.closeDrawer(Gravity.LEFT);
        } else if (dl.isDrawerOpen(Gravity.RIGHT)) {
            dl.closeDrawer(Gravity.RIGHT);
        } else {
            if (!isshow) {
                isshow = true;
                ToastUtils2.show(this, "再次点击-退出应用");
            } else {
                super.onBackPressed();
            }

        }

    }

    /**
     * Handles the left drawer's settings and add buttons. Add opens a dialog: which 1 creates a
     * new shared calendar, and any other choice creates a category.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_left_setting:
                Intent intent = new Intent(this, MySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.main_left_add:
                mBottomDialog = new BottomListDialog.Builder(this).
                        setCurIndex(0)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 1) {
                                    //新群建立
                                    ArrayList<MenuCenterListBean> list = new ArrayList<>();
                                    if (mCenterAdapter.getmDatas() != null && mCenterAdapter.getmDatas().size() > 0) {
                                        for (MenuCenterListBean de : mCenterAdapter.getmDatas()) {
                                            if (de.type == 1) {
                                                list.add(de);
                                            }
                                        }
                                    }
                                    // When categories exist, the user first picks one to hold the
                                    // new calendar; otherwise CreateShareCalendaActivity opens
                                    // straight away.
                                    if (list.size() > 0) {
                                        new BottomSortListDialog.Builder(HomeIndexActivity.this)
                                                .setTitle("将新群日历添加到：").setData(list).create().
                                                show();
                                    } else {
                                        Intent intent = new Intent(HomeIndexActivity.this, CreateShareCalendaActivity.class);
                                        startActivity(intent);
                                    }

                                } else {
                                    Intent intent = new Intent(HomeIndexActivity.this, CreateSortActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }).create();
                mBottomDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the category list on return only if the left drawer is still open, so that
        // screens started from the drawer are reflected. isrequest prevents overlap with a load
        // already in progress.
        if (dl.isDrawerOpen(Gravity.LEFT)) {
            getMenuListData();
        }
    }
}
