/*
 * Lets the user choose how far back friends may see their schedule, from a single-choice list of
 * three fixed ranges. getData builds the options and hands them to CircleTimeRangeAdapter, which
 * draws each row's name, a check mark when the row is selected, and a divider below every row
 * except the last. Item clicks rewrite the isselect flags on the adapter's own data and then
 * redraw the whole list.
 */
package com.gartavan.app.ui.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.mine.bean.MyCircleTimeRangeBean;
import com.pridador.app.base.activity.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCircleTimeRangeActivity extends BaseToolbarActivity {
    private RecyclerView mRecyclerView;
    private CircleTimeRangeAdapter mRangeAdapter;
    /**
     * Backing list for the three options. replaceData passes it to the adapter, and click handling
     * then works on mRangeAdapter.getData().
     */
    private List<MyCircleTimeRangeBean> mdatalist = new ArrayList<>();
    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_circle_time_range;
    }

    @Override
    protected void initView() {
        setTitle("允许盆友查看的日程范围");
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The toolbar's right text view is turned into a plain 完成 button, with its background
        // removed and its text coloured yellow.
        TextView rightTv = (TextView) findViewById(R.id.tvRight);
        rightTv.setText("完成");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setBackground(null);
        rightTv.setTextColor(getResources().getColor(R.color.colortitleyellow));
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRangeAdapter = new CircleTimeRangeAdapter(R.layout.item_circle_time_range);
        mRecyclerView.setAdapter(mRangeAdapter);

        mRangeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyCircleTimeRangeBean selectitem= (MyCircleTimeRangeBean) mRangeAdapter.getItem(position);

                // 单选：点中的项切换选中状态，其余项取消选中
                List<MyCircleTimeRangeBean> localdatalist=mRangeAdapter.getData();
                for (MyCircleTimeRangeBean item:localdatalist
                     ) {

                    // Rows are matched by id, not by position. Example: with 最近半年 (id 2) selected,
                    // tapping 全部 (id 3) clears 2 and sets 3; tapping 全部 again unsets it, so at
                    // most one range is ever selected.
                    if(item.id==selectitem.id){
                        item.isselect=!item.isselect;
                    }else {
                        item.isselect=false;
                    }
                }


                // A full refresh is used because up to two rows change: the newly chosen one and
                // the one that was selected before.
                mRangeAdapter.notifyDataSetChanged();


            }
        });
    }


    @Override
    public void getData() {

        // Ids 1 to 3 identify the ranges in the click handler, and every option starts unselected.
        MyCircleTimeRangeBean k1=new MyCircleTimeRangeBean();
        k1.id=1;
        k1.name="最近三个月";
        k1.isselect=false;
        MyCircleTimeRangeBean k2=new MyCircleTimeRangeBean();
        k2.id=2;
        k2.name="最近半年";
        k2.isselect=false;
        MyCircleTimeRangeBean k3=new MyCircleTimeRangeBean();
        k3.id=3;
        k3.name="全部";
        k3.isselect=false;
        mdatalist.add(k1);
        mdatalist.add(k2);
        mdatalist.add(k3);

        // Relies on mRangeAdapter created in initView, so it must run after initView.
        mRangeAdapter.replaceData(mdatalist);

    }

    class CircleTimeRangeAdapter extends BaseQuickAdapter<MyCircleTimeRangeBean, BaseViewHolder> {

        public CircleTimeRangeAdapter(int layoutResId) {
            super(layoutResId);

        }

        @Override
        protected void convert(BaseViewHolder helper, MyCircleTimeRangeBean item) {

            TextView name = helper.getView(R.id.time_range_name);
            TextView isselect=helper.getView(R.id.time_range_select);
            View cutlineview=helper.getView(R.id.cutline);

            // With three rows, positions 0 and 1 show the divider, and position 2, equal to
            // mData.size() - 1, hides it. Visibility is set in both branches because recycled
            // holders keep their previous state.
            int cutlinpos=helper.getLayoutPosition();

            // 最后一项不显示分割线
            if(cutlinpos==mData.size()-1){
                cutlineview.setVisibility(View.GONE);
            }else {
                cutlineview.setVisibility(View.VISIBLE);
            }



            name.setText(item.name);
            // GONE rather than INVISIBLE removes the check mark's space on unselected rows.
            isselect.setVisibility(item.isselect?View.VISIBLE:View.GONE);


        }

    }
}
