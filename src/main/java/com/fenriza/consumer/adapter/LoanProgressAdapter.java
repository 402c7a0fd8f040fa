/*
 * Binds a list of loan progress nodes into an expandable timeline: each node is one group row plus
 * a single detail child row, styled by its status. Group rows can open two bottom popups that dim
 * the hosting Activity window: a WeChat share sheet and a service fee breakdown. The fee popup's
 * text views are kept in fields so that the network callbacks of getPlatFormFee and
 * platformNotDaer can fill them through popupData. Choosing a coupon starts UsableCouponsActivity
 * with request code 2017, and the host must forward that result to onActivityResult, which
 * requests the fee again and refreshes the same popup.
 */
package com.fenriza.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.UsableCouponsActivity;
import com.fenriza.consumer.bean.LoanProgressItemBean;
import com.fenriza.consumer.bean.ServiceFeeBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class LoanProgressAdapter extends BaseExpandableListAdapter {
    /**
     * Fee from the last popupData call, cut to a whole number. It is handed to the coupon picker
     * under the key "actualFee".
     */
    private long actualFee;
    /**
     * Shared by the share popup and the fee popup, so each open replaces it. The fee callbacks
     * only fill the popup while it is non-null.
     */
    private View popupView;
    private PopupWindow popupWindow;
    private TranslateAnimation animation;
    private Context context;
    private ArrayList<LoanProgressItemBean.NodesBean> dataList;
    /**
     * Views inside the fee popup. serviceFee assigns them before the fee request starts, so
     * popupData has targets to write into.
     */
    private TextView txt_product_name;
    private TextView txt_credit_type;
    private TextView txt_completed_loan;
    private TextView txt_service_fee_type;
    private TextView txt_actual_fee;
    private TextView txt_service_calculate_fee;
    private TextView txt_service_ticket;
    private TextView txt_service_discount;
    private TextView txt_discount_amt;
    private TextView txt_final_fee;
    /**
     * Sent with both fee requests. It stays empty until setOrderId is called.
     */
    private String orderId = "";

    public LoanProgressAdapter(Context context, ArrayList<LoanProgressItemBean.NodesBean> list) {
        this.dataList = list;
        this.context = context;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every node has exactly one child, the detail row, and getChild returns the same node as
        // getGroup.
        return dataList == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList == null ? null : dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList == null ? null : dataList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Returns the same value for every group. hasStableIds is false, so the list does not rely
        // on these ids.
        return R.layout.item_loan_progress_group;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return R.layout.item_loan_progress_child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses a recycled row and its tagged ViewHolder, and inflates a new row only when none
        // is given.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_loan_progress_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoanProgressItemBean.NodesBean itemBean = dataList.get(groupPosition);
        TextView txt_name = holder.getView(R.id.txt_name);
        ImageView iv_share = holder.getView(R.id.iv_share);
        TextView txt_service_fee = holder.getView(R.id.txt_service_fee);
        ImageView img_arrow = holder.getView(R.id.img_arrow);
        ImageView img_status = holder.getView(R.id.img_status);
        View view_line = holder.getView(R.id.view_line);
        View view_line_top = holder.getView(R.id.view_line_top);
        txt_name.setText(itemBean.getNodeName());

        // Status 1 gets the gold icon and colors, and any other status is grey with both action
        // views hidden. The fee link shows only on the node named "终审" whose data has operation 1,
        // and the share icon only on "贷款成功". getData is read only after the name matches.
        if (itemBean.getNodeStatus() == 1) {
            if ("终审".equals(itemBean.getNodeName()) && itemBean.getData().getOperation() == 1) {
                txt_service_fee.setVisibility(View.VISIBLE);
            } else {
                txt_service_fee.setVisibility(View.GONE);
            }
            if ("贷款成功".equals(itemBean.getNodeName())) {
                iv_share.setVisibility(View.VISIBLE);
            } else {
                iv_share.setVisibility(View.GONE);
            }
            img_status.setImageResource(R.drawable.icon_huang);
            txt_name.setTextColor(Color.parseColor("#B19655"));
            view_line.setBackgroundColor(Color.parseColor("#EFECD9"));
        } else {
            txt_service_fee.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            img_status.setImageResource(R.drawable.icon_hui);
            txt_name.setTextColor(Color.parseColor("#656566"));
            view_line.setBackgroundColor(Color.parseColor("#E8E8EB"));
        }
        //微信分享
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeIcon(v);
                lightOff();
            }
        });
        //服务费弹框
        txt_service_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceFee(v);
                lightOff();
            }
        });
        // On the first row the top connector is INVISIBLE, which keeps its space, and on the last
        // row the bottom line is GONE, so no line runs above the first node or below the last.
        if (groupPosition == 0) {
            view_line_top.setVisibility(View.INVISIBLE);
        } else {
            view_line_top.setVisibility(View.VISIBLE);
        }
        if (groupPosition == dataList.size() - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_loan_progress_child, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoanProgressItemBean.NodesBean itemBean = dataList.get(groupPosition);
        TextView txt_desc = holder.getView(R.id.txt_desc);
        TextView txt_amt = holder.getView(R.id.txt_amt);
        View view_line = holder.getView(R.id.view_line);
        // Only status 1 nodes show detail text. Node type "06" labels the amount 放款金额 and "04"
        // labels it 终审金额, both in 万 after MoneyUtils.decimal2Money formatting. Other types hide
        // and clear the amount, so a recycled row keeps no stale value.
        if (itemBean.getNodeStatus() == 1) {
            LoanProgressItemBean.NodesBean.DataBean dataBean = itemBean.getData();
            txt_desc.setVisibility(View.VISIBLE);
            String loanAmount = MoneyUtils.decimal2Money(BigDecimal.valueOf(dataBean.getLoanAmount()));
            if ("06".equals(itemBean.getNodeType())) {
                txt_desc.setText(dataBean.getDesc());
                txt_amt.setVisibility(View.VISIBLE);
                txt_amt.setText("放款金额：" + loanAmount + "万");
            } else if ("04".equals(itemBean.getNodeType())) {
                txt_desc.setText(dataBean.getDesc());
                txt_amt.setVisibility(View.VISIBLE);
                txt_amt.setText("终审金额：" + loanAmount + "万");
            } else {
                txt_desc.setText(dataBean.getDesc());
                txt_amt.setVisibility(View.GONE);
                txt_amt.setText("");
            }
            view_line.setBackgroundColor(Color.parseColor("#EFECD9"));
        } else {
            txt_desc.setVisibility(View.GONE);
            txt_amt.setVisibility(View.GONE);
            view_line.setBackgroundColor(Color.parseColor("#E8E8EB"));
        }
        // Same last-row rule as the group view, so the detail of the last node draws no line below
        // it.
        if (groupPosition == dataList.size() - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * One holder per inflated row, stored as the row's tag. It caches findViewById results in a
     * SparseArray keyed by view id, so repeated binds skip the lookup.
     */
    public class ViewHolder {
        private View convertView;
        private SparseArray<View> views;

        ViewHolder(View convertView) {
            views = new SparseArray<>();
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }

    /**
     * Builds a fresh share popup on each tap, replacing popupView and popupWindow, and shows it at
     * the bottom of the anchor view's window.
     */
    private void changeIcon(View view) {
        popupView = View.inflate(context, R.layout.popub_share, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //消失的监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Being focusable and outside-touchable with a background set lets outside taps close the
        // popup, and the dismiss listener then undoes lightOff.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Slides the sheet up from one full parent height below (y 1.0) to its resting place (y
        // 0.0) over 200 ms, accelerating.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        //多个点击事件
        popupView.findViewById(R.id.view_wx).setOnClickListener(v -> {
            // Argument 0 shares to a chat and 1 to the timeline. Each button also dismisses the
            // popup and restores brightness, which repeats the dismiss listener's lightOn with no
            // further change.
            weChatShare(0);
            popupWindow.dismiss();
            lightOn();
        });
        popupView.findViewById(R.id.view_pyq).setOnClickListener(v -> {
            weChatShare(1);
            popupWindow.dismiss();
            lightOn();
        });
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            popupWindow.dismiss();
            lightOn();
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Inflates the fee popup and binds its views into fields before calling getPlatFormFee with an
     * empty coupon id, so the response has views to fill.
     */
    private void serviceFee(View view) {
        popupView = View.inflate(context, R.layout.popub_service_fee, null);
        txt_product_name = popupView.findViewById(R.id.txt_product_name);
        txt_credit_type = popupView.findViewById(R.id.txt_credit_type);
        txt_completed_loan = popupView.findViewById(R.id.txt_completed_loan);
        txt_service_fee_type = popupView.findViewById(R.id.txt_service_fee_type);
        txt_actual_fee = popupView.findViewById(R.id.txt_actual_fee);
        txt_service_calculate_fee = popupView.findViewById(R.id.txt_service_calculate_fee);
        txt_service_ticket = popupView.findViewById(R.id.txt_service_ticket);
        txt_service_discount = popupView.findViewById(R.id.txt_service_discount);
        txt_discount_amt = popupView.findViewById(R.id.txt_discount_amt);
        txt_final_fee = popupView.findViewById(R.id.txt_final_fee);
        getPlatFormFee("");
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //消失的监听
        popupWindow.setOnDismissListener(() -> lightOn());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        //多个点击事件
        popupView.findViewById(R.id.iv_service_fee_close).setOnClickListener(v -> {
            popupWindow.dismiss();
            lightOn();
        });
        // Passes the current actualFee to the coupon picker. The result only reaches this adapter
        // if the host forwards it to onActivityResult.
        txt_service_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择卡券，结果在 onActivityResult(2017) 重新计算服务费
                Bundle bundle = new Bundle();
                bundle.putLong("actualFee", actualFee);
                IntentUtil.gotoActivityForResult(context, UsableCouponsActivity.class, bundle, 2017);
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Requests the fee breakdown for orderId and the logged-in user, with couponsId empty on the
     * first load or set to the chosen coupon's id. On success it fills the popup through popupData
     * only while popupView exists; on failure it toasts the error code and message.
     */
    private void getPlatFormFee(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", ModuleBaseApplication.getInstance().getUserInfoBean().getUserId());
        params.put("couponsId", id);
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_GET_PLAT_FORM_FEE, params, new HttpRequestCallBack(ServiceFeeBean.class) {
            @Override
            public void onSuccess(Object object, String msg) {
                ServiceFeeBean bean = (ServiceFeeBean) object;
                if (popupView != null) {
                    popupData(bean);
                }
            }

            @Override
            public void onFail(String errCode, String msg) {
                ToastUtil.showToast(context, "code:" + errCode + "msg:" + msg);
            }
        });
    }

    /**
     * Type 0 sends to a single chat (WXSceneSession) and any other value sends to the timeline.
     * Nothing is sent when WeChat is not installed.
     */
    private void weChatShare(int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还未安装微信客户端呢");
            return;
        }
        // Shares a web page link taken from the app's share URLs, with a fixed title and
        // description and a thumbnail decoded from icon_share_logo.
        ShareUrlsBean shareUrls = ModuleBaseApplication.getInstance().getShareUrls();
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareUrls.getInvite_share();
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = "用最少的钱，贷更多的钱";
        msg.description = "云朵贷推崇客户至上的理念，让您的体验极致贷款服务~";
        msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_logo));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Dims the whole window to 0.3 alpha behind a popup. context must be an Activity, or the cast
     * throws ClassCastException.
     */
    private void lightOff() {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * Restores full alpha. It is called from both the dismiss listeners and the popup buttons.
     */
    private void lightOn() {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * Only code 2017 with RESULT_OK and non-null data is handled. An empty or missing couponsId
     * goes to platformNotDaer; any other value makes getPlatFormFee recalculate the fee with that
     * coupon.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2017) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String couponsId = data.getStringExtra("couponsId");
                    if (TextUtils.isEmpty(couponsId)) {
                        platformNotDaer();
                    } else {
                        getPlatFormFee(couponsId);
                    }
                }
            }
        }
    }

    /**
     * Handles the response the same way as getPlatFormFee, but the request carries only orderId
     * and goes to RECEIVE_PLAT_FORMNOT_DAER.
     */
    private void platformNotDaer() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_PLAT_FORMNOT_DAER, params, new HttpRequestCallBack(ServiceFeeBean.class) {
            @Override
            public void onSuccess(Object object, String msg) {
                ServiceFeeBean bean = (ServiceFeeBean) object;
                if (popupView != null) {
                    popupData(bean);
                }
            }

            @Override
            public void onFail(String errCode, String msg) {
                ToastUtil.showToast(context, "code:" + errCode + "msg:" + msg);
            }
        });
    }

    /**
     * Prints the result of MoneyUtils.decimal2ByUp applied to 3E7 as plain text, with trailing
     * zeros stripped.
     */
    public static void main(String[] args) {
        BigDecimal bigDecimal = MoneyUtils.decimal2ByUp(new BigDecimal(3E7));
        System.out.println("calculateFee==========" + bigDecimal.stripTrailingZeros().toPlainString());
    }

    private boolean masterOrderUse;

    /**
     * Each raw amount is divided by 100 with MoneyUtils.divide2ByUp before display. The shown
     * calculation multiplies loan by ratio through doubles: completedLoan 500000 and ratio 150
     * become 5000 and 1.5, which displays as "5000*1.5=7500".
     */
    private void popupData(ServiceFeeBean bean) {
        BigDecimal completedLoan = MoneyUtils.divide2ByUp(new BigDecimal(bean.getCompletedLoan()), new BigDecimal(100));
        masterOrderUse = bean.isMasterOrderUse();
        txt_product_name.setText(bean.getProductName());
        txt_credit_type.setText(bean.getCreditType());
        txt_completed_loan.setText(toPlainString(completedLoan));
        txt_service_fee_type.setText(bean.getServiceFeeType());
        BigDecimal actualFeeI = MoneyUtils.divide2ByUp(new BigDecimal(bean.getActualFee()), new BigDecimal(100));
        BigDecimal ratioI = MoneyUtils.divide2ByUp(new BigDecimal(bean.getRatio()), new BigDecimal(100));
        BigDecimal calculateFeeI = MoneyUtils.decimal2ByUp(new BigDecimal(completedLoan.doubleValue() * ratioI.doubleValue()));
        // longValue drops the fraction, so a fee of 123.45 is stored as 123 for the coupon picker.
        actualFee = actualFeeI.longValue();
        txt_actual_fee.setText(toPlainString(actualFeeI));
        txt_service_calculate_fee.setText(toPlainString(completedLoan) + "*" + toPlainString(ratioI) + "=" + toPlainString(calculateFeeI));
        if (TextUtils.isEmpty(bean.getExistCoupons())) {
            txt_service_ticket.setText("暂无卡券");
            txt_service_discount.setText("(暂无优惠)");
        } else {
            txt_service_ticket.setText(bean.getExistCoupons());
            String priceAvailable = MoneyUtils.conversion(MoneyUtils.divide2ByUp(new BigDecimal(bean.getPriceAvailable()), new BigDecimal(100)).doubleValue());
            // When priceOff is 0, the discount is shown from percentOff divided by 10, so 85
            // displays as 8.5折. Otherwise priceOff divided by 100 is shown as a fixed amount.
            if (bean.getPriceOff() == 0) {
                BigDecimal percentOff = MoneyUtils.divide1ByUp(new BigDecimal(bean.getPercentOff()), new BigDecimal(10));
                txt_service_discount.setText("(满" + priceAvailable + "W享" + toPlainString(percentOff) + "折)");
            } else {
                BigDecimal priceOff = MoneyUtils.divide2ByUp(new BigDecimal(bean.getPriceOff()), new BigDecimal(100));
                txt_service_discount.setText("(满" + priceAvailable + "W抵" + toPlainString(priceOff) + "元)");
            }
        }
        BigDecimal discountAmount = MoneyUtils.divide2ByUp(new BigDecimal(bean.getDiscountAmount()), new BigDecimal(100));
        BigDecimal finalFee = MoneyUtils.divide2ByUp(new BigDecimal(bean.getFinalFee()), new BigDecimal(100));
        txt_discount_amt.setText(toPlainString(discountAmount));
        txt_final_fee.setText(toPlainString(finalFee));
    }

    /**
     * stripTrailingZeros alone can give exponent form, such as 7.5E+3 for 7500.00, and
     * toPlainString turns that back into "7500".
     */
    private String toPlainString(BigDecimal toPlain) {
        return toPlain.stripTrailingZeros().toPlainString();
    }
}
