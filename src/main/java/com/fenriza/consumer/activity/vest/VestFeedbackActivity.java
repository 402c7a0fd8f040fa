/*
 * Collects free-text feedback, posts it as the content field to the submit endpoint and closes the
 * page once the request succeeds. Input is capped at 200 characters with emoji filtered out, and a
 * counter label tracks the length after each change. The submit button ignores rapid repeat taps,
 * rejects empty content with a toast, hides the keyboard and then sends the request. A progress
 * indicator covers the request and is dismissed in both callbacks.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe :马甲包 反馈与建议
 */
public class VestFeedbackActivity extends BaseActivity {

    /**
     * This is the class's own reference to the title bar, looked up in findViews and used in init
     * and widgetListener instead of the inherited titleView.
     */
    private TitleView title_view;
    private Button btn_next;
    private EditText edit_nick;
    private TextView txt_count;

    @Override
    public int getContentViewId() {
        return R.layout.activity_vest_feedback;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        edit_nick = findViewByIds(R.id.edit_nick);
        txt_count = findViewByIds(R.id.txt_count);

        //限制输入长度并过滤表情
        edit_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200),
                new EmojiInputFilter()});
    }

    @Override
    public void init(Bundle extras) {
        title_view.setLeftBtnImg(R.drawable.arrow_left_black);
        title_view.setTitleBgColor(R.color.color_F0F2F5);
        title_view.setTitleTxtColor(R.color.color_333);
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the utility reports the tap came too soon after the previous
                // one, so a double tap does not send the feedback twice.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                if (checkData()) {
                    //隐藏软键盘
                    KeyboardUtil.hideKeyBord(viewParent);
                    subInfo();
                }
            }
        });
        edit_nick.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // length() counts UTF-16 chars, the same unit the LengthFilter limits, so the
                // label runs from 0/200 up to 200/200. It updates only after an edit.
                txt_count.setText(s.toString().length() + "/200");
            }
        });

    }

    /**
     * Shows a toast and returns false when EmptyCheckUtil reports the text as empty, and returns
     * true otherwise.
     */
    private boolean checkData() {
        if (EmptyCheckUtil.isEmpty(edit_nick.getText().toString())) {
            ToastUtil.showToast(this, "请输入内容");
            return false;
        }
        return true;
    }

    private void subInfo() {
        //提交
        showProgress();
        Map<String, Object> map = new HashMap<>();
        // The text is sent as typed, without trimming.
        map.put("content", edit_nick.getText().toString());
        RequestUtil.getInstance().postJson(ConfigServer.SUB_INFO, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                //关闭页面
                ToastUtil.showToast(activity, "提交成功");
                // The page closes only on success. On failure it stays open with the text kept for
                // another try.
                IntentUtil.finish(activity);
            }

            @Override
            public void onFail(String errCode, String errorMsg) {
                dismissProgress();
                showToast(errorMsg);
            }
        });
    }


}
