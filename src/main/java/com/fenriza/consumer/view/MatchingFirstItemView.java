/*
 * Renders one level of a dictionary tree as a title and a grid of DictBean options, with at most
 * one option selected. Choosing an option adds a nested MatchingFirstItemView for that option's
 * children into view_item_parent, so the levels form a tree of views. checkData and
 * getSelectedItem walk that tree recursively. The constructor arguments decide whether taps are
 * accepted and whether preselected beans stay selected. init creates the adapter and its backing
 * list, which initViewData later refills.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.LogUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.DictListAdapter;
import com.fenriza.consumer.bean.DictBean;

import java.util.ArrayList;

/**
 * 描述：匹配项详情
 */

public class MatchingFirstItemView extends BaseViewGroup {

    private TextView txt_item_title; // 匹配项标题

    private GridView grid_view_type; // 匹配 第二级选项卡

    private LinearLayout view_item_parent; // 第一级子项 的第二级子项

    private DictListAdapter adapterType;

    private ArrayList<DictBean> arrayListType;

    /**
     * Stays 0 unless the int constructor is used, and nested views are always built with other
     * constructors, so every nested level behaves as type 0.
     */
    private int type; // 为 0 时子项多取一级

    private ArrayList<DictBean> arrayListAll;

    private boolean isEditAble = true; // 是否可以选择

    /**
     * Together with isEditAble and isFlag, this value is copied into every nested view this one
     * creates.
     */
    private String flag = "0"; // 为 "0" 且可选择时默认不选中

    /**
     * Set to true for nested views created by a tap, which makes them start with nothing selected.
     */
    private boolean isFlag;

    public MatchingFirstItemView(Context context) {
        super(context);
    }

    public MatchingFirstItemView(Context context, boolean isEditAble) {
        super(context);
        this.isEditAble = isEditAble;
    }

    public MatchingFirstItemView(Context context, boolean isEditAble, String flag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
    }

    public MatchingFirstItemView(Context context, boolean isEditAble, String flag, boolean isFlag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
        this.isFlag = isFlag;
    }

    public MatchingFirstItemView(Context context, int type) {
        super(context);
        this.type = type;
    }

