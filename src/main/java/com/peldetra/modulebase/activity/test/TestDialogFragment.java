/*
 * A test screen whose buttons each open a different dialog and show the result in txt_result. The
 * two button dialogs, CommonDialog and ChangeManagerDialog, go through showResult, which writes
 * the callback name or reason and dismisses that dialog. The three wheel pickers are placed in a
 * CustomDialog by showWheel and report their selection map through resultCallBack. Each click
 * creates a new dialog and a new callback.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.weight.ChangeManagerDialog;
import com.peldetra.modulebase.weight.CommonDialog;
import com.peldetra.modulebase.weight.view.CityWheelView4Dialog;
import com.peldetra.modulebase.weight.view.DateAndTime4Dialog;
import com.peldetra.modulebase.weight.view.TimeWheelView4Dialog;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;

import java.util.Map;

/**
 * 测试页（DrawerLayoutActivity 中切换显示）：打开各个对话框，选择结果显示在 txt_result
 */
public class TestDialogFragment extends BaseFragment {

    private TextView txt_result;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_test_dialog;
    }

    @Override
    public void findViews() {
        txt_result = findViewByIds(R.id.txt_result);
    }

    @Override
    public void init(Bundle arguments) {
    }

    @Override
    public void widgetListener() {
        findViewByIds(R.id.btn_common_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so its own listener can dismiss this exact instance.
                final CommonDialog dialog = new CommonDialog(activity);
                // Each of the three callbacks shows its own name, which tells you which control
                // the dialog reported.
                dialog.setMessage("CommonDialog").setTitle("提示").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onLeftClick() {
                        showResult(dialog, "onLeftClick");
                    }

                    @Override
                    public void onRightClick() {
                        showResult(dialog, "onRightClick");
                    }

                    @Override
                    public void onCloseClick() {
                        showResult(dialog, "onCloseClick");
                    }
                });
                dialog.show();
            }
        });
        findViewByIds(R.id.btn_change_manager_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChangeManagerDialog dialog = new ChangeManagerDialog(activity);
                dialog.setOnClickBottomListener(new ChangeManagerDialog.OnClickBottomListener() {
                    @Override
                    public void onLeftClick() {
                        showResult(dialog, "onLeftClick");
                    }

                    @Override
                    public void onRightClick(String reason) {
                        // The reason string from the dialog is shown as it comes, in place of a
                        // callback name.
                        showResult(dialog, reason);
                    }
                });
                dialog.show();
            }
        });
        findViewByIds(R.id.btn_city_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(activity);
                // The picker view is given both the activity and the dialog that will host it,
                // along with a new result callback.
                showWheel(dialog, new CityWheelView4Dialog(activity, dialog, resultCallBack()));
            }
        });
        findViewByIds(R.id.btn_date_time_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(activity);
                showWheel(dialog, new DateAndTime4Dialog(activity, dialog, resultCallBack(), "", "DateAndTime4Dialog"));
            }
        });
        findViewByIds(R.id.btn_time_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(activity);
                showWheel(dialog, new TimeWheelView4Dialog(activity, dialog, resultCallBack(), "", "TimeWheelView4Dialog", true));
            }
        });
    }

    /**
     * The picker is installed as the dialog content first, then the dialog is shown, and the width
     * call comes after show. The values 80 and 0 are passed on as they are.
     */
    private void showWheel(CustomDialog dialog, View wheel) {
        dialog.createDialog(wheel, false);
        dialog.show();
        dialog.setDialogWidth(80, 0);
    }

    private OnObjectCallBack<Map<String, Object>> resultCallBack() {
        return new OnObjectCallBack<Map<String, Object>>() {
            @Override
            public void onResult(Map<String, Object> data) {
                // Map.toString shows the picker's result as {key=value, ...}, whatever keys the
                // picker put in.
                txt_result.setText(data.toString());
            }
        };
    }

    /**
     * The parameter is typed android.app.Dialog, so both CommonDialog and ChangeManagerDialog can
     * be passed. The text is set before the dialog closes.
     */
    private void showResult(android.app.Dialog dialog, String result) {
        txt_result.setText(result);
        dialog.dismiss();
    }
}
