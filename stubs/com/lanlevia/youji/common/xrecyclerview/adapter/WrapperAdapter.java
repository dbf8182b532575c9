// Stand-in for the maker's WrapperAdapter: one item layout over a live list, bound through setItemData, with row click listeners.
package com.lanlevia.youji.common.xrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class WrapperAdapter extends RecyclerView.Adapter<WrapperViewHolder> {
    private final LayoutInflater inflater;
    private int layoutId;
    private List<?> items = Collections.emptyList();
    private IWrapperAdapterListener.OnItemClick onItemClick;
    private IWrapperAdapterListener.OnItemLongClick onItemLongClick;

    public WrapperAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Keeps the list itself, not a copy: changes show after notifyDataSetChanged. */
    public <T> void addHolder(@LayoutRes int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.items = data == null ? Collections.emptyList() : data;
    }

    public abstract void setItemData(WrapperViewHolder holder, Object data);

    public IWrapperAdapterListener.OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(IWrapperAdapterListener.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public IWrapperAdapterListener.OnItemLongClick getOnItemLongClick() {
        return onItemLongClick;
    }

    public void setOnItemLongClick(IWrapperAdapterListener.OnItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    @NonNull
    @Override
    public WrapperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final WrapperViewHolder holder = new WrapperViewHolder(inflater.inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (onItemClick != null && position != RecyclerView.NO_POSITION && position < items.size()) {
                    onItemClick.click(v, holder, position, items.get(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (onItemLongClick == null || position == RecyclerView.NO_POSITION || position >= items.size()) {
                    return false;
                }
                onItemLongClick.longClick(v, holder, position, items.get(position));
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WrapperViewHolder holder, int position) {
        setItemData(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
