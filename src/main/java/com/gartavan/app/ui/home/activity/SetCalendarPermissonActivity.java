/*
 * Lets the user choose one of two ways a plan is joined to the calendar and saves that choice to
 * the server. The intent supplies the plan id and the current join type, and the join type
 * pre-checks the matching box. Two tappable rows drive disabled checkboxes so that at most one is
 * checked. The 完成 button sends "1", "2" or null through HomeMenuData.updateMyPlanJoinType. On
 * success it posts a RequestResult with status -1 on EventBus, hides the loading view and closes.
 */
package com.gartavan.app.ui.home.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;

import org.greenrobot.eventbus.EventBus;

public class SetCalendarPermissonActivity extends BaseToolbarActivity {
    /**
     * Plan id taken from the intent; it is 0 when the extra is absent.
     */
    private int mPlanid;
    /**
     * Incoming join type: 1 or 2 pre-checks the matching box, and any other value leaves both
     * boxes unchecked.
     */
    private int mjointype;
    private CheckBox cb1;
    private CheckBox cb2;


    @Override
    protected void initView() {
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        mjointype = getIntent().getIntExtra("jointype", 0);
        // The base toolbar is hidden, so the title, back icon and 完成 button are views in this
        // activity's own layout.
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("加入日历方式");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("完成");
        right_tv.setBackground(null);
        // This listener reads cb1 and cb2, which are assigned further down in initView; that works
        // because it only runs on a click after initView has returned.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither box checked, jointype stays null and null is sent; cb1 is tested
                // first, but the row handlers never leave both boxes checked.
                String jointype = null;
                if (cb1.isChecked()) {
                    jointype = "1";
                } else if (cb2.isChecked()) {
                    jointype = "2";
                }
                showLoading();
                new HomeMenuData().updateMyPlanJoinType(mPlanid, jointype, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Posts status -1 with this activity as the context before finishing, so
                        // EventBus subscribers can tell where the result came from.
                        EventBus.getDefault().post(new RequestResult("", SetCalendarPermissonActivity.this, -1));
                        cancelLoading();
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // On failure only the loading view is hidden, and the screen stays open
                        // for another try.
                        cancelLoading();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });
        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        // The boxes themselves are disabled, so the row click handlers below are the only way to
        // change the selection.
        cb1.setEnabled(false);
        cb2.setEnabled(false);
        findViewById(R.id.select_type1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles this box and clears the other one; tapping an already checked row
                // unchecks it and leaves nothing selected.
                cb1.setChecked(!cb1.isChecked());
                if (cb2.isChecked()) {
                    cb2.setChecked(false);
                }
            }
        });
        findViewById(R.id.select_type2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb2.setChecked(!cb2.isChecked());
                if (cb1.isChecked()) {
                    cb1.setChecked(false);
                }
            }
        });
        // 初始化
        if (mjointype > 0) {
            // Example: a jointype extra of 2 checks cb2, while 0 or 3 leaves both unchecked.
            if (mjointype == 1) {
                cb1.setChecked(true);
            } else if (mjointype == 2) {
                cb2.setChecked(true);
            }
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_set_calendar_permisson;
    }

}
