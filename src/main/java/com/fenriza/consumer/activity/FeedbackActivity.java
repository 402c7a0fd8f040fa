/*
 * Collects a free-text suggestion of up to 200 characters and submits it. findViews caps the input
 * with a length filter and an emoji filter, and widgetListener sets up a live counter and the
 * submit button. A submit tap goes through a fast-click check, an emptiness check and a keyboard
 * hide before saveSuggest sends the text. That request finishes the activity on success.
 */
package com.fenriza.consumer.activity;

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
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.util.HashMap;

/**
 * 投诉建议页
 */
public class FeedbackActivity extends BaseActivity {
    private TitleView title_view;
    private Button btn_next;
    private EditText edit_nick;
    private TextView txt_count;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        edit_nick = findViewByIds(R.id.edit_nick);
        txt_count = findViewByIds(R.id.txt_count);
        // 对文本框文字最大数量的设定
        edit_nick.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(200),
                new EmojiInputFilter()
        });
    }

    @Override
    public void init(Bundle extras) {
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();

        btn_next.setOnClickListener(new View.OnClickListener() { // 提交
            @Override
            public void onClick(View v) {
                // A tap that isFastClick reports as too quick is ignored and nothing is sent.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                if (checkData()) {
                    // The keyboard is hidden only after validation passes, just before the
                    // request.
                    KeyboardUtil.hideKeyBord(viewParent);
                    saveSuggest();
                }
            }
        });

        edit_nick.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the length out of 200, e.g. 57 characters give "57/200"; a
                // null editable shows "0/200".
                if (editable != null) {
                    String contents = editable.toString();
                    if (contents.length() > 200) {
                        edit_nick.setText(contents.substring(0, 199));
                        edit_nick.setSelection(edit_nick.getText()
                                .toString().length());
                        txt_count.setText("200/200");
                    } else {
                        txt_count.setText(contents.length() + "/200");
                    }
                } else {
                    txt_count.setText("0/200");
                }
            }
        });
    }

    /**
     * 校验提交信息
     */
    private boolean checkData() {
        // 内容
        if (EmptyCheckUtil.isEmpty(edit_nick.getText().toString())) {
            ToastUtil.showToast(this, "请输入内容");
            return false;
        }

        // Only emptiness is checked here; length and emoji are already limited by the input
        // filters.
        return true;
    }

    /**
     * 提交投诉建议
     */
    private void saveSuggest() {
        showProgress();

        HashMap<String, Object> map = new HashMap<String, Object>();
        // The raw text is sent as "content" via RequestUtil.get to METHOD_SAVESUGGEST.
        map.put("content", edit_nick.getText().toString());
        RequestUtil.getInstance().get(ConfigServer.METHOD_SAVESUGGEST, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                // On success the server message is toasted and the screen closes. On failure it
                // stays open with the text kept, so the user can send it again.
                dismissProgress();
                showToast(msg);
                finishActivity();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });

    }
}
