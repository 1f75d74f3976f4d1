/*
 * Shows two ways to add people to a plan: from friends or from a shared calendar. Each opens the
 * matching screen for a result and passes the plan id along. When either screen returns RESULT_OK
 * with type 1, or with no type at all, this screen closes too, so the user goes straight back past
 * it.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.comment.AppComment;
import com.gartavan.app.comment.AppExtrats;
import com.pridador.app.base.activity.BaseToolbarActivity;

public class InsertPeopleActivity extends BaseToolbarActivity implements View.OnClickListener {
    private TextView mFriendtv;
    private TextView mOpenShareCalendartv;
    private int mPlanID;

    @Override
    protected void initView() {
        // 0 when the extra is missing; it is passed on unchanged to both child screens.
        mPlanID=getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);
        // The toolbar's own navigation icon is removed, and back_tv serves as the back control
        // instead.
        toolbar.setNavigationIcon(null);
        TextView back_tv=findViewById(R.id.back_tv);
        back_tv.setVisibility(View.VISIBLE);
        back_tv.setText("返回");
        back_tv.setBackground(null);
        back_tv.setTextColor(getResources().getColor(R.color.colortitleyellow));
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFriendtv= (TextView) findViewById(R.id.open_friend);
        mOpenShareCalendartv= (TextView) findViewById(R.id.open_share_calendar);
        mOpenShareCalendartv.setOnClickListener(this);
        mFriendtv.setOnClickListener(this);

    }

    @Override
    public void getData() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_insert_people;
    }

    @Override
    public void onClick(View v) {
        // Each option starts its screen with its own request code, and onActivityResult accepts
        // both codes.
        switch (v.getId()){
            case R.id.open_friend:
                Intent intent1 = new Intent(InsertPeopleActivity.this, InsertFriendPeopleActivity.class);
                intent1.putExtra(AppExtrats.EXTRA_PLAN_ID,mPlanID);
                startActivityForResult(intent1,AppComment.REQUESTCODE_GET_FRIEND);
                break;
            case  R.id.open_share_calendar:
                Intent intent = new Intent(InsertPeopleActivity.this, InsertCalendarMemberActivity.class);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID,mPlanID);
                startActivityForResult(intent,AppComment.REQUESTCODE_GET_SHARE_CALENDAR);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Both request codes are handled alike. A missing type reads as 1 and closes this screen;
        // type 2 or a null data intent keeps it open.
        if ((requestCode==AppComment.REQUESTCODE_GET_FRIEND
                || requestCode==AppComment.REQUESTCODE_GET_SHARE_CALENDAR) && resultCode == RESULT_OK) {
            if (data!=null){
                int type=data.getIntExtra("type",1);
                if (type==1){
                    finish();
                }
            }

        }
    }
}
