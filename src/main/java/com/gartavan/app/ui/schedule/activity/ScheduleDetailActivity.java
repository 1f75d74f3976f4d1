/*
 * Shows one schedule, fetched by the id in the launching intent, and lets the viewer act on it:
 * share, edit, delete, leave, join, mark complete, comment, like, navigate and dial contacts. It
 * also keeps a side drawer that lists the schedule's members. Loading is driven by the lifecycle:
 * onResume calls getData, which parses the JSON into mScheduleBean, fills the page through
 * transData, loads the drawer through getRightMenu and then reveals the drawer layout. The click
 * handlers share mScheduleBean, and most successful server actions call getData again, so the page
 * is always rebuilt from fresh server data. Deleting or leaving from the action sheet finishes the
 * activity and posts a RequestResult with status -1, which onMessageEvent turns into a reload
 * unless the activity is finishing.
 */
package com.gartavan.app.ui.schedule.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.activity.CalendarDetailActivity;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.ui.schedule.adapter.ScheduleCommentAdapter;
import com.gartavan.app.ui.schedule.adapter.ScheduleDetailJoinerAdapter;
import com.gartavan.app.ui.schedule.adapter.ScheduleDetailPhotoAdapter;
import com.gartavan.app.ui.schedule.adapter.ScheduleMenuRightMemberAdapter;
import com.gartavan.app.ui.schedule.adapter.ScheduleUserPhoneAdapter;
import com.gartavan.app.ui.schedule.bean.CommonContactBean;
import com.gartavan.app.ui.schedule.bean.ScheduleBean;
import com.gartavan.app.ui.schedule.bean.ScheduleMemberBean;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.gartavan.app.ui.schedule.dialog.ScheduleCommentDialog;
import com.gartavan.app.utils.ShareUtils;
import com.gartavan.app.widget.BottomNaviDialog;
import com.gartavan.app.widget.BottomRightMemberDialog;
import com.gartavan.app.widget.BottomScheduleDetailDialog;
import com.gartavan.app.widget.BottomScheduleDialog;
import com.gartavan.app.widget.CommonLoadingView;

import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.DateUtils;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.utils.map.MapUtils;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity<br/>
 * 日程详情<br/>
 **/
public class ScheduleDetailActivity extends BaseToolbarActivity {

    /**
     * Header "more" button. transData shows it only when isjoin is 1 and hides it otherwise. Its
     * click does nothing until the first successful load has set mScheduleBean.
     */
    private ImageView righttv;
    private ImageView releaseManHeadiv;
    private TextView releaseManNametv;
    private TextView releaseManTimetv;
    private TextView planNametv;
    private TextView scheduleTitletv;
    private TextView scheduleRemarktv;
    private TextView scheduleLinkUrltv;
    private LinearLayout scheduleLinkll;
    private ImageView scheduleCompleteiv;
    private TextView schedulePositionContv;
    private RelativeLayout schedulePositionrl;
    private TextView scheduleStartTimetv;
    private TextView scheduleEndTimetv;
    private RelativeLayout scheduleEndtimerl;
    private TextView scheduleRepeattv;
    private RelativeLayout scheduleRepeatrl;
    private TextView scheduleRemindtv;
    private RelativeLayout scheduleRemindrl;
    private TextView scheduleStatetv;
    /**
     * The comment list stays hidden (its section is set to GONE) whenever the loaded schedule has
     * no answers, so an empty adapter is never shown on its own.
     */
    private RecyclerView commentRv;  // 评论列表
    private RecyclerView mPeopleRV;
    private RecyclerView photoRV;  // 日程图片
    private ScheduleDetailPhotoAdapter mAdapter;
    private RecyclerView userphoneRV;
    private ScheduleUserPhoneAdapter userPhoneAdapter;
    private RelativeLayout remindConAndTimerl;
    private RelativeLayout remindConThreerl;
    private TextView remindNumtv;
    private TextView remindcononetv;
    private TextView remindcontwotv;
    private TextView remindconthreetv;
    private TextView remindtimeonetv;
    private TextView remindtimetwotv;
    private TextView remindtimethreetv;
    private TextView releaseCommenttv;
    private LinearLayout userphonell;
    private LinearLayout scheduleCommentll;
    /**
     * Holds the reply/delete sheet built in toReplyClick. It is rebuilt on every tap, so it only
     * ever refers to the most recently opened sheet.
     */
    private BottomScheduleDialog scheduleDialog;
    /**
     * The number picked last from the contact list. It is stored here and then passed straight to
     * callToDial, which adds the tel: scheme.
     */
    private String phonenumStr;

    /**
     * Views of the right-hand member drawer. initRightView binds them once. upRightMenuView sets
     * their visibility and click handlers again after every member fetch, because those depend on
     * the viewer's role in that response.
     */
    private ClearEditText mRightet;
    private TextView mRightAddWechattv;
    private TextView mRightInvitetv;
    private TextView mRightEdittv;
    private TextView mRightMemberNumtv;
    private RecyclerView mRightrv;
    private TextView mRightQuittv;
    private TextView mRightDeletetv;
    /**
     * 手机自带拨打电话
     **/
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * Overlay that each long-running request switches between load, loadSuccess and loadError.
     * Requests without a loading state (like, comment, drawer actions) never touch it.
     */
    private CommonLoadingView mLoadingView;
    /**
     * Kept GONE from initView until getData succeeds, so the drawer and page body never appear
     * before mScheduleBean exists.
     */
    public DrawerLayout dl;
    private GestureDetector gesture;


    private boolean mIsShowRightMenu = false;
    private boolean isshow = false;

    /**
     * Null until the first successful getData, and replaced on every reload. The more button and
     * the navigation handler check it for null. The other handlers read it directly, so they must
     * only be reachable after a load has filled it.
     */
    private ScheduleBean mScheduleBean;
    private ScheduleMenuRightMemberAdapter mMenuRightMemberAdapter;
    private ScheduleDetailJoinerAdapter mJoinerAdapter;
    private ScheduleCommentAdapter commentAdapter;
    /**
     * Read once from the "scheduleid" intent extra, defaulting to 0 when the extra is absent.
     * Every detail, member, delete, exit and completion request uses this value rather than the id
     * inside mScheduleBean.
     */
    private int mScheduleid;
    /**
     * Stored as a field so the positive-button listener can look up qcontent_et inside the dialog
     * being shown. Each comment or reply tap builds a new dialog and overwrites this reference
     * before calling show.
     */
    private ScheduleCommentDialog commentDialog;



