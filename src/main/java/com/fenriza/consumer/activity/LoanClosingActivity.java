/*
 * A prompt that asks whether the user still needs a loan. It shows the text passed in the
 * "content" extra. Each button returns RESULT_OK with a "data" extra, a JSON string built from a
 * map holding "type" and "content", and then closes. The next button sends type "1" and the close
 * button sends type "2", each with its own fixed message.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.R;

import java.util.HashMap;
import java.util.Map;

/** 是否需要贷款弹窗 */
public class LoanClosingActivity extends BaseActivity {

    private TextView txt_content;
    private Button   btn_next;
    private Button   btn_close;

    @Override
    public void findViews() {

        txt_content = findViewByIds(R.id.txt_content);
        btn_next = findViewByIds(R.id.btn_next);
        btn_close = findViewByIds(R.id.btn_close);
    }

    @Override
    public void init(Bundle extras) {

        // With no extras, txt_content keeps whatever text the layout defines.
        if (extras != null){
            String content = extras.getString("content");
            txt_content.setText(content);
        }
    }

    @Override
    public void widgetListener() {

        // The result has to be set before finishing so that the caller receives this Intent
        // together with RESULT_OK.
        btn_next.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "1");
            map.put("content", "\u6211\u8fd8\u9700\u8d37\u6b3e\uff0c\u8bf7\u7ee7\u7eed");
            Intent intent = new Intent();
            intent.putExtra("data", OrgJsonUtil.map2JsonStr(map));
            setResult(Activity.RESULT_OK, intent);
            IntentUtil.finish(activity);
        });

        // Same shape as the next button's result, with only type "2" and the message text
        // different, so a caller tells the two choices apart by "type".
        btn_close.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "2");
            map.put("content", "\u65e0\u9700\u8d37\u6b3e\uff0c\u8bf7\u7ed3\u675f");
            Intent intent = new Intent();
            intent.putExtra("data", OrgJsonUtil.map2JsonStr(map));
            setResult(Activity.RESULT_OK, intent);
            IntentUtil.finish(activity);
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_loan_closing;
    }
}
