package com.gartavan.app.ui.home.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.calendarviewproject.base.activity.BaseActivity;
import com.gartavan.app.ui.home.bean.MenuCenterListBean;
import com.gartavan.app.ui.home.bean.SortCorlorBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A form for adding or editing a plan category, made of a name and one of twelve colour icons in a
 * grid. initView wires the title bar, the save action and the grid adapter. initData builds the
 * twelve colour beans (ids 1 to 12, each with a normal and a selected drawable) and needs initView
 * to have run first, because it uses mAdapter. An "editbean" extra switches to edit mode: it
 * prefills the name and selects the colour whose id equals the bean's iconcolor. On save,
 * submitdata calls editPlanCategory or createPlanCategory and, on success, posts a RequestResult
 * event and finishes.
 */
public class CreateSortActivity extends BaseActivity {
    private EditText nameet;
    private RecyclerView mRecyclerView;
    private SortCorlorAdapter mAdapter;
    private List<SortCorlorBean> corlordatas = new ArrayList<>();

    @Override
    protected void initView() {
        findViewById(R.id.title_line).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("添加分类");
        ((TextView) findViewById(R.id.left_tv)).setText("取消");
        ((TextView) findViewById(R.id.left_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.left_tv)).setTextColor(getResources().getColor(R.color.colortitleyellow));
        ((TextView) findViewById(R.id.left_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputFromWindow();
                finish();
            }
        });

