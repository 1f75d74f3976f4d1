/*
 * Shows a search screen of schedule items grouped by GroupItemDecoration, with a bottom dialog to
 * change an item's finished state. onCreate sets the layout and the status bar style, then builds
 * the list in initView. When the adapter calls onStartDialog with an item's view and data, a
 * BottomScheduleDialog opens, and the choice made in it updates the item's isfinish value and its
 * tag icon. The cancel button, the back key and back press all hide the soft keyboard before
 * leaving.
 */
package com.gartavan.app.ui.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.calendarviewproject.ArticleAllAdapter;
import com.gartavan.app.calendarviewproject.group.GroupItemDecoration;
import com.gartavan.app.ui.home.bean.CalendarAllBean;
import com.gartavan.app.widget.BottomScheduleDialog;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

public class SearchPageActivity extends Activity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView textView;
    private ClearEditText mSearchet;
    private BottomScheduleDialog mBottomScheduleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_article_search);
        // Translucent status bar with dark icons, and no fitting to system windows, so the layout
        // draws under the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.translucent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
        initView();
    }
    protected void initView(){
        textView=(TextView)findViewById(R.id.search_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                KeyboardUtils.hideSoftInput(SearchPageActivity.this);
                finish();
            }
        });
        mRecyclerView=(RecyclerView)findViewById(R.id.search_rv);
        //整体设置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(0, 15));
        mRecyclerView.addItemDecoration(new GroupItemDecoration());
        mRecyclerView.setAdapter(new ArticleAllAdapter());
        ((ArticleAllAdapter)mRecyclerView.getAdapter()).setmOnStartDialogListener(new ArticleAllAdapter.OnStartDialogListener() {
            @Override
            public void onStartDialog(View view, CalendarAllBean.SchedulelistBean article) {
                // The view passed in by the adapter must contain tagImageView; the dialog
                // callbacks change its icon later, so it is captured as final.
                final ImageView imgView = (ImageView) view.findViewById(R.id.tagImageView);
                // An item with isfinish 2 opens dialog type 3, whose callback can mark it
                // finished. Any other value opens type 4, whose callback only redraws the icon.
                if (article.getIsfinish() == 2) {
                    mBottomScheduleDialog = new BottomScheduleDialog.Builder(SearchPageActivity.this)
                            .setType(3)
                            .setCurIndex(0)
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // which 2 sets isfinish to 1 and shows the finished icon;
                                    // which 3 leaves the item and the icon unchanged.
                                    if (which == 2) {
                                        imgView.setImageResource(R.mipmap.m_perfect);
                                        article.setIsfinish(1);
                                    } else if (which == 3) {

                                    } else {
                                        // Any other choice redraws the icon from the stored state:
                                        // 1 gives m_perfect, and any other value gives m_mr.
                                        if (article.getIsfinish() == 1) {
                                            imgView.setImageResource(R.mipmap.m_perfect);
                                        } else {
                                            imgView.setImageResource(R.mipmap.m_mr);
                                        }
                                    }
                                }
                            }).create();
                    mBottomScheduleDialog.show();
                } else {
                    mBottomScheduleDialog = new BottomScheduleDialog.Builder(SearchPageActivity.this)
                            .setType(4)
                            .setCurIndex(0)
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // In this dialog, which 3 leaves the item alone and every
                                    // other choice only redraws the icon, so isfinish is never
                                    // changed here.
                                    if (which == 3) {

                                    } else {
                                        if (article.getIsfinish() == 1) {
                                            imgView.setImageResource(R.mipmap.m_perfect);
                                        } else {
                                            imgView.setImageResource(R.mipmap.m_mr);
                                        }
                                    }
                                }
                            }).create();
                    mBottomScheduleDialog.show();
                }
            }
        });
        //数据更新
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here. The keyboard is hidden and the activity finished
        // directly, and returning true skips the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.hideSoftInput(SearchPageActivity.this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Also hides the keyboard when back arrives through onBackPressed.
        KeyboardUtils.hideSoftInput(SearchPageActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }
}
