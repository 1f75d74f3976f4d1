/*
 * Binds search-result friends into rows showing the avatar with all four corners rounded and the
 * nickname.
 */
package com.gartavan.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.SearchAllBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SearchAllFriendAdapter extends BaseQuickAdapter<SearchAllBean.FriendslistBean, BaseViewHolder> {

    public SearchAllFriendAdapter() {
        super(R.layout.item_search_all_friend);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAllBean.FriendslistBean item) {

        ImageView friend_head_iv = (ImageView) helper.getView(R.id.friend_head_iv);
        TextView friend_name_tv = (TextView) helper.getView(R.id.friend_name_tv);
        helper.getView(R.id.friend_cutline);


        // RoundedCornersTransformation rounds every corner with radius 10, unlike the circular
        // crop used by the calendar results that share this layout.
        ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(),
                friend_head_iv, RoundedCornersTransformation.CornerType.ALL, 10);
        friend_name_tv.setText(item.getNickname());
    }
}