    /**
     * Layout handed to the base activity. Every findViewById below resolves against it.
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_schedule_detail;
    }



    /**
     * Binds views and attaches listeners but loads no data. The first fetch happens in onResume
     * through getData, so every listener here runs against whatever mScheduleBean the latest load
     * produced.
     */
    @Override
    protected void initView() {
        mScheduleid=getIntent().getIntExtra("scheduleid",0);
        // The base toolbar is hidden because this layout supplies its own title row: left_iv
        // closes the screen, title_tv is blanked, and right_iv becomes the more button.
        toolbar.setVisibility(View.GONE);
        mLoadingView = (CommonLoadingView) findViewById(R.id.load_view);
        dl = (DrawerLayout) findViewById(R.id.dl);
        // Hidden until getData succeeds, so the page body and drawer never appear half-filled
        // while the first request is in flight.
        dl.setVisibility(View.GONE);
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_tv)).setText("");
        ((TextView) findViewById(R.id.title_tv)).setTextSize(18);
        ((TextView) findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.colorTextPrimary));

        righttv = (ImageView) findViewById(R.id.right_iv);
        righttv.setImageResource(R.mipmap.more);
        righttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before the first load, when mScheduleBean is still null and
                // there is neither a role nor an id to act on.
                if(mScheduleBean !=null) {
                    // The sheet is configured with the viewer's myrole, and its listener
                    // dispatches on which. 1 shares to a mini program, 2 opens the editor, 3
                    // deletes the schedule and 4 leaves it. Any other value does nothing.
                    new BottomScheduleDetailDialog.Builder(ScheduleDetailActivity.this)
                            .setType(mScheduleBean.getMyrole())
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        // The share card uses the app logo as its thumbnail. The
                                        // mini-program path carries the schedule id plus
                                        // detailId=1, and the card title combines the current
                                        // user's cached nickname with the schedule title.
                                        Bitmap thumb = BitmapFactory.decodeResource( getResources(), R.mipmap.logo);
                                        String str =AppCache.Companion.getUserCache().getUserinfo().getNicknameX();
                                        ShareUtils.ShareToMiniProgram(ScheduleDetailActivity.this, "/pages/sharescheduleDetails/sharescheduleDetails?scheduleId=" + mScheduleBean.getScheduleid() + "&detailId=1", str + "邀您一起参与日程【" + mScheduleBean.getTitle() + "】", mScheduleBean.getTitle(), null, thumb);
                                    } else if (which == 2) {
                                        // Opens the editor with the whole bean, the schedule's own
                                        // plan id and fromtype 2. The drawer's edit button sends
                                        // the default plan id instead.
                                        Intent intent = new Intent(ScheduleDetailActivity.this, EditScheduleActivity.class);
                                        intent.putExtra(AppExtrats.EXTRA_EDIT_SCHEDULE, mScheduleBean);
                                        intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mScheduleBean.getPlanid());
                                        intent.putExtra("fromtype", 2);//编辑日程 传2
                                        intent.putExtra("scheduleid", mScheduleBean.getScheduleid());
                                        startActivity(intent);
                                    } else if (which == 3) {
                                        mLoadingView.load();
                                        // Deletes by mScheduleid. On success, finish runs before
                                        // the -1 event is posted. This instance's onMessageEvent
                                        // therefore sees isFinishing true and skips getData, while
                                        // other subscribers still reload.
                                        new ScheduleDetailData().delSchedule(mScheduleid, new HttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String msg) {
                                                mLoadingView.loadSuccess();
                                                finish();
                                                EventBus.getDefault().post(new RequestResult("", ScheduleDetailActivity.this, -1));
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                // On failure only the overlay changes to its error
                                                // state. The activity stays open and mScheduleBean
                                                // is untouched.
                                                mLoadingView.loadError();
                                            }
                                        });
                                    } else if (which == 4) {
                                        mLoadingView.load();
                                        // Leaving uses exitOrJoinSchedule with second argument 1,
                                        // as the drawer's quit button does. The join branch below
                                        // passes 2. Success mirrors deletion: finish, then post
                                        // -1.
                                        new ScheduleDetailData().exitOrJoinSchedule(mScheduleid, 1, new HttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String msg) {
                                                mLoadingView.loadSuccess();
                                                finish();
                                                EventBus.getDefault().post(new RequestResult("", ScheduleDetailActivity.this, -1));
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                mLoadingView.loadError();
                                            }
                                        });

                                    }
                                }
                            })
                            .create().show();
                }
            }
        });

        releaseManHeadiv = (ImageView) findViewById(R.id.head_img);
        releaseManNametv = (TextView) findViewById(R.id.release_man);
        releaseManTimetv = (TextView) findViewById(R.id.release_time);

        planNametv = (TextView) findViewById(R.id.plan_name);
        scheduleTitletv = (TextView) findViewById(R.id.schedule_title);
        scheduleRemarktv = (TextView) findViewById(R.id.schedule_remark);
        scheduleLinkUrltv = (TextView) findViewById(R.id.schedule_link_url);
        scheduleLinkll = (LinearLayout) findViewById(R.id.schedule_link);
        scheduleCompleteiv = (ImageView) findViewById(R.id.schedule_complete_iv);
        schedulePositionContv = (TextView) findViewById(R.id.schedule_position_con);
        schedulePositionrl = (RelativeLayout) findViewById(R.id.schedule_position);
        scheduleStartTimetv = (TextView) findViewById(R.id.schedule_start_time);
        scheduleEndTimetv = (TextView) findViewById(R.id.schedule_end_time);
        scheduleEndtimerl = (RelativeLayout) findViewById(R.id.schedule_endtime_rl);
        scheduleRepeattv = (TextView) findViewById(R.id.schedule_repeat_remind);
        scheduleRepeatrl = (RelativeLayout) findViewById(R.id.schedule_repeat_rl);
        scheduleRemindrl = (RelativeLayout) findViewById(R.id.schedule_remind_rl);
        scheduleRemindtv = (TextView) findViewById(R.id.schedule_remind_time);
        scheduleStatetv = (TextView) findViewById(R.id.schedule_state_set);
        userphonell = (LinearLayout) findViewById(R.id.user_phone_ll);
        userphoneRV = (RecyclerView) findViewById(R.id.user_phone_recycleview);
        userphoneRV.setLayoutManager(new LinearLayoutManager(this));
        userPhoneAdapter = new ScheduleUserPhoneAdapter();
        userphoneRV.setAdapter(userPhoneAdapter);
        userPhoneAdapter.setOnClickCallPhone(new ScheduleUserPhoneAdapter.OnClickCallPhone() {
            @Override
            public void callPhone(CommonContactBean commonContactBean) {
                // The adapter reports the tapped contact. Its mobile number goes to the dialer,
                // which needs no CALL_PHONE permission, unlike call.
                phonenumStr =commonContactBean.getMobile();
                callToDial(phonenumStr+"");
            }
        });
        schedulePositionContv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启导航
                if(mScheduleBean !=null && !TextUtils.isEmpty(mScheduleBean.getLatitude()) && !TextUtils.isEmpty(mScheduleBean.getLongitude())){
                    // Offered only when both coordinate strings are non-empty. They are parsed
                    // with Double.valueOf only when a map is chosen, so they must hold decimal
                    // numbers. The position text is passed along as the destination label.
                    new BottomNaviDialog.Builder(ScheduleDetailActivity.this)
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which picks the map app: 1, 2 or 3. Each branch first checks
                                    // through MapUtils that the app is installed and shows a toast
                                    // instead of launching when it is not.
                                    if(which == 1){
                                        if(MapUtils.isAmapInstalled()){
                                            MapUtils.openAmap(ScheduleDetailActivity.this,0, 0, null,Double.valueOf(mScheduleBean.getLatitude()), Double.valueOf(mScheduleBean.getLongitude()),mScheduleBean.getPosition());
                                        }else {
                                            Toast.makeText(ScheduleDetailActivity.this,"尚未安装高德地图",Toast.LENGTH_SHORT).show();
                                        }
                                    }else if(which == 2){
                                        if(MapUtils.isBaiduMapInstalled()){
                                            MapUtils.openBaiduMap(ScheduleDetailActivity.this,0, 0, null,Double.valueOf(mScheduleBean.getLatitude()), Double.valueOf(mScheduleBean.getLongitude()),mScheduleBean.getPosition());
                                        }else {
                                            Toast.makeText(ScheduleDetailActivity.this,"",Toast.LENGTH_SHORT).show();
                                        }
                                    }else if(which == 3){
                                        if(MapUtils.isTencentMapInstalled()){
                                            MapUtils.openTencentMap(ScheduleDetailActivity.this,0, 0, null,Double.valueOf(mScheduleBean.getLatitude()), Double.valueOf(mScheduleBean.getLongitude()),mScheduleBean.getPosition());
                                        }else {
                                            Toast.makeText(ScheduleDetailActivity.this,"尚未安装腾讯地图",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            })
                            .create().show();
                }
            }
        });
        scheduleStatetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state button's meaning comes from the last load. isjoin 1 with isfinish 2
                // sends a completion request, and isjoin 2 sends a join request. Any other
                // combination, such as isjoin 1 with a different isfinish, makes the tap do
                // nothing.
                if (mScheduleBean.getIsjoin() == 1 && mScheduleBean.getIsfinish() == 2) {
                    //标记完成请求
                    new ScheduleDetailData().toCompleteSchedule(mScheduleid, 1, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String msg) {
                            // Success shows a centred toast whose whole view comes from
                            // schedule_complete_dialog, then reloads so isfinish and the layout
                            // reflect the completed state.
                            Toast toast = new Toast(ScheduleDetailActivity.this);
                            View layout = LayoutInflater.from(ScheduleDetailActivity.this).inflate(R.layout.schedule_complete_dialog, null);
                            toast.setView(layout);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            //完成请求成功 刷新界面
                            getData();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onFailure(int code, String message) {
                            ToastUtils2.showToast(ScheduleDetailActivity.this, "日程标记完成失败！");
                        }
                    });
                }else if(mScheduleBean.getIsjoin()==2){/**加入*/
                    // Join shows the overlay while the request runs. On success getData reloads,
                    // and when the server then returns isjoin 1, transData switches the page to
                    // the joined layout (more button, comment box, completion label).
                    mLoadingView.load();
                    new ScheduleDetailData().exitOrJoinSchedule(mScheduleid, 2, new HttpCallback() {
                        @Override
                        public void onSuccess(Object msg) {
                            mLoadingView.loadSuccess();
                            getData();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onFailure(int code, String message) {
                            mLoadingView.loadError();
                            ToastUtils2.showToast(ScheduleDetailActivity.this, "参加日程失败！");
                        }
                    });
                }
            }
        });

        // Views for two or three reminders. transData chooses between this block and the
        // single-reminder row according to the size of the reminder list.
        remindcononetv = (TextView) findViewById(R.id.schedule_remind_con_one);
        remindcontwotv = (TextView) findViewById(R.id.schedule_remind_con_two);
        remindconthreetv = (TextView) findViewById(R.id.schedule_remind_con_three);
        remindtimeonetv = (TextView) findViewById(R.id.schedule_remind_time_one);
        remindtimetwotv = (TextView) findViewById(R.id.schedule_remind_time_two);
        remindtimethreetv = (TextView) findViewById(R.id.schedule_remind_time_three);
        remindConAndTimerl = (RelativeLayout) findViewById(R.id.remind_conandtime_rl);
        remindConThreerl = (RelativeLayout) findViewById(R.id.remind_con_three_rl);
        remindNumtv = (TextView) findViewById(R.id.schedule_remind_num);


        photoRV = (RecyclerView) findViewById(R.id.schedule_photo_rv);
        // Pictures are shown three per row with 8-unit spacing. transData hides the whole grid
        // when the picture list is null or empty.
        photoRV.setLayoutManager(new GridLayoutManager(photoRV.getContext(), 3));
        photoRV.addItemDecoration(new DividerItemDecoration(8, 8));
        mAdapter = new ScheduleDetailPhotoAdapter();
        photoRV.setAdapter(mAdapter);

        scheduleCommentll = (LinearLayout) findViewById(R.id.schedule_comment);//评论区
        commentRv = (RecyclerView) findViewById(R.id.newest_comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        commentRv.addItemDecoration(new DividerItemDecoration(0, 1, getResources().getColor(R.color.line_color)));
        commentAdapter = new ScheduleCommentAdapter();
        commentRv.setAdapter(commentAdapter);

        // The comment adapter reports three actions on a comment: like, reply and open detail.
        // Each one works on the ScheduleanswerlistBean of the tapped row.
        commentAdapter.setOnClickThingsDeal(new ScheduleCommentAdapter.OnClickThingsDeal() {
            @Override
            public void likeClick(View view, ScheduleBean.ScheduleanswerlistBean bean) {
                //判断是否点赞
                int status = bean.getIsdigg() == 1 ? 2 : 1;
                //点赞请求
                new ScheduleDetailData().giveLikeDeal(bean.getScheduleanswerid(), status, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        // The toast branch reads isdigg from the bean as it was before the
                        // request, because the bean is only replaced when getData reloads the
                        // list. Example: isdigg 1 sends status 2 and then takes the else branch;
                        // isdigg 2 sends status 1 and takes the first branch.
                        if (bean.getIsdigg() == 2) {
                            ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                        } else {
                            ToastUtils2.showToast(ScheduleDetailActivity.this, "取消点赞成功！");
                        }
                        getData();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (bean.getIsdigg() == 2) {
                            ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                        } else {
                            ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                        }
                    }
                });
            }

            @Override
            public void toReplyClick(View view, ScheduleBean.ScheduleanswerlistBean bean) {

                // When myrole is 2 or 3, or the comment is the viewer's own (isself 1), a sheet of
                // type 5 opens that offers reply (which 5) and delete (which 3). Everyone else
                // goes straight to the reply dialog.
                if (mScheduleBean.getMyrole() == 2 || mScheduleBean.getMyrole() == 3 || bean.getIsself() == 1) { /**合伙人 创建者 回复别人*/


                    scheduleDialog = new BottomScheduleDialog.Builder(ScheduleDetailActivity.this)
                            .setCurIndex(0)
                            .setType(5)/**日程回复*/
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 5) {
                                        // A reply sends the tapped comment's scheduleanswerid as
                                        // its parent. A top-level comment from release_comment
                                        // sends 0 in that position instead.
                                        commentDialog = new ScheduleCommentDialog.Builder(ScheduleDetailActivity.this)
                                                .setCurIndex(0)
                                                .setPositive(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (which == 2) {/**评论完成按钮*/
                                                            // The text is read when the done button (which 2) is
                                                            // pressed, from the dialog that commentDialog
                                                            // currently refers to. The reassignment above must
                                                            // therefore come before show.
                                                            String text = ((EditText) commentDialog.findViewById(R.id.qcontent_et)).getText().toString();
                                                            //回复请求
                                                            new ScheduleDetailData().releaseComment(mScheduleBean.getScheduleid(), bean.getScheduleanswerid(), text, new HttpCallback() {
                                                                @Override
                                                                public void onSuccess(Object msg) {
                                                                    ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                                                                    getData();
                                                                }

                                                                @Override
                                                                public void onCompleted() {

                                                                }

                                                                @Override
                                                                public void onFailure(int code, String message) {
                                                                    ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                                                                }
                                                            });
                                                        }
                                                    }
                                                })
                                                .create();
                                        commentDialog.show();
                                    } else if (which == 3) {
                                        //删除请求
                                        new ScheduleDetailData().deleteCommentOrReply(bean.getScheduleanswerid(), new HttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String msg) {
                                                // Deleting a comment or reply reloads the whole
                                                // page, so the comment list and section visibility
                                                // are rebuilt from the server copy.
                                                ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                                                getData();
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                                            }
                                        });
                                    }
                                }
                            })
                            .create();
                    scheduleDialog.show();
                } else { //非 合伙人 非创建者
                    // Viewers without reply/delete rights skip the sheet and open the same reply
                    // dialog directly, with the same parent id and reload on success.
                    commentDialog = new ScheduleCommentDialog.Builder(ScheduleDetailActivity.this)
                            .setCurIndex(0)
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 2) {/**评论完成按钮*/
                                        String text = ((EditText) commentDialog.findViewById(R.id.qcontent_et)).getText().toString();
                                        //回复请求
                                        new ScheduleDetailData().releaseComment(mScheduleBean.getScheduleid(), bean.getScheduleanswerid(), text, new HttpCallback() {
                                            @Override
                                            public void onSuccess(Object msg) {
                                                ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                                                getData();
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                                            }
                                        });
                                    }
                                }
                            })
                            .create();
                    commentDialog.show();
                }
            }

            @Override
            public void toCommentDetailClick(View view, ScheduleBean.ScheduleanswerlistBean bean) {

                {
                    // Opens comment detail with the answer id and schedule id. The adapter's
                    // separate toCommentDetail callback below launches the same screen with the
                    // same two extras.
                    Intent intent = new Intent(ScheduleDetailActivity.this, CommentDetailActivity.class);
                    intent.putExtra("scheduleanswerId", bean.getScheduleanswerid());

                    intent.putExtra("scheduleid", mScheduleBean.getScheduleid());
                    startActivity(intent);
                }

            }
        });

        commentAdapter.setToCommentDetail(new ScheduleCommentAdapter.toCommentDetail() {
            @Override
            public void toComments(ScheduleBean.ScheduleanswerlistBean bean) {
                //跳转评论详情
                Intent intent = new Intent(ScheduleDetailActivity.this, CommentDetailActivity.class);
                intent.putExtra("scheduleanswerId", bean.getScheduleanswerid());
                intent.putExtra("scheduleid", mScheduleBean.getScheduleid());
                startActivity(intent);
            }
        });

        // The comment box posts a top-level comment: the parent id argument is 0, and a successful
        // post reloads the page so the new entry appears.
        releaseCommenttv = (TextView) findViewById(R.id.release_comment);
        releaseCommenttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog = new ScheduleCommentDialog.Builder(ScheduleDetailActivity.this)
                        .setCurIndex(0)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 2) {/**评论完成按钮*/
                                    String text = ((EditText) commentDialog.findViewById(R.id.qcontent_et)).getText().toString();
                                    //回复请求
                                    new ScheduleDetailData().releaseComment(mScheduleBean.getScheduleid(), 0, text, new HttpCallback() {
                                        @Override
                                        public void onSuccess(Object msg) {
                                            ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                                            getData();
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            ToastUtils2.showToast(ScheduleDetailActivity.this, "");
                                        }
                                    });
                                }
                            }
                        })
                        .create();
                commentDialog.show();

            }
        });


        mPeopleRV = (RecyclerView) findViewById(R.id.schedule_people_rv);
        // Participant avatars are shown four per row. transData fills them from topusers on every
        // load.
        mPeopleRV.setLayoutManager(new GridLayoutManager(this, 4));
        mPeopleRV.addItemDecoration(new DividerItemDecoration(20, 0));
        mJoinerAdapter = new ScheduleDetailJoinerAdapter();
        mPeopleRV.setAdapter(mJoinerAdapter);

        mJoinerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // fromType is 1 when the schedule belongs to the cached default plan and 3
                // otherwise. Example: with default plan 12, a schedule whose planid is 12 sends 1,
                // and one whose planid is 40 sends 3.
                int planId = AppCache.Companion.getDefaultPlanID();
                int mFromType = 3;
                if (mScheduleBean.getPlanid() == planId) {
                    mFromType = 1;
                }
                Intent intent = new Intent(ScheduleDetailActivity.this, ScheduleJoinerActivity.class);
                intent.putExtra(AppExtrats.EXTRA_EDIT_SCHEDULE, mScheduleBean);
                intent.putExtra(AppExtrats.EXTRA_FROM_TYPE, mFromType);
                startActivity(intent);
            }
        });
        // Tapping the participant header does exactly what tapping an avatar does, so both entry
        // points open ScheduleJoinerActivity with the same extras.
        findViewById(R.id.schedule_people_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int planId = AppCache.Companion.getDefaultPlanID();
                int mFromType = 3;
                if (mScheduleBean.getPlanid() == planId) {
                    mFromType = 1;
                }
                Intent intent = new Intent(ScheduleDetailActivity.this, ScheduleJoinerActivity.class);
                intent.putExtra(AppExtrats.EXTRA_EDIT_SCHEDULE, mScheduleBean);
                intent.putExtra(AppExtrats.EXTRA_FROM_TYPE, mFromType);
                startActivity(intent);
            }
        });
        // The drawer is bound last. Its role-dependent listeners are attached later in
        // upRightMenuView, once member data has arrived.
        initRightView();
    }

    /**
     * Binds the drawer's static parts: the search field, buttons, the member count label and the
     * member list. Nothing here depends on the viewer's role.
     */
    private void initRightView() {

        mRightet = (ClearEditText) findViewById(R.id.input_et);
        mRightAddWechattv = (TextView) findViewById(R.id.add_wechat_tv);
        mRightInvitetv = (TextView) findViewById(R.id.invite_member_tv);
        mRightEdittv = (TextView) findViewById(R.id.edit_calendar_tv);
        mRightMemberNumtv = (TextView) findViewById(R.id.calendar_member_num_tv);
        mRightQuittv = (TextView) findViewById(R.id.exit_schedule);
        mRightDeletetv = (TextView) findViewById(R.id.delete_schedule);

        mRightrv = (RecyclerView) findViewById(R.id.member_rv);
        mRightrv.setLayoutManager(new LinearLayoutManager(this));
        mRightrv.addItemDecoration(new DividerItemDecoration(0, 5));
        mMenuRightMemberAdapter = new ScheduleMenuRightMemberAdapter();

        mRightrv.setAdapter(mMenuRightMemberAdapter);
        mRightet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {

                } else {

                }
            }
        });
        // Keeps the search field to one line, so pressing Enter reaches the key listener below as
        // a search action instead of adding a line.
        mRightet.setSingleLine(true);
        mRightet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP runs the search once per Enter press rather than on
                // both down and up. Returning true consumes the key. With empty text the keyboard
                // still hides but no request is sent.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    KeyboardUtils.hideSoftInput(ScheduleDetailActivity.this);
                    if (!TextUtils.isEmpty(mRightet.getText().toString()))
                        searchdata(mRightet.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置右边菜单相关字段
     *
     * @param scheduleId 日程id
     */
    private void getRightMenu(int scheduleId) {
        // Fetches the member list with an empty key, whereas searchdata passes the typed text.
        // Failures are silently ignored, so the drawer keeps its previous contents.
        new HomeMenuData().getScheduleMember(scheduleId, "", new HttpCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                // The response is parsed with Gson. The member list replaces the adapter's rows,
                // and upRightMenuView then sets the count, role-based visibility and handlers from
                // the same response.
                ScheduleMemberBean scheduleMemberBean = new Gson().fromJson(msg, ScheduleMemberBean.class);
                mMenuRightMemberAdapter.replaceData(scheduleMemberBean.getScheduleuserlist());
                upRightMenuView(scheduleMemberBean);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        // Made visible as soon as the request is sent, before the response fills in its text.
        mRightMemberNumtv.setVisibility(View.VISIBLE);

    }

    /**
     * Runs after every member fetch or search. Each setOnClickListener replaces the previous
     * handler, so repeated calls do not stack listeners. The member-click handler captures this
     * call's scheduleMemberBean, so the role it checks is the latest one.
     */
    private void upRightMenuView(final ScheduleMemberBean scheduleMemberBean) {
        String tmpPeopleStr = getResources().getString(R.string.calendar_participant_num);
        // The participant string resource is a format pattern, and the server's total fills it in.
        // The total comes from the response, not from the adapter's size.
        mRightMemberNumtv.setText(String.format(tmpPeopleStr, scheduleMemberBean.getTotal()));

        // myrole 1 hides the permission block and its divider. myrole 2 or 3 shows invite, edit
        // and add-wechat. Both branches hide delete, and any other role value leaves visibility as
        // the layout or an earlier call set it.
        if (scheduleMemberBean.getMyrole() == 1) { //根据 myrole字段确定权限
            findViewById(R.id.right_premiss_ll).setVisibility(View.GONE);
            findViewById(R.id.right_cutline).setVisibility(View.GONE);
            mRightDeletetv.setVisibility(View.GONE);
        } else if (scheduleMemberBean.getMyrole() == 2 || scheduleMemberBean.getMyrole() == 3) { //超级合伙人&&创建者
            findViewById(R.id.right_premiss_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.right_cutline).setVisibility(View.VISIBLE);
            mRightInvitetv.setVisibility(View.VISIBLE);
            mRightEdittv.setVisibility(View.VISIBLE);
            mRightAddWechattv.setVisibility(View.VISIBLE);
            mRightDeletetv.setVisibility(View.GONE);
        }
        mRightAddWechattv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Quitting from the drawer sends exit code 1 and reloads the detail on success. Unlike the
        // action sheet, it neither finishes the activity nor posts an event.
        mRightQuittv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口
                new ScheduleDetailData().exitOrJoinSchedule(mScheduleid, 1, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        getData();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
            }
        });
        // Deleting from the drawer calls getData on success instead of finishing. The button
        // starts out hidden, since both role branches above set it to GONE.
        mRightDeletetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口
                new ScheduleDetailData().delSchedule(mScheduleid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        getData();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
            }
        });
        mMenuRightMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The remove sheet opens only for members who are not the current user and whose
                // roletype is not 3, and only when the viewer's myrole is not 1. Other taps do
                // nothing.
                if (mMenuRightMemberAdapter.getData().get(position).getUid() != AppCache.Companion.getUserId() && mMenuRightMemberAdapter.getData().get(position).getRoletype() != 3 && scheduleMemberBean.getMyrole() != 1) { /**合伙人 创建者*/
                    new BottomRightMemberDialog.Builder(ScheduleDetailActivity.this)
                            .setRole(2) /**合伙人 创建者*/
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 3) {
                                        //根据uid移出成员
                                        int uid = mMenuRightMemberAdapter.getData().get(position).getUid();
                                        // Removes by the uid at the tapped position. Success
                                        // refreshes only the drawer through getRightMenu, not the
                                        // page body, so the participant grid updates on the next
                                        // full reload.
                                        new ScheduleDetailData().delMemberFromSchedule(mScheduleid, uid, new HttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String msg) {
                                                getRightMenu(mScheduleid);
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onFailure(int code, String message) {

                                            }
                                        });
                                    }
                                }
                            })
                            .create().show();
                }
            }
        });
        mRightInvitetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**邀请新成员*/
                Intent intent = new Intent(ScheduleDetailActivity.this, AddScheduleMemberActivity.class);
                // Passes the whole bean under EXTRA_SCHEDULE_DETAIL. The edit screens use
                // EXTRA_EDIT_SCHEDULE instead.
                intent.putExtra(AppExtrats.EXTRA_SCHEDULE_DETAIL, mScheduleBean);
                startActivity(intent);
            }
        });
        mRightEdittv.setOnClickListener(new View.OnClickListener() { /**编辑模式*/
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleDetailActivity.this, EditScheduleActivity.class);
                intent.putExtra(AppExtrats.EXTRA_EDIT_SCHEDULE, mScheduleBean);
                // Sends the cached default plan id, whereas the action sheet's edit sends the
                // schedule's own planid. Both send fromtype 2 and the schedule id.
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, AppCache.Companion.getDefaultPlanID());
                intent.putExtra("fromtype", 2);
                intent.putExtra("scheduleid", mScheduleBean.getScheduleid());
                startActivity(intent);
            }

        });

    }


    /**
     * Same request and handling as getRightMenu, but filtered by the typed key. The search result
     * also drives upRightMenuView, so the count and role checks follow the filtered response.
     */
    private void searchdata(String key) {
        //search请求参照   获取新的日程成员   然后更新日程成员列表
        new HomeMenuData().getScheduleMember(mScheduleid, key, new HttpCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                ScheduleMemberBean scheduleMemberBean = new Gson().fromJson(msg, ScheduleMemberBean.class);
                mMenuRightMemberAdapter.replaceData(scheduleMemberBean.getScheduleuserlist());
                upRightMenuView(scheduleMemberBean);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }


    /**
     * Single reload path, called from onResume, from onMessageEvent with status -1, and after most
     * successful actions. Each call shows the overlay and replaces mScheduleBean entirely on
     * success.
     */
    @Override
    public void getData() {

        mLoadingView.load();
        new ScheduleDetailData().seeScheduleDetail(mScheduleid, 1, new HttpCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                mLoadingView.loadSuccess();
                // Order matters. The bean must be assigned before transData and before any handler
                // reads it, and the drawer is fetched and revealed only after the page has been
                // filled.
                mScheduleBean = new Gson().fromJson(msg, ScheduleBean.class);
                transData(mScheduleBean);
                getRightMenu(mScheduleid);
                dl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int code, String message) {

                // A failed reload shows the server message and the error overlay. mScheduleBean
                // keeps its previous value, so handlers keep acting on the last good data.
                ToastUtils2.showToast(ScheduleDetailActivity.this, message);
                mLoadingView.loadError();
            }
        });

    }

    /**
     * Projects one bean onto the page. Most optional sections are set both VISIBLE and GONE
     * according to their field, so a reload that drops a field also hides its section.
     */
    private void transData(final ScheduleBean scheduleBean) {
        // isjoin 1 shows the more button and comment box and labels the state button for
        // completion. Any other value hides those, shows the join row and labels the button for
        // joining, in white text.
        if (scheduleBean.getIsjoin() == 1) { /**创建者  合伙人直接看界面*/
            righttv.setVisibility(View.VISIBLE);
            findViewById(R.id.publish_comment).setVisibility(View.VISIBLE);
            findViewById(R.id.join_rl).setVisibility(View.GONE);
            // after joining on this screen the button marks finished; it still read "join"
            scheduleStatetv.setText("标记完成");
        } else { /**玩家  参加日程*/
            righttv.setVisibility(View.GONE);
            scheduleCompleteiv.setVisibility(View.GONE);
            findViewById(R.id.publish_comment).setVisibility(View.GONE);
            findViewById(R.id.join_rl).setVisibility(View.VISIBLE);
            scheduleStatetv.setText("我要参加日程");
            scheduleStatetv.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        ImageLoader.getDefaultInstance().loadCircleUrl(scheduleBean.getAvatarurl(), releaseManHeadiv);
        releaseManNametv.setText(scheduleBean.getNickname());
        releaseManTimetv.setText(scheduleBean.getAddtime());
        planNametv.setText(scheduleBean.getPlanname());
        // The plan name becomes a link to the calendar detail only when the schedule's plan is not
        // the cached default plan.
        if ((scheduleBean.getPlanid() != AppCache.Companion.getDefaultPlanID())) {
            planNametv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转日历详情界面
                    Intent intent = new Intent(ScheduleDetailActivity.this, CalendarDetailActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID, scheduleBean.getPlanid());
                    startActivity(intent);
                }
            });
        }


        scheduleTitletv.setText(scheduleBean.getTitle());
        if (!TextUtils.isEmpty(scheduleBean.getRemarks())) {
            scheduleRemarktv.setVisibility(View.VISIBLE);
            scheduleRemarktv.setText(scheduleBean.getRemarks());
        } else {
            scheduleRemarktv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(scheduleBean.getLinks())) {
            scheduleLinkll.setVisibility(View.VISIBLE);
            scheduleLinkUrltv.setText(scheduleBean.getLinks());
        } else {
            scheduleLinkll.setVisibility(View.GONE);
        }
        // A null or empty picture list hides the grid. Otherwise the adapter's rows are replaced
        // wholesale.
        if (scheduleBean.getPiclist() != null && scheduleBean.getPiclist().size() > 0) {
            photoRV.setVisibility(View.VISIBLE);
            mAdapter.replaceData(scheduleBean.getPiclist());
        } else {
            photoRV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(scheduleBean.getPosition())) {
            schedulePositionrl.setVisibility(View.VISIBLE);
            schedulePositionContv.setText(scheduleBean.getPosition());
        } else {
            schedulePositionrl.setVisibility(View.GONE);
        }

        //时间转农历
        if (scheduleBean.getIslunar() == 1) {
            // Lunar mode converts the date part with toLunar, then appends the text from the last
            // space onward. That suffix includes its leading space, so after the added " " two
            // spaces separate the lunar date from the clock part. The start time must contain a
            // space.
            scheduleStartTimetv.setText(toLunar(DateUtils.parseDate(scheduleBean.getStarttime(), 3)) + " " + scheduleBean.getStarttime().substring(scheduleBean.getStarttime().lastIndexOf(" "), scheduleBean.getStarttime().length()));
        } else {

            scheduleStartTimetv.setText(scheduleBean.getStarttime() + "");
        }
        // Only a non-null end time touches this row. When the end time is null, the row keeps
        // whatever visibility it already had.
        if (scheduleBean.getEndtime() != null) {
            if (scheduleBean.getIslunar() == 1) {
                scheduleEndTimetv.setText(toLunar(DateUtils.parseDate(scheduleBean.getEndtime(), 3)) + " " + scheduleBean.getEndtime().substring(scheduleBean.getStarttime().lastIndexOf(" "), scheduleBean.getStarttime().length()));
            } else {
                scheduleEndTimetv.setText(scheduleBean.getEndtime() + "");

            }
            scheduleEndtimerl.setVisibility(View.VISIBLE);

        }
        // repeatoption 1 hides the repeat row. Any other value shows the server-supplied
        // repeatoptiontext.
        if (scheduleBean.getRepeatoption() != 1) {
            scheduleRepeatrl.setVisibility(View.VISIBLE);
            scheduleRepeattv.setText(scheduleBean.getRepeatoptiontext() + "");

        } else {
            scheduleRepeatrl.setVisibility(View.GONE);
        }
        // Reminder lists of size 1, size 2, and size 3 or more each use a different layout. With
        // four reminders, only the first three are written into rows, while the counter shows 4.
        if (scheduleBean.getRemindtimelist() != null && scheduleBean.getRemindtimelist().size() > 0) {
            if (scheduleBean.getRemindtimelist().size() == 1) {  //一条提醒
                scheduleRemindrl.setVisibility(View.VISIBLE);
                remindConAndTimerl.setVisibility(View.GONE);
                // A single reminder is shown as one line, its type text and time joined by a
                // space, and the two-or-three block is hidden.
                scheduleRemindtv.setText(scheduleBean.getRemindtimelist().get(0).getTypetext() + " " + scheduleBean.getRemindtimelist().get(0).getTime());
            } else if (scheduleBean.getRemindtimelist().size() == 2) {//2条提醒
                scheduleRemindrl.setVisibility(View.GONE);
                remindConAndTimerl.setVisibility(View.VISIBLE);
                remindConThreerl.setVisibility(View.GONE);
                // With exactly two reminders, the third row and its time are hidden, so text left
                // over from an earlier three-reminder load does not show.
                remindtimethreetv.setVisibility(View.GONE);
                remindcononetv.setText(scheduleBean.getRemindtimelist().get(0).getTypetext());
                remindtimeonetv.setText(scheduleBean.getRemindtimelist().get(0).getTime());
                remindcontwotv.setText(scheduleBean.getRemindtimelist().get(1).getTypetext());
                remindtimetwotv.setText(scheduleBean.getRemindtimelist().get(1).getTime());
                remindNumtv.setText(scheduleBean.getRemindtimelist().size() + "");
            } else {  //3条提醒
                scheduleRemindrl.setVisibility(View.GONE);
                remindConAndTimerl.setVisibility(View.VISIBLE);
                remindConThreerl.setVisibility(View.VISIBLE);
                remindtimethreetv.setVisibility(View.VISIBLE);
                remindcononetv.setText(scheduleBean.getRemindtimelist().get(0).getTypetext());
                remindtimeonetv.setText(scheduleBean.getRemindtimelist().get(0).getTime());
                remindcontwotv.setText(scheduleBean.getRemindtimelist().get(1).getTypetext());
                remindtimetwotv.setText(scheduleBean.getRemindtimelist().get(1).getTime());
                remindconthreetv.setText(scheduleBean.getRemindtimelist().get(2).getTypetext());
                remindtimethreetv.setText(scheduleBean.getRemindtimelist().get(2).getTime());
                remindNumtv.setText(scheduleBean.getRemindtimelist().size() + "");
            }
        } else {
            scheduleRemindrl.setVisibility(View.GONE);
            remindConAndTimerl.setVisibility(View.GONE);
        }
        //联系人
        if (scheduleBean.getContactlist() != null && scheduleBean.getContactlist().size() > 0) {
            // The contact section appears only with at least one contact. Tapping one goes through
            // the adapter callback to callToDial.
            userphonell.setVisibility(View.VISIBLE);
            userPhoneAdapter.replaceData(scheduleBean.getContactlist());
        } else {
            userphonell.setVisibility(View.GONE);
        }
        if (scheduleBean.getScheduleanswerlist() != null && scheduleBean.getScheduleanswerlist().size() > 0) {
            scheduleCommentll.setVisibility(View.VISIBLE);
            commentAdapter.replaceData(scheduleBean.getScheduleanswerlist());
        } else {
            // once the last comment was deleted, it stayed on the screen
            scheduleCommentll.setVisibility(View.GONE);
        }


        // The grid shows the topusers list, while the count label is set from topuserscount rather
        // than from that list's size.
        mJoinerAdapter.replaceData(scheduleBean.getTopusers());
        ((TextView) findViewById(R.id.schedule_people_num_tv)).setText(scheduleBean.getTopuserscount() + "");
    }

    /**
     * Plain delegation: Back closes the screen without any extra handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws if a
        // subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onStop keeps the activity subscribed while it is
        // in the background, so -1 events posted by other screens still reach it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler may call getData, which updates views and
     * the loading overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult event) {
        LogUtils.e("@@@@ eventbus " + event);
        // Only status -1 is handled. Every other request status passes through without effect
        // here.
        switch (event.getRequeststatus()) {
            //更新日程
            case -1:
                // A screen that has just deleted or left its schedule has nothing to reload.
                if (!isFinishing()) {
                    getData();
                }
                break;
        }
    }

    /**
     * Date转农历
     *
     * @param date
     * @return
     */
    private String toLunar(Date date) {
        // Formats the date with getTime's fixed pattern and cuts year, month and day out of it by
        // position (0-4, 5-7, 8-10). The solar date is converted with the picker library, and its
        // first three entries are joined as year digits followed by month and day text.
        int[] cc = com.bigkoo.pickerview.utils.LunarCalendar.solarToLunar(Integer.valueOf(getTime(date).substring(0, 4)), Integer.valueOf(getTime(date).substring(5, 7)), Integer.valueOf(getTime(date).substring(8, 10)));
        return cc[0] + "" + toChnMonth(cc[1]) + toChnDay(cc[2]);
    }

    private String getTime(Date date) {
        // The pattern fixes the character positions that toLunar slices: four-digit year, then
        // two-digit month and day, each followed by a slash. Changing it breaks those substring
        // indexes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
        String str = sdf.format(date);
        return str;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume is how changes made in the editor, joiner or member screens
        // show up when the user comes back. It also performs the first load.
        getData();
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request and returns false, so the caller must try again after onRequestPermissionsResult
     * reports a grant.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            flag = false;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to the call request code. The empty-array check matters because Android may
        // deliver empty results when the request is interrupted, and grantResults[0] would then
        // throw.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (permissions.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //被拒绝了
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //调用拨打电话功能
    public void call(String phone) {
        // Places the call only when the permission is already held. The string is parsed as given,
        // so the caller must supply a full tel: URI. A denied or pending permission leaves nothing
        // to retry automatically.
        boolean checkReadPermission = checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION);
        if (checkReadPermission) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(phone)));
        }
    }

    /**
     * 调用手机自带拨号
     *
     * @param number 电话号码
     */
    public void callToDial(String number) {
        // Opens the dialer with the number filled in, leaving the user to press call. The tel:
        // scheme is added here, so callers pass the bare number.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);

    }


    /**
     * Returns the same initial value for every repeat type, whether it is in the listed range 2 to
     * 8 or falls to the default.
     */
    private String getRepeatoptionStr(int repeattype) {
        String str = "";
        switch (repeattype) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                str = "";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Maps a lunar day from 1 to 30 to its display text for toLunar. Any value outside that range
     * falls to the default and returns the initial value unchanged.
     */
    private String toChnDay(int chnDay) {
        String chnDayString = "";
        switch (chnDay) {
            case 1:
                chnDayString = "";
                break;
            case 2:
                chnDayString = "";
                break;
            case 3:
                chnDayString = "";
                break;
            case 4:
                chnDayString = "";
                break;
            case 5:
                chnDayString = "";
                break;
            case 6:
                chnDayString = "";
                break;
            case 7:
                chnDayString = "";
                break;
            case 8:
                chnDayString = "";
                break;
            case 9:
                chnDayString = "";
                break;
            case 10:
                chnDayString = "";
                break;
            case 11:
                chnDayString = "";
                break;
            case 12:
                chnDayString = "";
                break;
            case 13:
                chnDayString = "";
                break;
            case 14:
                chnDayString = "";
                break;
            case 15:
                chnDayString = "";
                break;
            case 16:
                chnDayString = "";
                break;
            case 17:
                chnDayString = "";
                break;
            case 18:
                chnDayString = "";
                break;
            case 19:
                chnDayString = "";
                break;
            case 20:
                chnDayString = "";
                break;
            case 21:
                chnDayString = "";
                break;
            case 22:
                chnDayString = "";
                break;
            case 23:
                chnDayString = "";
                break;
            case 24:
                chnDayString = "";
                break;
            case 25:
                chnDayString = "";
                break;
            case 26:
                chnDayString = "";
                break;
            case 27:
                chnDayString = "";
                break;
            case 28:
                chnDayString = "";
                break;
            case 29:
                chnDayString = "";
                break;
            case 30:
                chnDayString = "";
                break;
            default:
                break;
        }
        return chnDayString;
    }

    /**
     * Maps a lunar month from 1 to 12 to its display text for toLunar. Values outside 1 to 12
     * return the initial value unchanged.
     */
    private String toChnMonth(int chnMonth) {
        String chnMonthString = "";
        switch (chnMonth) {
            case 1:
                chnMonthString = "";
                break;
            case 2:
                chnMonthString = "";
                break;
            case 3:
                chnMonthString = "";
                break;
            case 4:
                chnMonthString = "";
                break;
            case 5:
                chnMonthString = "";
                break;
            case 6:
                chnMonthString = "";
                break;
            case 7:
                chnMonthString = "";
                break;
            case 8:
                chnMonthString = "";
                break;
            case 9:
                chnMonthString = "";
                break;
            case 10:
                chnMonthString = "";
                break;
            case 11:
                chnMonthString = "";
                break;
            case 12:
                chnMonthString = "";
                break;
            default:
                break;
        }
        return chnMonthString;
    }

}
