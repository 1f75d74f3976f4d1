/*
 * Generic RecyclerView holder; its setData hook does nothing until a subclass overrides it for
 * model type M.
 */
package com.gartavan.app.ui.imschedule.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseIMViewHolder<M> extends RecyclerView.ViewHolder {

    public void setData(M data) {

    }

    public BaseIMViewHolder(View itemView) {
        super(itemView);
    }
}