    public MatchingFirstItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchingFirstItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setContentView(View view) {
        // Content is added full-width with wrap_content height, so each level grows vertically as
        // nested views are appended.
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void findViews() {

        txt_item_title = findViewByIds(R.id.txt_item_title);
        grid_view_type = findViewByIds(R.id.grid_view_type);
        view_item_parent = findViewByIds(R.id.view_item_parent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The adapter and arrayListType are created only once; initViewData later refills that
        // same list and calls notifyDataSetChanged so the grid follows.
        if (adapterType == null) {
            arrayListType = new ArrayList<>();
            adapterType = new DictListAdapter(context, arrayListType);
            grid_view_type.setAdapter(adapterType);
        }

    }

    @Override
    protected void widgetListener() {

        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A view that is not editable ignores taps completely.
                if (!isEditAble) {
                    return;
                }

                // Before clearing every flag, the loop removes the nested view built for the
                // previously selected option, so only the tapped option's subtree remains.
                for (int i = 0; i < arrayListType.size(); i++) {
                    if (arrayListType.get(i).getSelected()) {
                        removeItem(arrayListType.get(i));
                    }
                    arrayListType.get(i).setSelected(false);
                }

                arrayListType.get(position).setSelected(true);
                adapterType.notifyDataSetChanged();

                // Passing true sets isFlag on the new nested view, so its own options start
                // unselected.
                initMatchingItemViewChild(arrayListType.get(position), true);


            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_matching_item;
    }


    public void initViewData(ArrayList<DictBean> arrayList, String title) {

        txt_item_title.setText(title);

        arrayListType.clear();
        arrayListType.addAll(arrayList);

        // Because && binds tighter than ||, this reads (editable and flag "0") or isFlag. For
        // example, an editable view with flag "1" and isFlag false keeps the preselected beans and
        // expands each of them into a nested view.
        if (isEditAble && "0".equals(flag) || isFlag) {
            //默认不选择
            for (int i = 0; i < arrayListType.size(); i++) {
                arrayListType.get(i).setSelected(false);
            }
        } else {
            //直接选择
            for (int i = 0; i < arrayListType.size(); i++) {
                if (arrayListType.get(i).getSelected()) {
                    initMatchingItemViewChild(arrayListType.get(i), false);
                }
            }
        }
        adapterType.notifyDataSetChanged();
    }

    /**
     * 根据选中添加子项
     */
    public void initMatchingItemViewChild(DictBean dictBean, boolean isSelect) {

        // Any exception while reading the children is caught and printed, and no nested view is
        // added for that bean.
        try {
            if (dictBean.getChildren().size() > 0) {

                // Type 0 skips one level: given A with children [B, C] where B has [D, E], the
                // nested view is titled B and lists D and E. C is not used.
                if (type == 0) {
                    // 取第一个子项的下一级
                    if (dictBean.getChildren().get(0).getChildren().size() > 0) {
                        MatchingFirstItemView itemView = new MatchingFirstItemView(context, isEditAble, flag, isSelect);
                        // The bean id is stored as the tag so removeItem can find this nested view
                        // later.
                        itemView.setTag(dictBean.getId());
                        itemView.initViewData(dictBean.getChildren().get(0).getChildren(), dictBean.getChildren().get(0).getName());
                        view_item_parent.addView(itemView);
                    }

                } else {

                    MatchingFirstItemView itemView = new MatchingFirstItemView(context, isEditAble, flag, isSelect);
                    itemView.setTag(dictBean.getId());
                    itemView.initViewData(dictBean.getChildren(), dictBean.getName());
                    view_item_parent.addView(itemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes at most one nested view: the first one whose tag matches the bean's id.
     */
    private void removeItem(DictBean dictBean) {
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (dictBean.getId() == view.getTag()) {
                view_item_parent.removeViewAt(i);
                break;
            }
        }

    }


    /**
     * Valid only when an option at this level is selected and every nested view is also valid. It
     * stops at the first failure, and a missing selection shows a toast built from this level's
     * title.
     */
    public boolean checkData() {
        boolean isFlag = false;

        for (int i = 0; i < arrayListType.size(); i++) {

            if (arrayListType.get(i).getSelected()) {
                isFlag = true;
                break;
            }
        }

        if (!isFlag) {
            showToast("请选择" + getTitle());
            return false;
        }

        for (int i = 0; i < view_item_parent.getChildCount(); i++) {

            View v = view_item_parent.getChildAt(i);
            if (v instanceof MatchingFirstItemView) {
                MatchingFirstItemView matchingItemView = (MatchingFirstItemView) v;
                if (!matchingItemView.checkData()) {
                    LogUtil.i(matchingItemView.getTitle());
                    return false;
                }

            }
        }
        return true;
    }


    /**
     * 获取选中的 本级选中的和子类选中
     */
    public ArrayList<DictBean> getSelectedItem() {
        ArrayList<DictBean> arrayList = new ArrayList<>();

        for (int i = 0; i < arrayListType.size(); i++) {
            if (arrayListType.get(i).getSelected()) {
                arrayList.add(arrayListType.get(i));
                break;
            }
        }

        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View v = view_item_parent.getChildAt(i);
            if (v instanceof MatchingFirstItemView) {
                MatchingFirstItemView itemView = (MatchingFirstItemView) v;
                arrayList.addAll(itemView.getSelectedItem());
            }
        }
        LogUtil.i(txt_item_title.getText().toString() + "===选中个数====" + arrayList.size());
        return arrayList;
    }


    private String getTitle() {
        return txt_item_title.getText().toString();
    }

}
