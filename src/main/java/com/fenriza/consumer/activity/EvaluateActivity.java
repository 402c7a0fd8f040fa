/*
 * Shows an evaluation screen for the person named in the "realName" extra. init writes that name
 * to the header; widgetListener sets the back button, a "提交" right button and rating change
 * listeners on both rating bars. userInfo requests user info of type "2" and hides the progress
 * indicator whatever the outcome.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.hedgehog.ratingbar.RatingBar;
import com.fenriza.consumer.R;

import java.util.HashMap;

/**
 * 评价专员
 */
public class EvaluateActivity extends BaseActivity {

    private TextView txt_name;
    private TextView txt_loan_type;
    private TextView txt_loan_amt;
    private TextView txt_loan_product;
    private TextView txt_anonymous;
    private RatingBar speciality_ratingBar;
    private TextView txt_speciality_result;
    private RatingBar service_ratingBar;
    private TextView txt_service_result;
    private EditText edit_comment;
    private TextView txt_count;

    /**
     * Stays null when there are no extras at all; if extras exist but lack the key it becomes "".
     */
    private String realName;

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        txt_name = findViewByIds(R.id.txt_name);
        txt_loan_type = findViewByIds(R.id.txt_loan_type);
        txt_loan_amt = findViewByIds(R.id.txt_loan_amt);
        txt_loan_product = findViewByIds(R.id.txt_loan_product);
        txt_anonymous = findViewByIds(R.id.txt_anonymous);
        speciality_ratingBar = findViewByIds(R.id.speciality_ratingBar);
        txt_speciality_result = findViewByIds(R.id.txt_speciality_result);
        service_ratingBar = findViewByIds(R.id.service_ratingBar);
        txt_service_result = findViewByIds(R.id.txt_service_result);
        edit_comment = findViewByIds(R.id.edit_comment);
        txt_count = findViewByIds(R.id.txt_count);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void init(Bundle extras) {
        if (null != extras) {
            realName = extras.getString("realName", "");
        }
        txt_name.setText(realName);
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg();
        titleView.setRightBtnTxt("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        speciality_ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        service_ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
    }

    /**
     * Calls RequestUtil.get on USER_INFO with type "2", parsed as NearbyManagerBean. Success only
     * hides the progress indicator; failure also toasts the server message.
     */
    private void userInfo() {
        showProgress();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", "2");
        RequestUtil.getInstance().get(ConfigServer.USER_INFO, map, new HttpRequestCallBack(NearbyManagerBean.class) {
            @Override
            public void onSuccess(Object data, String msg) {

                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }
}
