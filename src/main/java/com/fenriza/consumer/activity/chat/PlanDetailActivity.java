/*
 * Shows the loan plans returned for one order and lets the user confirm a selection. init reads
 * orderId and name from the extras, binds an adapter to the shared beans list, adds a
 * PlanDetailProductView under view_parent_detail and then requests the plan list; on success the
 * first plan is loaded into the product view. Tapping a row shows that plan in the product view
 * and marks the row in the adapter. The confirm button posts the ids the product view reports as
 * selected, and on success returns a JSON summary to the caller with result -1 (RESULT_OK) and
 * closes.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.AutoBgImageView;
import com.peldetra.modulecommon.widget.view.CustomRequestResultView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PlanDetailAdapter;
import com.fenriza.consumer.bean.PlanDetailBean;
import com.fenriza.consumer.view.PlanDetailProductView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 方案详情
 */

public class PlanDetailActivity extends BaseActivity implements PlanDetailProductView.PlanDetailSelected {
    private AutoBgImageView img_left;
    private ListView listView;
    private Button btn_code_login;
    private LinearLayout linear_content;

    /**
     * Defaults stay in effect when extras are null or lack the key; name is echoed back unchanged
     * in the result JSON built by confirmPlan.
     */
    private String orderId ="";
    private String name = "[贷款方案]";
    /**
     * The adapter keeps this same list instance, so responses refill it in place with clear and
     * addAll; assigning a new list would leave the adapter showing stale rows.
     */
    private ArrayList<PlanDetailBean.PlansBean> beans;
    private PlanDetailAdapter mAdapter;
    private LinearLayout view_parent_detail;
    /**
     * Created in init and released in onDestroy; the confirm button reads the selected ids from
     * it.
     */
    private PlanDetailProductView productView;
    @Override
    protected void findViews() {
        img_left=findViewByIds(R.id.img_left);
        listView=findViewByIds(R.id.listView);
        btn_code_login=findViewByIds(R.id.btn_code_login);
        linear_content=findViewByIds(R.id.linear_content);
        view_parent_detail=findViewByIds(R.id.view_parent_detail);
    }

    @Override
    protected void init(Bundle extras) {
        if(extras!=null){
            orderId = extras.getString("orderId", "");
            name = extras.getString("name", "[贷款方案]");
        }
        beans = new ArrayList<>();
        mAdapter = new PlanDetailAdapter(activity,beans);
        listView.setAdapter(mAdapter);

        productView = new PlanDetailProductView(activity);
        productView.setPlanDetailSelected(this);
        view_parent_detail.addView(productView);

        orderPlanList();
    }

    @Override
    protected void widgetListener() {
        img_left.setOnClickListener((v)-> IntentUtil.finish(activity));
        btn_code_login.setOnClickListener((v)->{
            // An empty selection only shows a toast and sends nothing; otherwise the selected ids
            // are copied into a String[] because confirmPlan sends them as an array field.
            if(productView.getOrderPlanIdList().size() > 0) {
                String[] ids = new String[productView.getOrderPlanIdList().size()];
                for (int i = 0; i < productView.getOrderPlanIdList().size(); i++) {
                    ids[i] = productView.getOrderPlanIdList().get(i);
                }
                confirmPlan(ids);
            } else {
                showToast("请选择方案~");
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes beans directly, which is the adapter's backing list, so a row and
            // its plan always match.
            PlanDetailBean.PlansBean plansBean=beans.get(position);
            productView.initViewData(plansBean);
            // The tapped index goes to the adapter before the redraw so the rows reflect the new
            // choice.
            mAdapter.setPosition(position);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void orderPlanList(){
        showProgress();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.ORDER_PLAN_LIST,map, new HttpRequestCallBack(PlanDetailBean.class) {
            @Override
            public void onSuccess(Object data, String message) {
                PlanDetailBean planDetailBean = (PlanDetailBean) data;
                // The cast needs getPlans to return an ArrayList at runtime; any other List type
                // would throw ClassCastException here.
                ArrayList<PlanDetailBean.PlansBean> lists = (ArrayList<PlanDetailBean.PlansBean>) planDetailBean.getPlans();
                beans.clear();
                beans.addAll(lists);
                // Only a non-empty list shows the content area and preloads plan 0 into the
                // product view; the adapter's position is not set here, so no row is marked until
                // the user taps one.
                if(beans.size()>0){
                    setNoData(false);
                    PlanDetailBean.PlansBean plansBean = beans.get(0);
                    mAdapter.notifyDataSetChanged();
                    productView.initViewData(plansBean);
                }else{
                    setNoData(true);
                }
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                // A failed request is shown as the same empty state as an empty list, with the
                // code and message in a toast.
                setNoData(true);
                showToast("code:"+code+"msg:"+msg);
            }
        });
    }

    private void confirmPlan(String[] param){
        showProgress();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        // Sent in the JSON body as an array next to the order id.
        map.put("orderPlanIds",param);
        RequestUtil.getInstance().postJson(ConfigServer.ORDER_PLAN_CONFIRM_PLAN,map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String message) {
                // On success the caller receives a JSON string holding the order id, the plan
                // name, two status texts of "已确认" and the current time formatted as "yyyy-MM-dd
                // HH:mm" (minute precision).
                Intent intent = new Intent();
                HashMap<String, Object> isPlanTrusMap = new HashMap<>();
                isPlanTrusMap.put("orderId",orderId);
                isPlanTrusMap.put("name",name);
                isPlanTrusMap.put("currentSendStatusText","已确认");
                isPlanTrusMap.put("currentStatus","已确认");
                isPlanTrusMap.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));
                intent.putExtra("data", OrgJsonUtil.map2JsonStr(isPlanTrusMap));
                setResult(-1, intent);
                finish();
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast("code:"+code+"msg:"+msg);
            }
        });
    }

    /**
     * The result view is found by its tag inside viewParent, its button is hidden, and exactly one
     * of it and linear_content stays visible; the empty-state image and text are set on every
     * call.
     */
    private void setNoData(boolean isNoData) {
        CustomRequestResultView customRequestResultView = (CustomRequestResultView)viewParent.findViewWithTag("CustomRequestResultView");
        customRequestResultView.setBtnVisible(false);
        if (isNoData) {
            customRequestResultView.setVisibility(View.VISIBLE);
            linear_content.setVisibility(View.GONE);
        } else {
            customRequestResultView.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
        }
        customRequestResultView.setImg(R.drawable.pic_cat_empty);
        customRequestResultView.setTxt("暂无方案，请与业务员保持沟通~");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_plan_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(productView != null) {
            view_parent_detail.removeView(productView);
            productView = null;
        }
    }

    /**
     * Callback from the product view; the position is ignored and the list is only redrawn so the
     * rows reflect the change.
     */
    @Override
    public void setSelected(int position) {
        mAdapter.notifyDataSetChanged();
    }
}
