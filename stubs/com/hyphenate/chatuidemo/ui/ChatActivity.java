/* Stand-in for a class of the Easemob chat demo UI that the tree names but lacks (the demo is not
 * served by any registry, and its chat server is not available here): the chat screen with a
 * manager. No messages come or go; it says that chat is not available here and offers what the
 * manager's messages open for the order in its extras ("orderId"): the plans proposed, the
 * materials asked for, the products (and their face-to-face materials) and the closing question;
 * what those screens hand back ("data") is listed as the user's replies (views built in code). */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriza.consumer.activity.LoanClosingActivity;
import com.fenriza.consumer.activity.chat.MaterialsActivity;
import com.fenriza.consumer.activity.chat.MyProductActivity;
import com.fenriza.consumer.activity.chat.PlanDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends Activity {

    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("orderId");
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        line("聊天功能在此不可用");
        Bundle plan = new Bundle();
        plan.putString("orderId", orderId);
        plan.putString("name", "[贷款方案]");
        entry("[贷款方案]", PlanDetailActivity.class, plan);
        Bundle materials = new Bundle();
        materials.putString("orderId", orderId);
        materials.putString("type", "1");
        entry("[材料需求]", MaterialsActivity.class, materials);
        Bundle products = new Bundle();
        products.putString("orderId", orderId);
        entry("[我的产品]", MyProductActivity.class, products);
        Bundle closing = new Bundle();
        closing.putString("content", "您的贷款已办理完成，还需要贷款吗？");
        entry("[还需要贷款吗]", LoanClosingActivity.class, closing);
        setContentView(layout);
    }

    private TextView line(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        layout.addView(view);
        return view;
    }

    private void entry(String text, Class<?> screen, Bundle extras) {
        int requestCode = layout.getChildCount();
        line(text).setOnClickListener(v -> startActivityForResult(new Intent(this, screen).putExtras(extras), requestCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getStringExtra("data") == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(data.getStringExtra("data"));
            line("我：" + reply.optString("name") + " " + reply.optString("content", reply.optString("currentSendStatusText")));
        } catch (JSONException e) {
            line("我：" + data.getStringExtra("data"));
        }
    }
}
