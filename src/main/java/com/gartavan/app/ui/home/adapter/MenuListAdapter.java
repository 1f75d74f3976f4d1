/*
 * Feeds a RecyclerView with a two-level menu: rows whose bean type is 1 are parent groups with an
 * expand arrow, and other rows are children drawn inside a swipe layout with a coloured icon, a
 * selection marker and a top button. setData copies the list, getItemViewType reads each bean's
 * type, and onCreateViewHolder picks the layout from it. Tapping a top-level group flips ishide on
 * its children and then calls onExpand. The adapter does not call notify itself after that tap, so
 * the listener must refresh the list. A listener must be set before rows are tapped.
 */
package com.gartavan.app.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.MenuCenterListBean;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.FullDelDemoVH> {

    private Context mContext;
    private List<MenuCenterListBean> mDatas;
    private LayoutInflater mInfalter;
    private List<MenuCenterListBean> mOlddatas;
    /**
     * Receives every row tap; set through setOnDelListener.
     */
    private onSwipeListener mOnSwipeListener;

    public MenuListAdapter(Context context) {
        this.mContext = context;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    /**
     * Both lists are rebuilt from the argument, so later adds or removes on the caller's list do
     * not change what is shown, but the bean objects themselves are shared.
     */
    public void setData(List<MenuCenterListBean> list){
        mDatas = new ArrayList<>();
        mOlddatas = new ArrayList<>();
        mOlddatas.addAll(list);
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so bean changes made through it show up on the next bind.
     */
    public List<MenuCenterListBean> getmDatas(){
        return mDatas;
    }

    @Override
    public MenuListAdapter.FullDelDemoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        if (viewType == 1) {
            inflate = mInfalter.inflate(R.layout.item_menu_left_center, parent, false);
        } else {
            inflate = mInfalter.inflate(R.layout.item_menu_left_center_sub, parent, false);
        }
        MenuListAdapter.FullDelDemoVH holder = new MenuListAdapter.FullDelDemoVH(inflate, viewType);
        return holder;
    }


    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(final MenuListAdapter.FullDelDemoVH holder, final int position) {

        holder.content.setText(mDatas.get(position).name);


        // Hidden rows stay in the list and in the item count, and only their view is GONE, so
        // positions do not shift when a group collapses.
        boolean ishide = mDatas.get(position).ishide;
        if (ishide) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        //父分组
        if (getItemViewType(position) == 1) {
            // INVISIBLE rather than GONE keeps the arrow's space, so group names stay aligned
            // whether or not the group is expanded.
            if (mDatas.get(position).isexpand) {
                holder.arrowtv.setVisibility(View.VISIBLE);
            } else {
                holder.arrowtv.setVisibility(View.INVISIBLE);
            }

            holder.arrowtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only top-level groups (parentid -1) toggle, and each child with a matching
                    // parentid is flipped, so a second tap restores the first state. isexpand is
                    // passed through unchanged; updating it is left to the listener.
                    if (mDatas.get(position).parentid == -1) {
                        for (MenuCenterListBean bean : mDatas) {
                            if (bean.type == 2 && bean.parentid == mDatas.get(position).id)
                                bean.ishide = !bean.ishide;
                        }
                    }

                    mOnSwipeListener.onExpand(position, mDatas.get(position).isexpand);
                }
            });

        } else {

            TypedArray iconarray = mContext.getResources().obtainTypedArray(R.array.array_menu_left_sort_select_image);

            // iconcolor is 1-based: an iconcolor of 1 picks index 0 of the icon array. The
            // TypedArray is recycled right after the drawable is read.
            Drawable iconDrawable = iconarray.getDrawable(mDatas.get(position).iconcolor - 1);
            holder.sortiv.setImageDrawable(iconDrawable);

            iconarray.recycle();

            ((SwipeMenuLayout) holder.itemView).setIos(true).setLeftSwipe(true);

            // Captured by the scroll listener below, so that listener sees the selection as it was
            // at bind time rather than the bean's later value.
            boolean isSelectedAtBind;

            //图片
            if (mDatas.get(position).isselect) {
                holder.selectiv.setVisibility(View.VISIBLE);
                // Both branches set background and marker because holders are reused; resource 0
                // clears a gray background left by a previous selected row.
                holder.itemView.setBackgroundResource(R.drawable.bg_gray_all_corner);
                isSelectedAtBind = true;
            } else {
                holder.selectiv.setVisibility(View.GONE);
                holder.itemView.setBackgroundResource(0);
                isSelectedAtBind = false;
            }

            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // marker is not changed while swiping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.itemView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


                        // On each scroll change of the swipe row, a visible marker is hidden. A
                        // hidden one comes back only if the row was selected at bind and scrollX
                        // grew, e.g. old 0 and new 40.
                        if (holder.selectiv.getVisibility() == View.VISIBLE) {
                            holder.selectiv.setVisibility(View.GONE);
                        } else {

                            if (isSelectedAtBind) {
                                if (oldScrollX < scrollX) {
                                    holder.selectiv.setVisibility(View.VISIBLE);
                                }
                            }

                        }


                    }

                });
            }
            holder.content.setText(mDatas.get(position).name);

            holder.selectiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's current adapter position rather than the bound position,
                    // so the index stays correct after rows move without a rebind.
                    mOnSwipeListener.onTop(holder.getAdapterPosition());
                }
            });
            holder.btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mOnSwipeListener) {
                        mOnSwipeListener.onTop(holder.getAdapterPosition());
                    }
                }
            });

        }


        // The row type is read at the current adapter position, while the toggle and the callbacks
        // use the position captured at bind.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDatas.get(holder.getAdapterPosition()).type == 1) {
                    if (mDatas.get(position).parentid == -1) {
                        for (MenuCenterListBean bean : mDatas) {
                            if (bean.type == 2 && bean.parentid == mDatas.get(position).id)
                                bean.ishide = !bean.ishide;
                        }
                    }
                    mOnSwipeListener.onExpand(position, mDatas.get(position).isexpand);

                } else {
                    mOnSwipeListener.onclick(position, mDatas.get(holder.getAdapterPosition()));
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        // Zero until setData has been called, so the list can be attached before data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type doubles as the view type: 1 for groups and anything else for child rows.
        return mDatas.get(position).type;
    }

    public MenuListAdapter.onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(MenuListAdapter.onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }

    /**
     * sortiv is looked up only for view type 2 and stays null in parent-row holders.
     */
    class FullDelDemoVH extends RecyclerView.ViewHolder {
        TextView content;
        ImageView btnTop, arrowtv, selectiv, sortiv;

        SwipeMenuLayout swipeMenuLayout;

        public FullDelDemoVH(View itemView, int viewType) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.center_name);
            btnTop = (ImageView) itemView.findViewById(R.id.btnTop);
            arrowtv = (ImageView) itemView.findViewById(R.id.arrow_left_icon);
            selectiv = (ImageView) itemView.findViewById(R.id.select_tips);
            if (viewType == 2)
                sortiv = (ImageView) itemView.findViewById(R.id.left_tips_icon);

            swipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipeMenuLayout);
        }
    }

    /**
     * onTop receives the current adapter position, onExpand receives the bound position and the
     * group's isexpand flag, and onclick receives the tapped child bean.
     */
    public interface onSwipeListener {

        void onTop(int pos);

        void onExpand(int pos, boolean isexpend);

        void onDel(int pos);

        void onclick(int pos, MenuCenterListBean mdata);
    }
}
