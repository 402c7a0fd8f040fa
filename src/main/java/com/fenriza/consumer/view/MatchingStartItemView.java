/*
 * Shows one level of a nested option picker: a title, a grid of DictBean options with a single
 * selection, and a container for the next level, another MatchingStartItemView built from the
 * chosen option's children. init creates the list and adapter, so it must precede initViewData. A
 * click clears every option, removes the sub-level tagged with each previously selected id,
 * selects the clicked option and adds its sub-level. checkData and getSelectedItem then recurse
 * through the container to validate and gather the choices.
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

public class MatchingStartItemView extends BaseViewGroup {
    private ArrayList<DictBean> arrayListAll;
    /**
     * The adapter is built over this list, and every change here is followed by
     * notifyDataSetChanged. Setting selection flags changes the caller's DictBean objects.
     */
    private ArrayList<DictBean> arrayListType;
    private DictListAdapter adapterType;
    private TextView txt_item_title;
    private GridView grid_view_type;
    private LinearLayout view_item_parent;

    /**
     * Set only by the (Context, int) constructor; sub-levels come from other constructors and so
     * always use 0.
     */
    private int type;//0时取第一个子项的子集作为下一层
    private boolean isEditAble = true;//是否可编辑 ，false不可编辑
    /**
     * Sub-levels inherit it; any value other than "0", null included, keeps saved selections in
     * initViewData.
     */
    private String flag = "0";

    public MatchingStartItemView(Context context) {
        super(context);
    }

    public MatchingStartItemView(Context context, int type) {
        super(context);
        this.type = type;
    }

    public MatchingStartItemView(Context context, boolean isEditAble) {
        super(context);
        this.isEditAble = isEditAble;
    }

    public MatchingStartItemView(Context context, boolean isEditAble, String flag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
    }

    public MatchingStartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchingStartItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_matching_item;
    }

    @Override
    public void setContentView(View view) {
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void findViews() {

        txt_item_title = findViewByIds(R.id.txt_item_title);
        grid_view_type = findViewByIds(R.id.grid_view_type);
        view_item_parent = findViewByIds(R.id.view_item_parent);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Guarded so a repeated init does not replace the list the adapter already holds.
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

                // Read-only levels ignore clicks.
                if (!isEditAble) {
                    return;
                }
                // A flag is cleared only after its option's sub-level is removed, because
                // getSelected is what identifies that option. Re-clicking the selected option
                // rebuilds its sub-level.
                for (int i = 0; i < arrayListType.size(); i++) {
                    if (arrayListType.get(i).getSelected()) {
                        removeItem(arrayListType.get(i));
                    }
                    arrayListType.get(i).setSelected(false);
                }

                arrayListType.get(position).setSelected(true);
                adapterType.notifyDataSetChanged();
                // The new sub-level gets this level's isEditAble and flag. It clears saved
                // selections only when editable with flag "0", and otherwise shows them.
                initMatchingItemViewChild(arrayListType.get(position));

            }
        });
    }

    //传入选项列表及标题
    public void initViewData(ArrayList<DictBean> arrayList, String title_data) {
        txt_item_title.setText(title_data);
        // Cleared and refilled in place, as the adapter holds this instance.
        arrayListType.clear();
        arrayListType.addAll(arrayList);
        // Example: editable with flag "0" wipes all flags. Read-only, or any other flag, keeps
        // them and adds a sub-level for each selected option, which repeats this choice for its
        // own options.
        if (isEditAble && "0".equals(flag)) {
            for (int i = 0; i < arrayListType.size(); i++) {
                arrayListType.get(i).setSelected(false);//把之前保存的选中状态清除掉
            }
        } else {
            for (int i = 0; i < arrayListType.size(); i++) {
                if (arrayListType.get(i).getSelected()) {
                    initMatchingItemViewChild(arrayListType.get(i));
                }
            }
        }
        adapterType.notifyDataSetChanged();
    }


    //传子集以及标题
    public void initMatchingItemViewChild(DictBean dict) {
        try {

            if (dict.getChildren().size() > 0) {
                if (type == 0) {
                    // For type 0 with children [A having [x, y], B], the sub-level lists x and y
                    // under title A. B is skipped, and no sub-level appears when A has no
                    // children.
                    if (dict.getChildren().get(0).getChildren().size() > 0) {
                        MatchingStartItemView matchingItemViewChild = new MatchingStartItemView(context, isEditAble, flag);
                        // removeItem finds the sub-level by this id tag; the child is filled
                        // before being attached.
                        matchingItemViewChild.setTag(dict.getId());
                        matchingItemViewChild.initViewData(dict.getChildren().get(0).getChildren(), dict.getChildren().get(0).getName());
                        view_item_parent.addView(matchingItemViewChild);//添加对应数据
                    }
                } else {
                    MatchingStartItemView matchingItemViewChild = new MatchingStartItemView(context, isEditAble, flag);
                    matchingItemViewChild.setTag(dict.getId());
                    // Any other type lists the option's own children under the option's name.
                    matchingItemViewChild.initViewData(dict.getChildren(), dict.getName());
                    view_item_parent.addView(matchingItemViewChild);//添加对应数据

                }
            }
        } catch (Exception e) {
            // Exceptions while building are printed and swallowed, so the level just gets no
            // sub-level.
            e.printStackTrace();
        }
    }


    private void removeItem(DictBean dictBean) {

        // Stops at the first child tagged with the option's id.
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View childAt = view_item_parent.getChildAt(i);
            if (dictBean.getId() == childAt.getTag()) {
                view_item_parent.removeViewAt(i);
                break;
            }
        }

    }

    /**
     * 判断该布局选中，子布局是否已经选择了数据
     */
    public boolean checkData() {

        // With nothing selected here it toasts this title and returns false. Otherwise each
        // sub-level is checked recursively, and the first one that fails ends the walk.
        boolean isSelect = false;
        for (int i = 0; i < arrayListType.size(); i++) {
            if (arrayListType.get(i).getSelected()) {
                isSelect = true;
                break;
            }
        }

        if (!isSelect) {
            showToast("\u8bf7\u9009\u62e9" + getTitle());
            return false;
        }

        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View childAt = view_item_parent.getChildAt(i);
            if (childAt instanceof MatchingStartItemView) {   //实例化了
                MatchingStartItemView itemView = ((MatchingStartItemView) childAt);
                if (!((MatchingStartItemView) childAt).checkData()) {
                    LogUtil.i(itemView.getTitle());
                    return false;
                }
            }
        }


        return true;
    }

    public ArrayList<DictBean> getSelectedItem() {
        // At most one option comes from this level, the first selected, followed by each
        // sub-level's items in container order, e.g. [A, x] for A here and x below.
        ArrayList<DictBean> dictList = new ArrayList<>();

        for (int i = 0; i < arrayListType.size(); i++) {
            if (arrayListType.get(i).getSelected()) {
                dictList.add(arrayListType.get(i));
                break;
            }
        }

        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View childAt = view_item_parent.getChildAt(i);
            if (childAt instanceof MatchingStartItemView) {   //实例化了
                MatchingStartItemView itemView = ((MatchingStartItemView) childAt);
                dictList.addAll(itemView.getSelectedItem());
            }
        }

        // Logs the title with the total count, sub-levels included.
        LogUtil.i(txt_item_title.getText().toString() + "===\u9009\u4e2d\u4e2a\u6570====" + dictList.size());
        return dictList;
    }


    private String getTitle() {
        return txt_item_title.getText().toString();
    }
}
