/*
 * Builds a centered dialog where the user picks which channels a schedule reminder uses and up to
 * three reminder times, optionally pre-filled from an existing schedule. Builder.create inflates
 * the layout into the static layout field, reads the input bean to set the initial flags and
 * highlights, and wires a click listener to every control. AddScheduleRemindDialog.onCreate then
 * takes that same static view as its content. All selection state lives in Builder fields plus one
 * list of string codes that the listeners share. On save, the flags and codes are turned into a
 * fresh result bean, which goes to the positive listener and the RemindData callback.
 */
package com.gartavan.app.ui.schedule.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.CommonRemindBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * function：自定义弹窗，用于设置或修改快捷提醒
 */

public class AddScheduleRemindDialog extends SizedDialog {
    /**
     * Hands the inflated view from Builder.create to onCreate. Because it is static, the order is:
     * create() stores a view here, then the dialog's onCreate consumes it and sets it back to
     * null. A second create() before the first dialog is shown would replace the view the first
     * dialog picks up.
     */
    private static View layout;

    /**
     * Only passes the theme through; the builder always uses R.style.AppTheme_Dialog.
     */
    public AddScheduleRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sets the window size and position. It runs from onCreate after setContentView, once the
     * window has its content. Tapping outside closes the dialog without reaching the cancel or
     * save handlers.
     */
    private void setProperty() {
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the full screen width minus the R.dimen.dp_20 dimension in pixels. For example,
        // a 1080 px screen with that dimension at 60 px gives a 1020 px wide dialog. The height
        // follows the content.
        attributes.width = ScreenUtils.getScreenWidth()
                - getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Consumes the view that Builder.create stored in the static field, so create() must run
     * before the dialog is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Clearing the static field right away means it does not keep holding this view tree and
        // its Context after the dialog owns it.
        layout = null;
        setProperty();
    }


    /**
     * Collects the inputs, then builds the dialog in create(). The boolean fields below are the
     * live selection state: both the pre-fill step and every click listener read and write them,
     * and the save handler converts them into the result. One builder used for several create()
     * calls carries over the flags left by the previous dialog.
     */
    public static class Builder {
        private Context mContext;
        private String title;
        /**
         * Called with which = 1 from the cancel icon and which = 2 from save, before the dialog is
         * dismissed. It is called without a null check, so it must be set before either icon is
         * tapped.
         */
        private DialogInterface.OnClickListener positivelListener;
        /**
         * Optional receiver of the built result bean on save. It is skipped when null.
         */
        private RemindData reminddata;
        /**
         * The application-notification channel starts selected and is saved as rtype 1 whenever it
         * is true.
         */
        private boolean isAplication = true;
        private boolean isNote = false;
        private boolean isPhone = false;
        private boolean isWeiXinChat = false;
        /**
         * True means the "no reminder" option is chosen. It blocks adding any time option and
         * makes save write isremind 2 with an empty remind list.
         */
        private boolean isRemind = false;
        private boolean isOnTime = false;
        /**
         * Five minutes before starts selected. create() seeds its code "1" into the selection list
         * when no stored remind list exists, so the flag and the list agree.
         */
        private boolean isFiveminago = true;
        private boolean isTenminago = false;
        private boolean isThirtyminago = false;
        private boolean isOnehourago = false;
        private boolean isOnedayago = false;
        private boolean isThreedayago = false;
        private boolean isfullday;
        private int curIndex;
        /**
         * Kept as fields because the pre-fill step and the click listeners both change their
         * backgrounds between yellow (selected) and gray (not selected).
         */
        private RelativeLayout fiveminrl;
        private RelativeLayout tenminrl;
        private RelativeLayout thirtyminrl;
        private RelativeLayout onehourrl;
        private RelativeLayout onedayrl;
        private RelativeLayout threedayrl;
        private ArrayList<String> list;

        /**
         * Output bean that the save handler fills with a new reminder-type list, isremind and
         * remind list. It is created once per builder, so each save overwrites those fields on the
         * same object.
         */
        private CreateOrEditScheduleBean createOrEditScheduleBean = new CreateOrEditScheduleBean();
        /**
         * Input schedule whose reminder settings pre-fill the dialog. The shown code only reads it
         * through getters. When it is null, the dialog opens with the defaults: application
         * channel on, five minutes before selected.
         */
        private CreateOrEditScheduleBean bean;


        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Set this before create(), because create() reads it while building the views.
         */
        public Builder setData(CreateOrEditScheduleBean data){
            this.bean = data;
            return this;
        }