        ((TextView) findViewById(R.id.right_tv)).setText("保存");
        ((TextView) findViewById(R.id.right_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputFromWindow();
                // If no colour is marked selected, a fresh bean is submitted. Otherwise the last
                // selected bean wins; the click handler keeps at most one bean selected.
                SortCorlorBean bean = new SortCorlorBean();
                for (SortCorlorBean bean1 : mAdapter.getData()) {
                    if (bean1.isselect) {
                        bean = bean1;
                    }
                }
                submitdata(bean);
            }
        });

        nameet = findViewById(R.id.edit_name);

        mRecyclerView = (RecyclerView) findViewById(R.id.sortcolor_rv);
        // Eight columns put the twelve colours in two rows, eight and then four.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(5, 5));
        mAdapter = new SortCorlorAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The comparison is by reference, which works because the adapter holds the same
                // bean objects as corlordatas. Tapping item 3 sets bean3 as selected and clears
                // all the others, and replaceData then redraws the grid.
                for (SortCorlorBean bean : corlordatas) {
                    if (bean == corlordatas.get(position)) {
                        bean.isselect = true;
                    } else {
                        bean.isselect = false;
                    }

                }
                mAdapter.replaceData(corlordatas);
            }
        });
    }

    private void submitdata(SortCorlorBean bean) {
        if (TextUtils.isEmpty(nameet.getText().toString())) {
            ToastUtils2.show(this, "请输入分类名称");
            return;
        }
        // mEditBean is set in initData, so edit or create mode is fixed once the screen has
        // loaded.
        if (mEditBean != null) {
            // In edit mode the category keeps its id and only its name and colour id are sent.
            // Failures show the server message and leave the screen open.
            new HomeMenuData().editPlanCategory(mEditBean.id, nameet.getText().toString(), bean.id, new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    EventBus.getDefault().post(new RequestResult("", CreateSortActivity.this, -1));
                    CreateSortActivity.this.finish();
                }

                @Override
                public void onFailure(int i, String s) {
                    ToastUtils2.show(CreateSortActivity.this, s);
                }

                @Override
                public void onCompleted() {

                }
            });
        } else {
            new HomeMenuData().createPlanCategory(nameet.getText().toString(), bean.id, new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    EventBus.getDefault().post(new RequestResult("", CreateSortActivity.this, -1));
                    CreateSortActivity.this.finish();
                }

                @Override
                public void onFailure(int i, String s) {
                    ToastUtils2.show(CreateSortActivity.this, s);
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Non-null only when an "editbean" extra was passed; it selects edit mode in submitdata.
     */
    private MenuCenterListBean mEditBean;

    @Override
    protected void initData() {
        corlordatas = new ArrayList<>();
        SortCorlorBean bean1 = new SortCorlorBean();
        bean1.id = 1;
        bean1.res = R.mipmap.z_01;
        bean1.selectres = R.mipmap.z_b01;
        // bean1 is preselected, so a new category defaults to colour id 1 unless the user picks
        // another.
        bean1.isselect = true;

        SortCorlorBean bean2 = new SortCorlorBean();
        bean2.id = 2;
        bean2.res = R.mipmap.z_02;
        bean2.selectres = R.mipmap.z_b02;

        SortCorlorBean bean3 = new SortCorlorBean();
        bean3.id = 3;
        bean3.res = R.mipmap.z_03;
        bean3.selectres = R.mipmap.z_b03;

        SortCorlorBean bean4 = new SortCorlorBean();
        bean4.id = 4;
        bean4.res = R.mipmap.z_04;
        bean4.selectres = R.mipmap.z_b04;

        SortCorlorBean bean5 = new SortCorlorBean();
        bean5.id = 5;
        bean5.res = R.mipmap.z_05;
        bean5.selectres = R.mipmap.z_b05;

        SortCorlorBean bean6 = new SortCorlorBean();
        bean6.id = 6;
        bean6.res = R.mipmap.z_06;
        bean6.selectres = R.mipmap.z_b06;

        SortCorlorBean bean7 = new SortCorlorBean();
        bean7.id = 7;
        bean7.res = R.mipmap.z_07;
        bean7.selectres = R.mipmap.z_b07;

        SortCorlorBean bean8 = new SortCorlorBean();
        bean8.id = 8;
        bean8.res = R.mipmap.z_08;
        bean8.selectres = R.mipmap.z_b08;

        SortCorlorBean bean9 = new SortCorlorBean();
        bean9.id = 9;
        bean9.res = R.mipmap.z_09;
        bean9.selectres = R.mipmap.z_b09;

        SortCorlorBean bean10 = new SortCorlorBean();
        bean10.id = 10;
        bean10.res = R.mipmap.z_10;
        bean10.selectres = R.mipmap.z_b10;

        SortCorlorBean bean11 = new SortCorlorBean();
        bean11.id = 11;
        bean11.res = R.mipmap.z_11;
        bean11.selectres = R.mipmap.z_b11;

        SortCorlorBean bean12 = new SortCorlorBean();
        bean12.id = 12;
        bean12.res = R.mipmap.z_12;
        bean12.selectres = R.mipmap.z_b12;

        corlordatas.add(bean1);
        corlordatas.add(bean2);
        corlordatas.add(bean3);
        corlordatas.add(bean4);
        corlordatas.add(bean5);
        corlordatas.add(bean6);
        corlordatas.add(bean7);
        corlordatas.add(bean8);
        corlordatas.add(bean9);
        corlordatas.add(bean10);
        corlordatas.add(bean11);
        corlordatas.add(bean12);

        mAdapter.addData(corlordatas);
        mEditBean = (MenuCenterListBean) getIntent().getSerializableExtra("editbean");
        if (mEditBean != null) {
            nameet.setText(mEditBean.name);
            for (SortCorlorBean bean : mAdapter.getData()) {
                // iconcolor is matched against the ids 1 to 12. For example, 5 selects bean5 and
                // clears bean1. If nothing matches, no colour is selected and saving falls back to
                // a fresh bean.
                if (bean.id == mEditBean.iconcolor) {
                    bean.isselect = true;
                } else {
                    bean.isselect = false;
                }
            }
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_sort;
    }

    private class SortCorlorAdapter extends BaseQuickAdapter<SortCorlorBean, BaseViewHolder> {

        public SortCorlorAdapter() {
            super(R.layout.item_sort_corlor);
        }

        @Override
        protected void convert(BaseViewHolder helper, SortCorlorBean item) {
            ImageView iv = (ImageView) helper.getView(R.id.sort_color_iv);
            if (item.isselect) {
                iv.setImageResource(item.selectres);
            } else {
                iv.setImageResource(item.res);
            }
        }
    }
}
