/*
 * Binds one row per nearby manager: display name, years of experience, completed order count, a
 * gender icon beside the age, a formatted distance and a chat button. The button's label and
 * colours come from the chatState and couldChat flags. A click either opens ChatActivity with the
 * manager's ids and those flags, sends the user to a permission screen when
 * WindowUtil.isJudgeModel is false, or shows a dialog when neither flag is set. Tapping the rest
 * of the row opens ManagerDetailActivity with the whole bean.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.ManagerDetailActivity;

import java.util.ArrayList;

/**
 * 附近的人
 */
public class NearbyManagerAdapter extends ListViewBaseAdapter<NearbyManagerBean> {

    public NearbyManagerAdapter(Context context, ArrayList<NearbyManagerBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        LinearLayout linearNearby = holder.getView(R.id.linear_nearby);
        ImageView imgPhoto = holder.getView(R.id.img_photo);
        TextView txtPayOrder = holder.getView(R.id.txt_pay_order);
        TextView txtName = holder.getView(R.id.txt_name);
        TextView txtWorkingSeniority = holder.getView(R.id.txt_working_seniority);
        TextView txtSex = holder.getView(R.id.txt_gender);
        TextView txtDistance = holder.getView(R.id.txt_distance);
        Button txtChat = holder.getView(R.id.btn_login);
        final NearbyManagerBean item = dataList.get(position);
        // The real name wins when set; a null or empty real name falls back to the nickname.
        if (TextUtils.isEmpty(item.getRealName())){
            txtName.setText(item.getNickname());
        }else {
            txtName.setText(item.getRealName());
        }
        txtWorkingSeniority.setText("从业" + item.getWorkExp() + "年");
        txtPayOrder.setText("已成交订单数:" + item.getOrderCount() + "单");
        // Only sex "0" gets the women icon; any other value, null included, gets the men icon.
        if ("0".equals(item.getSex())){
            // The icon sits to the left of the age text at its intrinsic size.
            txtSex.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.con_icon_women),null,null,null);
        }else {
            txtSex.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.con_icon_man),null,null,null);
        }
        txtSex.setText(item.getAge() + "岁");
        txtDistance.setText(StringUtil.formatDistanceStr(item.getDistance()));
        // The button's look depends on both flags, and so does its click below.
        // A row in chat state is therefore active whatever couldChat is.
        if (item.isChatState()) {//当前在聊天状态，点击“继续沟通，按钮可点”
            // In chat state the label reads continue talking and the button uses the gold style.
            txtChat.setText("继续沟通");
            txtChat.setTextColor(context.getResources().getColor(R.color.color_FFF));
            txtChat.setBackgroundResource(R.drawable.selector_gold_btn_18);
        }else {//非聊天状态
            txtChat.setText("聊一聊");
            // Outside chat state the label always invites a new chat, and couldChat alone picks
            // gold or grey styling.
            if (item.isCouldChat()) {//当前可以继续和其他人对话
                txtChat.setTextColor(context.getResources().getColor(R.color.color_FFF));
                txtChat.setBackgroundResource(R.drawable.selector_gold_btn_18);
            }else {//当前不可继续和其他人对话，当前正在跟经理人沟通，不可跟多个经理人沟通
                txtChat.setTextColor(context.getResources().getColor(R.color.color_CACACC));
                txtChat.setBackgroundResource(R.drawable.selector_gray_btn);
            }
        }
        txtChat.setOnClickListener(v -> {
            // The flags are read from the bean at click time, so the branch matches the styling
            // set above while the bean is unchanged.
            if (item.isChatState() || item.isCouldChat()){
                if (WindowUtil.isJudgeModel(context)) {
                    Intent intent=new Intent(context, ChatActivity.class);
                    intent.putExtra("realName",item.getRealName());
                    // sameCity is sent as "1" for every chat started from this list, along with
                    // both flags and the manager's id and extra user name.
                    intent.putExtra("sameCity","1");
                    intent.putExtra("orderId",item.getOrderId());
                    intent.putExtra("chatState",item.isChatState());
                    intent.putExtra("couldChat",item.isCouldChat());
                    intent.putExtra("managerUserId",item.getId());
                    intent.putExtra("extraUserId",item.getEaUserName());
                    context.startActivity(intent);
                } else {
                    // When the check fails no chat opens; the user is sent to grant permissions
                    // and must tap again.
                    WindowUtil.skipPermissions(context);
                }
            }else {
                // Neither flag is set, which the code's comments describe as already talking to
                // another manager, so only a dialog explains this.
                showTips();
            }
        });

        linearNearby.setOnClickListener(v -> {
            if (OtherUtils.getInstance().isFastClick(v)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The whole bean travels as a Serializable extra under the key nearby.
            bundle.putSerializable("nearby", item);
            IntentUtil.gotoActivity(context, ManagerDetailActivity.class, bundle);
        });
        return view;
    }

    //提示语
    private void showTips() {
        // A message dialog whose confirm button only dismisses it; the second button label is
        // empty.
        DialogUtil.showMessageDg(context, "提示", "您正在跟经理人沟通，不可跟多个经理人沟通~",
                "确定", "", (dialog, which, data) -> dialog.dismiss(), null, 17);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_nearby_manager;
    }

}