        /**
         * Optional; save passes this callback the tapped save view and the output bean after
         * notifying the positive listener.
         */
        public Builder setReminddata(RemindData reminddata) {
            this.reminddata = reminddata;
            return this;
        }

        /**
         * Resolves the string resource through the builder's Context and then stores it like the
         * String overload.
         */
        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIsfullday(boolean isfullday) {
            this.isfullday = isfullday;
            return this;
        }

        public Builder setCurIndex(int curIndex) {
            this.curIndex = curIndex;
            return this;
        }

        /**
         * The same listener receives both cancel (which = 1) and save (which = 2), so it has to
         * tell them apart by the which argument.
         */
        public Builder setPositive(DialogInterface.OnClickListener listener) {
            this.positivelListener = listener;
            return this;
        }

        /**
         * Inflates the layout, applies the input bean to the flags and highlights, then attaches
         * the listeners. Every listener captures the local views and the remindListStr list, so
         * they all share one selection state for the life of the returned dialog.
         */
        public AddScheduleRemindDialog create() {
            // Stores the inflated tree in the dialog's static field. That is the only way onCreate
            // gets its content, so this must run before show().
            layout = (View) LayoutInflater.from(mContext).inflate(R.layout.addschedule_setremind_dialog, null);
            ImageView cancelIv = (ImageView) layout.findViewById(R.id.cancel_tag);

            ImageView saveIv = (ImageView) layout.findViewById(R.id.remindsave_iv);

            //应用程序通知  默认true
            ImageView aplicationImg = (ImageView) layout.findViewById(R.id.aplication_img);

            //短信备忘录
            ImageView shortnoteiv = (ImageView) layout.findViewById(R.id.shortnote_img);

            //电话
            ImageView phoneiv = (ImageView) layout.findViewById(R.id.phone_img);

            //微信聊天
            ImageView weixinchativ = (ImageView) layout.findViewById(R.id.weixinchat_img);

            //无提醒
            TextView notremindtv = (TextView) layout.findViewById(R.id.notremind_tv);

            //准时
            TextView ontimetv = (TextView) layout.findViewById(R.id.ontime_tv);

            //5分钟 默认选中
            TextView numfivetv = (TextView) layout.findViewById(R.id.numfive_tv);

            //10分钟
            TextView numtentv = (TextView) layout.findViewById(R.id.numten_tv);

            //30分钟
            TextView numthirtytv = (TextView) layout.findViewById(R.id.numthirty_tv);

            //1小时
            TextView onehourtv = (TextView) layout.findViewById(R.id.onehour_tv);

            //1天
            TextView onedaytv = (TextView) layout.findViewById(R.id.oneday_tv);

            //3天
            TextView threedaytv = (TextView) layout.findViewById(R.id.threeday_tv);

            //默认第一个分段的下颜色
            TextView numfivesubtv = (TextView) layout.findViewById(R.id.numfivesub_tv);

            //十分钟下面的字默认
            TextView numtensubtv = (TextView) layout.findViewById(R.id.numtensub_tv);

            //30分钟
            TextView numthirtysubtv = (TextView) layout.findViewById(R.id.numthirtysub_tv);

            //一小时
            TextView onehoursubtv = (TextView) layout.findViewById(R.id.onehoursub_tv);

            //一天
            TextView onedaysubtv = (TextView) layout.findViewById(R.id.onedaysub_tv);

            //三天
            TextView threedaysubtv = (TextView) layout.findViewById(R.id.threedaysub_tv);

            // Looked up into fields rather than locals because the no-reminder handler and each
            // time handler recolor them later.
            fiveminrl = (RelativeLayout) layout.findViewById(R.id.fiveminuteago_rl);
            tenminrl = (RelativeLayout) layout.findViewById(R.id.tenminuteago_rl);
            thirtyminrl = (RelativeLayout) layout.findViewById(R.id.thirtyminuteago_rl);
            onehourrl = (RelativeLayout) layout.findViewById(R.id.onehourago_rl);
            onedayrl = (RelativeLayout) layout.findViewById(R.id.onedayago_rl);
            threedayrl = (RelativeLayout) layout.findViewById(R.id.threedayago_rl);

            ArrayList<String> list = new ArrayList<>();
            List<CommonRemindBean> beanList = new ArrayList<>();
            // Ordered list of selected time codes: "0" on time, "1" five minutes, "2" ten minutes,
            // "3" thirty minutes, "4" one hour, "5" one day, "6" three days. Its size is what caps
            // the selection at three, and save maps these codes, not the flags, into minute, hour
            // and day entries.
            final List<String> remindListStr = new ArrayList<>();


            // Pre-fill runs only for an edited schedule. A new one keeps the field defaults and
            // the empty beanList created above.
            if(bean != null) {
                List<CreateOrEditScheduleBean.RemindtypelistBean> remindtyperList = bean.getRemindtypelist();
                if (remindtyperList != null && remindtyperList.size() > 0) {
                    // Maps each reminder type entry to a channel flag: rtype 1 application, 2 text
                    // memo, 3 phone, 4 WeChat chat. Flags are only ever set to true here, never
                    // cleared.
                    for (CreateOrEditScheduleBean.RemindtypelistBean typelistBean : remindtyperList) {
                        if (typelistBean.getRtype() == 1) {
                            isAplication = true;
                        }
                        // The icons are redrawn on every pass, so after the loop each icon matches
                        // whether any entry had that rtype. Since isAplication starts true, the
                        // application icon shows selected whenever the list has entries.
                        if (isAplication) {
                            aplicationImg.setImageResource(R.mipmap.m_use_y);
                        } else {
                            aplicationImg.setImageResource(R.mipmap.m_use);
                        }

                        if (typelistBean.getRtype() == 2) {
                            isNote = true;
                        }

                        if (isNote) {
                            shortnoteiv.setImageResource(R.mipmap.m_note_y);
                        } else {
                            shortnoteiv.setImageResource(R.mipmap.m_note);
                        }

                        if (typelistBean.getRtype() == 3) {
                            isPhone = true;
                        }

                        if (isPhone) {
                            phoneiv.setImageResource(R.mipmap.m_phone_y);
                        } else {
                            phoneiv.setImageResource(R.mipmap.m_phone);
                        }

                        if (typelistBean.getRtype() == 4) {
                            isWeiXinChat = true;
                        }

                        if (isWeiXinChat) {
                            weixinchativ.setImageResource(R.mipmap.m_fwechat_y);
                        } else {
                            weixinchativ.setImageResource(R.mipmap.m_fwechat);
                        }
                    }
                }

                // Replaces the empty default list. After this block it is read again to decide
                // whether to seed the five-minute code.
                beanList = bean.getRemindlist();
                // Reminders switched off (isremind 2) and no stored times: highlight "no
                // reminder", and un-highlight and clear the default five-minute choice so that no
                // time shows as selected.
                if (bean.getIsremind() == 2 && (beanList == null || beanList.size() == 0)) {
                    isRemind = true;
                    isFiveminago = false;
                    notremindtv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                    notremindtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    fiveminrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_all_corner));
                    numfivetv.setTextColor(mContext.getResources().getColor(R.color.colorsortname));
                    numfivesubtv.setTextColor(mContext.getResources().getColor(R.color.colorsortname));
                }
                // Stored times exist, so the default five-minute choice is dropped first and then
                // rebuilt from the data below.
                if (beanList != null && beanList.size() > 0) {
                    // Only the first remind entry is read. Any later entries in the list do not
                    // affect the dialog.
                    CommonRemindBean commonRemindBean = beanList.get(0);
                    List<CommonRemindBean.MinuteBean> minutelist = commonRemindBean.getMinute();
                    List<CommonRemindBean.HourBean> hourlist = commonRemindBean.getHour();
                    List<CommonRemindBean.DayBean> daylist = commonRemindBean.getDay();

                    // Reminders switched off while times are still stored. "No reminder" is
                    // highlighted, yet the stored times below are still selected and put into the
                    // code list.
                    if (bean.getIsremind() == 2) {
                        isRemind = true;
                    }

                    if (isRemind) {
                        notremindtv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        notremindtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    }

                    // An isontime value of 1 selects "on time" and adds code "0", which counts
                    // toward the three-item cap.
                    if (commonRemindBean.getIsontime() == 1) {
                        isOnTime = true;
                        remindListStr.add("0");
                    }

                    if (isOnTime) {
                        ontimetv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        ontimetv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    }

                    // Clears the default five-minute selection so that it stays selected only if
                    // the stored minutes contain 5.
                    isFiveminago = false;
                    fiveminrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_all_corner));
                    numfivetv.setTextColor(mContext.getResources().getColor(R.color.colorsortname));
                    numfivesubtv.setTextColor(mContext.getResources().getColor(R.color.colorsortname));
                    // Minute values 5, 10 and 30 map to codes "1", "2" and "3"; any other minute
                    // value is ignored. For example, stored minutes [5, 30] select both buttons
                    // and add "1" then "3".
                    for (CommonRemindBean.MinuteBean minuteBean : minutelist) {
                        if (minuteBean.getM() == 5) {
                            isFiveminago = true;
                            remindListStr.add("1");
                        }
                        // Highlighting checks the accumulated flag, so once a match is found the
                        // button stays yellow for the rest of the loop.
                        if (isFiveminago) {
                            fiveminrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                            numfivetv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            numfivesubtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        }
                        if (minuteBean.getM() == 10) {
                            isTenminago = true;
                            remindListStr.add("2");
                        }
                        if (isTenminago) {
                            tenminrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                            numtentv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            numtensubtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        }
                        if (minuteBean.getM() == 30) {
                            isThirtyminago = true;
                            remindListStr.add("3");
                        }
                        if (isThirtyminago) {
                            thirtyminrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                            numthirtytv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            numthirtysubtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        }
                    }

