/*
 * Shows the system ringtones as a single-choice list headed by a "默认" row. initView sets up the
 * toolbar, the RecyclerView and the row-click handler. getData asks RingtoneManager for every
 * ringtone through getRingtoneList, turns each one into a SetRingtoneBean with ids 1 to n, puts
 * the default row with id 0 in front and hands the list to the adapter. getData relies on initView
 * having already created mSetRingtoneAdapter. The chosen ringtone exists only as the isselect
 * flags in the adapter's beans.
 */
package com.gartavan.app.ui.setting.activity;

import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.setting.adapter.SetRingtoneAdapter;
import com.gartavan.app.ui.setting.bean.SetRingtoneBean;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置铃声
 */
public class SetRingtoneActivity extends BaseToolbarActivity {

    private RecyclerView mRecyclerView;
    private SetRingtoneAdapter mSetRingtoneAdapter;

    @Override
    protected int getContentLayout() {

        return R.layout.activity_set_ringtone;
    }

    @Override
    protected void initView() {
        setTitle("设置铃声");
        // Zero insets let the custom back button sit flush against the toolbar's left edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(0, 1, getResources().getColor(R.color.line_color)));

        mSetRingtoneAdapter = new SetRingtoneAdapter();
        mRecyclerView.setAdapter(mSetRingtoneAdapter);

        mSetRingtoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping a row flips its own flag and clears every other one, so at most one row
                // is selected, and tapping the selected row again leaves none selected. Rows are
                // matched by id, which getData keeps unique.
                for (SetRingtoneBean bean : mSetRingtoneAdapter.getData()) {
                    if (bean.id == mSetRingtoneAdapter.getData().get(position).id) {
                        bean.isselect = !bean.isselect;
                    } else {
                        bean.isselect = false;
                    }
                }
                // The whole list is redrawn because up to two rows change: the old choice and the
                // new one.
                mSetRingtoneAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getData() {

        List<Ringtone> ringtols = getRingtoneList(RingtoneManager.TYPE_ALL);
        List<SetRingtoneBean> data = new ArrayList<SetRingtoneBean>();
        if (ringtols != null && ringtols.size() > 0) {
            for (Ringtone ringt : ringtols) {
                SetRingtoneBean item = new SetRingtoneBean();
                // indexOf gives the ringtone's position in the list, so ids run 1, 2, 3 and so on
                // in cursor order, leaving 0 free for the default row.
                item.id = ringtols.indexOf(ringt) + 1;
                item.title = ringt.getTitle(this);
                item.isselect = false;
                data.add(item);
            }
        }

        SetRingtoneBean item = new SetRingtoneBean();
        item.id = 0;
        item.title = "默认";
        item.isselect = false;
        // The default row is inserted at index 0 after the loop, so it is always first and is
        // still present when no ringtones are found.
        data.add(0, item);
        mSetRingtoneAdapter.replaceData(data);
    }

    public List<Ringtone> getRingtoneList(int type) {
        List<Ringtone> ringtones = new ArrayList<Ringtone>();
        RingtoneManager rm = new RingtoneManager(mContext);
        rm.setType(type);
        // getRingtone(i) reads position i of this cursor, so the cursor stays open for the whole
        // loop and is closed only after it.
        Cursor cursor = rm.getCursor();
        int ringtoneCounts = cursor.getCount();
        for (int i = 0; i < ringtoneCounts; i++) {
            Ringtone rt = rm.getRingtone(i);
            ringtones.add(rt);
        }
        cursor.close();
        return ringtones;
    }
}
