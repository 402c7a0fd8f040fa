/*
 * Shows one manager's profile and a single action button whose label, colours and click behaviour
 * depend on the "type" extra. With type "0" the profile comes from a serialized bean in the
 * extras; with any other type it is fetched by `userId` from the user-info endpoint. A click
 * either closes the screen (type "1"), opens the chat screen filled from the bean, or shows a
 * dialog. The activity registers with the event bus in `init` and unregisters in `onDestroy`; a
 * bind event of type 4 switches the button to the continue label.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.BindUserFriendEvent;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerDetailActivity extends BaseActivity {

    private TitleView title_view;
    private ImageView img_photo;
    private TextView txt_gender;
    private TextView txt_name;
    private TextView txt_working_seniority;
    private TextView txt_pay_order;
    private Button btn_next;
    /**
     * Stays "0" when there are no extras or the key is missing; "1" and "2" pick fixed button
     * styles, and every other value styles the button from the bean.
     */
    private String type = "0";
    private NearbyManagerBean bean;
    /**
     * Sent as the lookup value in `userInfo`; empty when no extras are given.
     */
    private String userId = "";

    @Override
    protected void findViews() {
        title_view = findViewByIds(R.id.title_view);
        img_photo = findViewByIds(R.id.img_photo);
        txt_gender = findViewByIds(R.id.txt_gender);
        txt_name = findViewByIds(R.id.txt_name);
        txt_working_seniority = findViewByIds(R.id.txt_working_seniority);
        txt_pay_order = findViewByIds(R.id.txt_pay_order);
        btn_next = findViewByIds(R.id.btn_next);
    }

    @Override
    protected void init(Bundle extras) {
        // Registered here and unregistered in `onDestroy`, so events reach this screen only while
        // it exists.
        EventBusUtils.register(this);

        Bundle mBundle = extras;
        if (mBundle != null) {
            type = mBundle.getString("type", "0");
            userId = mBundle.getString("userId", "");
            // Types other than "1" and "2" read this bean below, both for the button style and on
            // click, so those types need the "nearby" extra.
            bean = (NearbyManagerBean) mBundle.getSerializable("nearby");
        }

        // Types "1" and "2" always get gold with white text. Other types use the bean: an ongoing
        // chat gets the continue label in gold. Otherwise the button gets the chat label, gold
        // when `isCouldChat` is true and grey when it is false.
        if ("1".equals(type)) {
            btn_next.setText("继续沟通");
            btn_next.setTextColor(getResources().getColor(R.color.color_FFF));
            btn_next.setBackgroundResource(R.drawable.selector_gold_btn_18);
        } else if ("2".equals(type)) {
            btn_next.setText("聊一聊");
            btn_next.setTextColor(getResources().getColor(R.color.color_FFF));
            btn_next.setBackgroundResource(R.drawable.selector_gold_btn_18);
        } else {
            if (bean.isChatState()) {
                btn_next.setText("继续沟通");
                btn_next.setTextColor(getResources().getColor(R.color.color_FFF));
                btn_next.setBackgroundResource(R.drawable.selector_gold_btn_18);
            } else {
                btn_next.setText("聊一聊");
                if (bean.isCouldChat()) {
                    btn_next.setTextColor(getResources().getColor(R.color.color_FFF));
                    btn_next.setBackgroundResource(R.drawable.selector_gold_btn_18);
                } else {
                    btn_next.setTextColor(getResources().getColor(R.color.color_CACACC));
                    btn_next.setBackgroundResource(R.drawable.selector_gray_btn);
                }
            }
        }

        // Only type "0" fills the profile from the passed bean; every other value, including "1"
        // and "2", fetches it by `userId`.
        if ("0".equals(type)) {
            txt_pay_order.setText(bean.getOrderCount() + "单");
            txt_working_seniority.setText(bean.getWorkExp() + "年");
            txt_name.setText(bean.getRealName());
            // Sex "0" picks the women icon; any other value, including null, picks the man icon.
            if ("0".equals(bean.getSex())) {
                Drawable drawable = getResources().getDrawable(R.drawable.con_icon_women);
                txt_gender.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.con_icon_man);
                txt_gender.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // Numbers are joined to their unit suffixes, e.g. age 35 shows as "35岁" and order
            // count 12 as "12单".
            txt_gender.setText(bean.getAge() + "岁");
        } else {
            userInfo();
        }

        title_view.setLeftBtnImg();
    }

    /**
     * Delivered on the main thread because it changes views. Only event type 4 acts, and it
     * changes the label and text colour but not the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindUserFriendEvent(BindUserFriendEvent event) {
        if (event.getType() == 4) {
            btn_next.setText("继续沟通");
            btn_next.setTextColor(getResources().getColor(R.color.color_FFF));
        }
    }

    @Override
    protected void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" only closes the screen. Every other type acts on the bean's flags
                // rather than on the button label: chat opens when a chat is ongoing or allowed.
                if ("1".equals(type)) {
                    IntentUtil.finish(activity);
                } else {
                    if (bean.isChatState() || bean.isCouldChat()) {
                        // When `WindowUtil.isJudgeModel` returns false,
                        // `WindowUtil.skipPermissions` is called instead of opening the chat.
                        if (WindowUtil.isJudgeModel(activity)) {
                            Intent intent = new Intent(activity, ChatActivity.class);
                            // "sameCity" is always "1"; the other extras are copied from the bean
                            // passed in the extras.
                            intent.putExtra("sameCity", "1");
                            intent.putExtra("realName", bean.getRealName());
                            intent.putExtra("chatState", bean.isChatState());
                            intent.putExtra("couldChat", bean.isCouldChat());
                            intent.putExtra("orderId", bean.getOrderId());
                            intent.putExtra("managerUserId", bean.getId());
                            intent.putExtra("extraUserId", bean.getEaUserName());
                            startActivity(intent);
                        } else {
                            WindowUtil.skipPermissions(activity);
                        }
                    } else {
                        showTips();
                    }
                }
            }
        });
    }

    /**
     * Message dialog with one confirm button; the second button text is empty and the listener
     * only dismisses.
     */
    private void showTips() {
        DialogUtil.showMessageDg(activity, "提示", "您正在跟经理人沟通，不可跟多个经理人沟通~", "确定", "", new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int whichBtn, Object msg) {
                dialog.dismiss();
            }
        }, null, Gravity.CENTER);
    }

    private void userInfo() {
        showProgress();
        HashMap<String, Object> hm = new HashMap<>();
        // Query type "2" with `userId` as its value selects the profile to fetch.
        hm.put("type", "2");
        hm.put("value", userId);
        RequestUtil.getInstance().get(ConfigServer.USER_INFO, hm, new HttpRequestCallBack<NearbyManagerBean>(NearbyManagerBean.class) {
            @Override
            public void onSuccess(NearbyManagerBean Data, String SuccessTip) {
                // This local variable hides the field, so the fetched profile is only displayed;
                // the click handler keeps reading the bean from the extras.
                NearbyManagerBean bean = Data;
                txt_pay_order.setText(bean.getOrderCount() + "单");
                txt_working_seniority.setText(bean.getWorkExp() + "年");
                txt_name.setText(bean.getRealName());
                if ("0".equals(bean.getSex())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.con_icon_women);
                    txt_gender.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.con_icon_man);
                    txt_gender.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                txt_gender.setText(bean.getAge() + "岁");

                dismissProgress();
            }

            @Override
            public void onFail(String fail_code, String FailTip) {
                // On failure the profile views keep their layout defaults and only a toast is
                // shown.
                dismissProgress();
                showToast(FailTip);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manager_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

}
