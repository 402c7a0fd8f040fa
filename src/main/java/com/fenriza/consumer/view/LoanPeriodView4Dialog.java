/*
 * Shows a wheel picker inside a Dialog that lets the user choose one string from a list and
 * reports the choice through an OnObjectCallBack. Callers set the callback, the title and the
 * start position, then call setDataList, which loads the wheel using the stored position. Finish
 * passes the wheel's selected entry to the callback and closes the dialog, while Cancel only
 * closes it.
 */
package com.fenriza.consumer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.weight.loopview.OnItemSelectedListener;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.fenriza.consumer.R;

import java.util.ArrayList;

/**
 * 贷款期限选择
 *
 */

public class LoanPeriodView4Dialog extends BaseViewGroup {

    private TextView txt_title;
    private View txt_cancel, txt_finish;
    private LoopView view_wheel;

    /**
     * Replaced by reference in setDataList; Finish indexes into it with the wheel's selection.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private OnObjectCallBack<String> callBack;
    /**
     * Set only by the two-argument constructor; both buttons dismiss it.
     */
    private Dialog mDialog;//用于退出对象
    /**
     * Read only by setDataList, so setPosition must come first to take effect.
     */
    private int position;//用于记录当前选中的位置
    private String title = "";//标题

    public LoanPeriodView4Dialog(Context context) {
        super(context);
    }

    public LoanPeriodView4Dialog(Context context, Dialog dialog) {
        super(context);
        this.mDialog = dialog;
    }

    public LoanPeriodView4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanPeriodView4Dialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_dialog_loan_period;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void findViews() {
        txt_title = findViewByIds(R.id.txt_title);
        txt_cancel = findViewByIds(R.id.txt_cancel);
        txt_finish = findViewByIds(R.id.txt_finish);
        view_wheel = findViewByIds(R.id.view_wheel);
    }

    @Override
    protected void widgetListener() {
        txt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        txt_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel index maps straight into dataList because setDataList gave the wheel
                // the same list; callBack must already be set when Finish is tapped.
                int selectedItem = view_wheel.getSelectedItem();
                callBack.onResult(dataList.get(selectedItem));
                mDialog.dismiss();
            }
        });
    }

    /**
     * 设置回调函数
     *
     * @param callBack 回调函数
     */
    public void setCallBack(OnObjectCallBack<String> callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置数据列表
     *
     * @param dataList 数据列表
     */
    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
        // Non-looping, so the wheel stops at the first and last entries instead of wrapping
        // around.
        view_wheel.setNotLoop();
        // The item listener does nothing; the choice is read only when Finish is tapped.
        view_wheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_wheel.setItems(dataList);
        // Uses the position stored by setPosition; LoanDetailServiceView sets 0, so the wheel
        // opens on the first item.
        view_wheel.setInitPosition(position);
    }

    /**
     * 设置进入时候的开始位置
     *
     * @param position 开始位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
        txt_title.setText(title);
    }
}
