/*
 * Lets the user choose one of two sex options, or neither, and saves the choice through
 * MineRequest.setMemberSex. mSextype holds the current value, starts from the "sex" extra, and
 * each row's click handler toggles it while keeping the two check icons in step. Done sends
 * whatever value it holds and closes only when the request succeeds.
 */
package com.gartavan.app.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

public class ChangeMySexTypeActivity extends BaseToolbarActivity{

    /**
     * 0 means nothing chosen; only 1 and 2 are recognized by the icon logic.
     */
    private int mSextype=0;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_sex_type;
    }

    private ImageView mselectman;

    private ImageView mselectmale;

    private RelativeLayout mmanrl;

    private RelativeLayout mmalerl;


    @Override
    protected void initView() {

        // A missing extra gives 0; for 0 or any value other than 1 and 2 neither icon is changed
        // below, so the layout's own visibility applies.
        mSextype = getIntent().getIntExtra("sex",0);

        toolbar.setVisibility(View.GONE);
        final TextView titletv = (TextView) findViewById(R.id.title_tv);
        titletv.setText("设置性别");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView endtv = (TextView) findViewById(R.id.right_tv);
        endtv.setText("完成");
        findViewById(R.id.right_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends mSextype even when it is 0, that is when both rows were deselected; on
                // failure the server message is toasted and the screen stays open.
                new MineRequest().setMemberSex(mSextype, new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils2.show(ChangeMySexTypeActivity.this, msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

            }
        });

        mmanrl = (RelativeLayout) findViewById(R.id.calendar_man_rl);
        mmalerl= (RelativeLayout) findViewById(R.id.calendar_male_rl);
        mselectman = (ImageView) findViewById(R.id.select_iv1);
        mselectmale = (ImageView) findViewById(R.id.select_iv2);

        if (mSextype == 1) {
            mselectman.setVisibility(View.VISIBLE);
            mselectmale.setVisibility(View.GONE);
        } else if (mSextype == 2) {
            mselectmale.setVisibility(View.VISIBLE);
            mselectman.setVisibility(View.GONE);
        }

        mmanrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears the value to 0; tapping it otherwise selects 1
                // and hides the other row's icon, so after any tap at most one icon is visible.
                if (mSextype==1) {
                    mSextype = 0;
                    mselectman.setVisibility(View.GONE);
                }else{
                    mSextype = 1;
                    mselectman.setVisibility(View.VISIBLE);
                    mselectmale.setVisibility(View.GONE);
                }
            }
        });
        mmalerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the first row, using value 2.
                if (mSextype==2) {
                    mSextype = 0;
                    mselectmale.setVisibility(View.GONE);
                }else{
                    mSextype = 2;
                    mselectmale.setVisibility(View.VISIBLE);
                    mselectman.setVisibility(View.GONE);
                }
            }
        });
    }
}
