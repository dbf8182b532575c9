// Stand-in for the maker's IWrapperAdapterListener: the row click and long-click callbacks of WrapperAdapter.
package com.lanlevia.youji.common.xrecyclerview.adapter;

import android.view.View;

public interface IWrapperAdapterListener {
    interface OnItemClick {
        void click(View view, WrapperViewHolder holder, int position, Object data);
    }

    interface OnItemLongClick {
        void longClick(View view, WrapperViewHolder holder, int position, Object data);
    }
}
