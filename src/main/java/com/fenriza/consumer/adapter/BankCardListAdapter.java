/*
 * List adapter for bank cards. Each row shows the bank name, a fixed "储蓄卡" label and the card
 * number. After confirmation, the delete icon unbinds the card on the server, and tapping the
 * row's top area binds the card to an order. The type field sets the flow: "0" ignores row taps,
 * and "2" posts MyProductEvent(2) after success. Progress, toasts, results and finish happen only
 * when the context is a BaseActivity.
 */
package com.fenriza.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.MyProductEvent;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 银行卡列表
 */
public class BankCardListAdapter extends ListViewBaseAdapter<BankCardListBean> {

    // 类型："0" 时点击卡片不做处理，"2" 时操作成功后通知刷新
    private String type = "0";
    // 订单id
    private String orderId;

    /**
     * When true, rows hide the delete icon; only the three-argument constructor sets it.
     */
    private boolean isSelect = false;

    /**
     * Leaves isSelect false, so every row shows the delete icon.
     */
    public BankCardListAdapter(Context mContext, ArrayList<BankCardListBean> dataList) {
        super(mContext, dataList);
    }

    public BankCardListAdapter(Context mContext, ArrayList<BankCardListBean> dataList, boolean isSelect) {
        super(mContext, dataList);
        this.isSelect = isSelect;
    }

    /**
     * Click listeners read type when clicked, so a change applies even to rows already drawn.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Optional; if empty when a card is bound, bindOrderCard falls back to an id cached per user.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_bank_card;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        LinearLayout viewTop = holder.getView(R.id.view_top);
        TextView txt_name = holder.getView(R.id.txt_name);
        ImageView img_del = holder.getView(R.id.img_del);
        TextView txt_card_type = holder.getView(R.id.txt_card_type);
        TextView txt_bank_card = holder.getView(R.id.txt_bank_card);
        // Captured as final so the row-tap dialog binds the card shown in this row.
        final BankCardListBean bean = dataList.get(position);
        txt_name.setText(bean.getBankName());
        txt_card_type.setText("储蓄卡");
        txt_bank_card.setText(bean.getCardNo());
        // Both branches are set because convertView may be a recycled row in either state.
        if (isSelect) {
            img_del.setVisibility(View.GONE);
        } else {
            img_del.setVisibility(View.VISIBLE);
        }
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                DialogUtil.showMessageDg(context, "提示",
                        "您是否确定解绑银行卡？", "是",
                        StringUtil.makeColorText("否", "#DBC982"), new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int button, Object data) {
                                dialog.dismiss();
                                // The row index captured when the row was drawn is used both to
                                // find the card id and to remove the row on success.
                                delCard(position);
                            }
                        }, new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int button, Object data) {
                                dialog.dismiss();
                            }
                        }, Gravity.CENTER);
            }
        });
        viewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the default type "0", row taps do nothing.
                if ("0".equals(type)) {
                    return;
                }
                DialogUtil.showMessageDg(context, "提示",
                        "您确定选择此卡作为手续费代扣银行卡吗？", "是",
                        StringUtil.makeColorText("否", "#DBC982"), new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int button, Object data) {
                                dialog.dismiss();
                                bindOrderCard(bean);
                            }
                        }, new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int button, Object data) {
                                dialog.dismiss();
                            }
                        }, Gravity.START);

            }
        });
        return convertView;
    }

    //删除银行卡
    private void delCard(final int position) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("opSource", "3");
        // The card is identified by its bean id at the captured position.
        params.put("cardId", dataList.get(position).getId());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_UNBINDCARD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                //解绑银行卡成功后通知刷新
                if ("2".equals(type)) {
                    // The refresh event is sent only for type "2", before the progress dialog is
                    // dismissed.
                    EventBusUtils.post(new MyProductEvent(2));
                }
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                }
                // Only the local row is removed after server success; the list is not fetched
                // again.
                dataList.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                    ((BaseActivity) context).showToast(msg);
                }
            }
        });
    }

    //绑定订单银行卡
    private void bindOrderCard(final BankCardListBean bean) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        // 如果当前订单为空,则取出缓存的订单编号
        if (TextUtils.isEmpty(orderId)) {
            // Looks up SPUtils under the current user's id, with "" as default. The value is
            // stored in the field, so later binds reuse it; this needs user info to be present.
            orderId = SPUtils.getString(context, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(), "");
        }
        HashMap<String, Object> params = new HashMap<>();
        // 订单编号
        params.put("orderId", orderId);
        params.put("cardId", bean.getId());
        RequestUtil.getInstance().postJson(ConfigServer.BIND_ORDER_CARD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // Dismissing progress, posting the event, setting the result and finishing all
                // happen only when the context is a BaseActivity.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                    //绑定银行卡成功后通知刷新
                    if ("2".equals(type)) {
                        EventBusUtils.post(new MyProductEvent(2));
                        ((BaseActivity) context).setResult(Activity.RESULT_OK);
                    }
                    ((BaseActivity) context).finish();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                    ((BaseActivity) context).showToast(msg);
                }
            }
        });
    }
}
