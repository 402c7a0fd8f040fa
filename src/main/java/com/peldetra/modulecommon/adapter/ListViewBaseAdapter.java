/*
 * Base adapter for list and grid views whose rows all use the one layout from getContentViewId.
 * getView inflates that layout only when the list passes no recycled view, and stores a new
 * ViewHolder as the view's tag. When a row is reused, it reads the holder back from that tag, then
 * hands the row to the subclass's getItemView for binding. The holder remembers each findViewById
 * result per id, so rebinding a recycled row skips the view-tree search.
 */
package com.peldetra.modulecommon.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView/GridView适配器基类：一个条目布局，控件通过ViewHolder缓存查找
 */
public abstract class ListViewBaseAdapter<T> extends BaseAdapter {

    protected ArrayList<T> dataList;

    protected Context context;

    private LayoutInflater mInflater;

    public ListViewBaseAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        this.dataList = data;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 条目布局
     */
    public abstract int getContentViewId();

    /**
     * 绑定条目数据，返回条目View
     */
    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row's own layout params
            // apply; the list view adds the row itself.
            convertView = mInflater.inflate(getContentViewId(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public class ViewHolder {

        private SparseArray<View> views;
        public View convertView;

        ViewHolder(View convertView) {
            views = new SparseArray<>();
            this.convertView = convertView;
        }

        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            // 缓存findViewById的结果
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked, so asking for the wrong V throws ClassCastException where the
            // caller assigns the result.
            return (V) view;
        }
    }
}