                    // Any non-empty hour list selects "one hour before" with code "4", whatever
                    // hour values it holds.
                    if (hourlist != null && hourlist.size() > 0) {

                        isOnehourago = true;
                        remindListStr.add("4");


                        if (isOnehourago) {
                            onehourrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                            onehourtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            onehoursubtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                        }
                    }

                    // Day values 1 and 3 select one day and three days before, adding "5" and "6".
                    // Other day values are skipped.
                    if (daylist != null && daylist.size() > 0) {
                        for (CommonRemindBean.DayBean dayBean : daylist) {
                            if (dayBean.getD() == 1) {
                                isOnedayago = true;
                                remindListStr.add("5");
                                if (isOnedayago) {
                                    onedayrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                                    onedaytv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                    onedaysubtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                }
                            }
                            if (dayBean.getD() == 3) {
                                isThreedayago = true;
                                remindListStr.add("6");
                                if (isThreedayago) {
                                    threedayrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                                    threedaytv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                    threedaysubtv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                                }
                            }
                        }
                    }
                }
            }


            // Created before the listeners so they can capture it to dismiss it, pass it to the
            // callbacks and read resources through its Context.
            AddScheduleRemindDialog addScheduleRemindDialog = new AddScheduleRemindDialog(mContext, R.style.AppTheme_Dialog);

            // With no stored reminder list and five minutes still selected, the five-minute code is
            // seeded to match isFiveminago. Tapping five minutes then finds "1" in the list and can remove it.
            if((beanList == null || beanList.size() == 0) && isFiveminago){
                remindListStr.add("1");
            }

            //应用程序通知
            aplicationImg.setOnClickListener(new View.OnClickListener() {
                // Redraws the icon from isAplication without changing the flag, so this channel
                // stays as it was loaded and always ends up as rtype 1 in the saved result.
                @Override
                public void onClick(View view) {
                    if (isAplication) {
                        aplicationImg.setImageResource(R.mipmap.m_use_y);
                    } else {
                        aplicationImg.setImageResource(R.mipmap.m_use);
                    }
                }
            });

            //短信备忘录
            shortnoteiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the text-memo channel and redraws the icon. Save later adds rtype 2
                    // whenever the flag is true.
                    if (isNote) {
                        isNote = false;
                    } else {
                        isNote = true;
                    }
                    if (isNote) {
                        shortnoteiv.setImageResource(R.mipmap.m_note_y);
                    } else {
                        shortnoteiv.setImageResource(R.mipmap.m_note);
                    }
                }
            });


            //电话
            phoneiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the phone channel, which save writes as rtype 3.
                    if (isPhone) {
                        isPhone = false;
                    } else {
                        isPhone = true;
                    }
                    if (isPhone) {
                        phoneiv.setImageResource(R.mipmap.m_phone_y);
                    } else {
                        phoneiv.setImageResource(R.mipmap.m_phone);
                    }
                }
            });


            //微信聊天
            weixinchativ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the WeChat chat channel, which save writes as rtype 4.
                    if (isWeiXinChat) {
                        isWeiXinChat = false;
                    } else {
                        isWeiXinChat = true;
                    }

                    if (isWeiXinChat) {
                        weixinchativ.setImageResource(R.mipmap.m_fwechat_y);
                    } else {
                        weixinchativ.setImageResource(R.mipmap.m_fwechat);
                    }
                }
            });


            //无提醒(设置此选项表示在提示时间不提醒日程)
            notremindtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Turning "no reminder" off only clears the flag. The time choices it cleared
                    // earlier are not restored, so the user has to pick them again.
                    if (isRemind) {
                        isRemind = false;
                    } else {
                        isRemind = true;
                        // Turning it on grays out every currently selected time by walking the
                        // code list. For example, ["0","4"] clears on time and one hour before.
                        for (int i = 0; i < remindListStr.size(); i++) {
                            switch (remindListStr.get(i)) {
                                case "0":
                                    isOnTime = false;
                                    ontimetv.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                                    ontimetv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    break;
                                case "1":
                                    isFiveminago = false;
                                    fiveminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                                    numfivetv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    numfivesubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    break;
                                case "2":
                                    isTenminago = false;
                                    tenminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                                    numtentv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    numtensubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    break;
                                case "3":
                                    isThirtyminago = false;
                                    thirtyminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                                    numthirtytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    numthirtysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    break;
                                case "4":
                                    isOnehourago = false;
                                    onehourrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                                    onehourtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    onehoursubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    break;
                                case "5":
                                    isOnedayago = false;
                                    onedayrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                                    onedaytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    onedaysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    break;
                                case "6":
                                    isThreedayago = false;
                                    threedayrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                                    threedaytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    threedaysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                                    break;
                                default:
                            }
                        }
                        // Emptying the list keeps it consistent with the cleared flags and drops
                        // the cap count back to zero.
                        remindListStr.clear();
                    }

                    // The button's look follows the final value of isRemind in both branches.
                    if (isRemind) {
                        notremindtv.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        notremindtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        notremindtv.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                        notremindtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                    }

                }
            });


              //准时提醒
            final TextView ontimeView = ontimetv;
            // Uses the final copy ontimeView so the anonymous listener can refer to this view.
            ontimetv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Deselecting removes code "0" from the list. Selecting works only while fewer
                    // than three codes are chosen and "no reminder" is off; otherwise the tap
                    // leaves the flag false and the button gray.
                    if (isOnTime) {
                        isOnTime = false;
                        for (int i = 0; i < remindListStr.size(); i++) {
                            if (remindListStr.get(i).equals("0")) {
                                remindListStr.remove(i);
                            }
                        }
                    } else if (remindListStr.size() < 3 && !isRemind) {
                        isOnTime = true;
                        remindListStr.add("0");
                    }

                    if (isOnTime) {
                        ontimeView.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        ontimeView.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        ontimeView.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                        ontimeView.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                    }
                }
            });


            //5分钟前(默认选中，也是数据集合中的默认数据)
            fiveminrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same toggle rule with code "1". For example, with ["1","2","4"] already
                    // chosen, tapping five minutes removes "1". Tapping it again then adds "1" at
                    // the end, because the list is back to two items.
                    if (isFiveminago) {
                        isFiveminago = false;
                        for (int i = 0; i < remindListStr.size(); i++) {
                            if (remindListStr.get(i).equals("1")) {
                                remindListStr.remove(i);
                            }
                        }
                    } else if (remindListStr.size() < 3 && !isRemind) {
                        isFiveminago = true;
                        remindListStr.add("1");
                    }

                    if (isFiveminago) {
                        fiveminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        numfivetv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                        numfivesubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        fiveminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                        numfivetv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                        numfivesubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                    }
                }
            });

            //10分钟前
            tenminrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles ten minutes before using code "2", under the same three-item cap and
                    // the same "no reminder" block.
                    if (isTenminago) {
                        isTenminago = false;
                        for (int i = 0; i < remindListStr.size(); i++) {
                            if (remindListStr.get(i).equals("2")) {
                                remindListStr.remove(i);
                            }
                        }
                    } else if (remindListStr.size() < 3 && !isRemind) {
                        isTenminago = true;
                        remindListStr.add("2");
                    }

                    if (isTenminago) {
                        tenminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        numtentv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                        numtensubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        tenminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                        numtentv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                        numtensubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                    }
                }
            });


            //30分钟前
            thirtyminrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles thirty minutes before using code "3". A tap while the list already
                    // holds three codes changes nothing.
                    if (isThirtyminago) {
                        isThirtyminago = false;
                        for (int i = 0; i < remindListStr.size(); i++) {
                            if (remindListStr.get(i).equals("3")) {
                                remindListStr.remove(i);
                            }
                        }
                    } else if (remindListStr.size() < 3 && !isRemind) {
                        isThirtyminago = true;
                        remindListStr.add("3");
                    }

                    if (isThirtyminago) {
                        thirtyminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        numthirtytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                        numthirtysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        thirtyminrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                        numthirtytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                        numthirtysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                    }
                }
            });


            //一小时前
            onehourrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles one hour before using code "4", which save turns into an hour entry
                    // of 1.
                    if (isOnehourago) {
                        isOnehourago = false;
                        for (int i = 0; i < remindListStr.size(); i++) {
                            if (remindListStr.get(i).equals("4")) {
                                remindListStr.remove(i);
                            }
                        }
                    } else if (remindListStr.size() < 3 && !isRemind) {
                        isOnehourago = true;
                        remindListStr.add("4");
                    }

                    if (isOnehourago) {
                        onehourrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        onehourtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                        onehoursubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        onehourrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                        onehourtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                        onehoursubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                    }
                }
            });


            //一天前
            onedayrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles one day before using code "5", which save turns into a day entry of
                    // 1.
                    if (isOnedayago) {
                        isOnedayago = false;
                        for (int i = 0; i < remindListStr.size(); i++) {
                            if (remindListStr.get(i).equals("5")) {
                                remindListStr.remove(i);
                            }
                        }
                    } else if (remindListStr.size() < 3 && !isRemind) {
                        isOnedayago = true;
                        remindListStr.add("5");
                    }

                    if (isOnedayago) {
                        onedayrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        onedaytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                        onedaysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        onedayrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                        onedaytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                        onedaysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                    }

                }
            });

            //三天前
            threedayrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles three days before using code "6", which save turns into a day entry
                    // of 3.
                    if (isThreedayago) {
                        isThreedayago = false;
                        for (int i = 0; i < remindListStr.size(); i++) {
                            if (remindListStr.get(i).equals("6")) {
                                remindListStr.remove(i);
                            }
                        }
                    } else if (remindListStr.size() < 3 && !isRemind) {
                        isThreedayago = true;
                        remindListStr.add("6");
                    }

                    if (isThreedayago) {
                        threedayrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_yellow_all_corner_remind));
                        threedaytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                        threedaysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        threedayrl.setBackground(addScheduleRemindDialog.getContext().getResources().getDrawable(R.drawable.bg_gray_all_corner));
                        threedaytv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                        threedaysubtv.setTextColor(addScheduleRemindDialog.getContext().getResources().getColor(R.color.colorsortname));
                    }
                }
            });

            //取消
            cancelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports which = 1 and closes the dialog without touching the output bean or
                    // calling the RemindData callback.
                    positivelListener.onClick(addScheduleRemindDialog, 1);
                    addScheduleRemindDialog.dismiss();
                }
            });


            //保存
            saveIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Builds a new channel list on each save, in the fixed order rtype 1 to 4,
                    // from the current flags only.
                    List<CreateOrEditScheduleBean.RemindtypelistBean> remindtypelist = new ArrayList<>();
                    if (isAplication) {
                        CreateOrEditScheduleBean.RemindtypelistBean remindtypelistBean = new CreateOrEditScheduleBean.RemindtypelistBean();
                        remindtypelistBean.setRtype(1);
                        remindtypelist.add(remindtypelistBean);
                    }

                    if (isNote) {
                        CreateOrEditScheduleBean.RemindtypelistBean remindtypelistBean = new CreateOrEditScheduleBean.RemindtypelistBean();
                        remindtypelistBean.setRtype(2);
                        remindtypelist.add(remindtypelistBean);
                    }

                    if (isPhone) {
                        CreateOrEditScheduleBean.RemindtypelistBean remindtypelistBean = new CreateOrEditScheduleBean.RemindtypelistBean();
                        remindtypelistBean.setRtype(3);
                        remindtypelist.add(remindtypelistBean);
                    }

                    if (isWeiXinChat) {
                        CreateOrEditScheduleBean.RemindtypelistBean remindtypelistBean = new CreateOrEditScheduleBean.RemindtypelistBean();
                        remindtypelistBean.setRtype(4);
                        remindtypelist.add(remindtypelistBean);
                    }
                    createOrEditScheduleBean.setRemindtypelist(remindtypelist);

                    // All chosen times go into a single CommonRemindBean, split into minute, hour
                    // and day lists.
                    List<CommonRemindBean> remindlist = new ArrayList<>();
                    CommonRemindBean remindBean = new CommonRemindBean();
                    List<CommonRemindBean.MinuteBean> minutelist = new ArrayList<>();
                    List<CommonRemindBean.HourBean> hourlist = new ArrayList<>();
                    List<CommonRemindBean.DayBean> daylist = new ArrayList<>();

                    // With reminders on, on time becomes isontime 1 and each code becomes one
                    // entry. For example, ["0","1","4"] gives isontime 1, minutes [5], hours [1]
                    // and days [].
                    if (!isRemind) {
                        if (isOnTime) {   //准时
                            remindBean.setIsontime(1);
                        }

                        // Entries follow the order in which the codes were added, not the order of
                        // the buttons. Code "0" is handled only through isOnTime above and falls
                        // to the default branch.
                        for (int i = 0; i < remindListStr.size(); i++) {
                            switch (remindListStr.get(i)) {
                                case "1":   //5分钟前
                                    CommonRemindBean.MinuteBean minuteBeane = new CommonRemindBean.MinuteBean();
                                    minuteBeane.setM(5);
                                    minutelist.add(minuteBeane);
                                    break;
                                case "2":    //10分钟前
                                    CommonRemindBean.MinuteBean minuteBeantow = new CommonRemindBean.MinuteBean();
                                    minuteBeantow.setM(10);
                                    minutelist.add(minuteBeantow);
                                    break;
                                case "3":      //30分钟前
                                    CommonRemindBean.MinuteBean minuteBeanthree = new CommonRemindBean.MinuteBean();
                                    minuteBeanthree.setM(30);
                                    minutelist.add(minuteBeanthree);
                                    break;
                                case "4":     //一小时前
                                    CommonRemindBean.HourBean hourBean = new CommonRemindBean.HourBean();
                                    hourBean.setH(1);
                                    hourlist.add(hourBean);
                                    break;
                                case "5":     //一天前
                                    CommonRemindBean.DayBean dayBean = new CommonRemindBean.DayBean();
                                    dayBean.setD(1);
                                    daylist.add(dayBean);
                                    break;
                                case "6":  //三天前
                                    CommonRemindBean.DayBean threedayBean = new CommonRemindBean.DayBean();
                                    threedayBean.setD(3);
                                    daylist.add(threedayBean);
                                    break;
                                default:
                            }
                        }

                        remindBean.setMinute(minutelist);
                        remindBean.setHour(hourlist);
                        remindBean.setDay(daylist);
                        remindlist.add(remindBean);
                        // Writes isremind 1 with a one-element remind list, even when no time is
                        // chosen; in that case the three lists are empty.
                        createOrEditScheduleBean.setIsremind(1);
                        createOrEditScheduleBean.setRemindlist(remindlist);

                    } else {
                        // 1：开启日程提醒，2：关闭日程提醒
                        createOrEditScheduleBean.setIsremind(2);
                        // Writes isremind 2 with the empty remind list, so no times are saved
                        // while "no reminder" is on.
                        createOrEditScheduleBean.setRemindlist(remindlist);
                    }

                    // Notifies the positive listener with which = 2 first, then hands the output
                    // bean to the optional callback, so the callback runs after the listener.
                    positivelListener.onClick(addScheduleRemindDialog, 2);

                    if (reminddata != null) {
                        reminddata.remindData(view, createOrEditScheduleBean);
                    }
                    // Closed only after both callbacks have run.
                    addScheduleRemindDialog.dismiss();

                }
            });

            // The caller still has to show the dialog. Showing it runs onCreate, which takes over
            // the view that this method stored in the static field.
            return addScheduleRemindDialog;
        }

    }

    /**
     * Receives the save result: the tapped save view and the builder's output bean with the
     * channels, isremind and the remind list filled in.
     */
    public interface RemindData {
        void remindData(View view, CreateOrEditScheduleBean createOrEditScheduleBeanp);
    }
}
