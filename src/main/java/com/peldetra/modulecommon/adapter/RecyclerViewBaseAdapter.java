/*
 * A base RecyclerView adapter with an optional single empty row. Subclasses supply the item layout
 * and bind each position in getItemView through a ViewHolder that caches view lookups. mEmptyType
 * switches between 0 and EMPTY_VIEW in getItemCount, addData and setEmpty, and the empty row only
 * appears after openDefEmptyView(true). addData replaces the current contents rather than
 * appending to them.
 */
package com.peldetra.modulecommon.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulecommon.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter {

    /**
     * Null when the single-argument constructor is used; getItemCount, addData and getItem all
     * allow for that.
     */
    protected ArrayList<T> dataList;

    private LayoutInflater mInflater;

    protected Context context;
    private OnEmptyClickListener listener;

    public RecyclerViewBaseAdapter(Context context, ArrayList<T> list) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = list;
    }

    public RecyclerViewBaseAdapter(Context context) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public abstract int getContentViewId();

    public int getEmptyViewId() {
        return R.layout.rv_empty;
    }

    /**
     * Called with the adapter position for every non-empty row.
     */
    public abstract void getItemView(int id, ViewHolder viewHolder);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type picks the layout: content rows use getContentViewId and the empty row uses
        // getEmptyViewId.
        if (EMPTY_VIEW != viewType) {
            View itemView = mInflater.inflate(getContentViewId(), parent, false);
            return new RecyclerViewBaseAdapter.ViewHolder(itemView);
        } else {
            View itemView = mInflater.inflate(getEmptyViewId(), parent, false);
            return new RecyclerViewBaseAdapter.EmptyViewHolder(itemView);
        }

    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.listener = listener;
    }

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    /**
     * mEmptyType equals this value while the empty row is shown and is 0 otherwise.
     */
    private final int EMPTY_VIEW = 1;

    //默认的没有数据的Type
    private int mEmptyType = 0;

    @Override
    public int getItemViewType(int position) {
        // In empty mode every position is the empty row; otherwise super returns 0, which is not
        // EMPTY_VIEW.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The empty row is not bound, so getItemView only ever receives content holders.
        if (EMPTY_VIEW == getItemViewType(position)) {
        } else {
            getItemView(position, (RecyclerViewBaseAdapter<T>.ViewHolder) holder);
        }
    }

    /**
     * Caches findViewById results per id in a SparseArray; an id that resolves to null is searched
     * again on the next call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> views;
        public View convertView;

        ViewHolder(View convertView) {
            super(convertView);
            views = new SparseArray<>();
            this.convertView = convertView;
        }

        public <Views extends View> Views getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (Views) view;
        }
    }

    /**
     * Mirrors ViewHolder's lookup cache for the empty-row layout.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views;
        public View convertView;

        EmptyViewHolder(View convertView) {
            super(convertView);
            views = new SparseArray<>();
            this.convertView = convertView;
        }

        public <Views extends View> Views getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (Views) view;
        }
    }

    /**
     * Old rows are removed first, then the empty row is dropped before the new rows are inserted:
     * with 5 old items and 3 new ones, 0-5 are removed and 0-3 inserted.
     */
    public void addData(List<T> list) {
        if (dataList != null && !dataList.isEmpty()) {
            int oldSize = dataList.size();
            dataList.clear();
            notifyItemRangeRemoved(0, oldSize);
        }

        if (list != null && !list.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        } else {
            // With the default empty view on, a null or empty list shows the empty row, and it is
            // reported as inserted only once.
            if (flag && mEmptyType != EMPTY_VIEW) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    /**
     * Clears all rows and, only when the default empty view is enabled, inserts the single empty
     * row once.
     */
    public void setEmpty() {
        if (dataList != null && !dataList.isEmpty()) {
            int oldSize = dataList.size();
            dataList.clear();
            notifyItemRangeRemoved(0, oldSize);
        }

        if (flag && mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    // 默认情况下显示 --- 当无数据的情况 默认情况下是没有数据显示
    private boolean flag;

    @Override
    public int getItemCount() {
        // Counting also resets mEmptyType: with data it is 0, and with no data and flag set it
        // becomes EMPTY_VIEW and one row is reported.
        int listSize = dataList != null ? dataList.size() : 0;
        if (listSize > 0) {
            mEmptyType = 0;
        } else if (flag) {
            mEmptyType = EMPTY_VIEW;
            listSize = 1;
        }
        return listSize;
    }

    //默认的不显示空页面
    public void openDefEmptyView(boolean flag) {
        // Enables or disables the single empty row that appears when there is no data.
        this.flag = flag;
    }

    public T getItem(int position) {
        // Returns null when there is no data; a position past the end of a non-empty list throws
        // IndexOutOfBoundsException.
        if (dataList != null && dataList.size() > 0)
            return dataList.get(position);
        return null;
    }
}
