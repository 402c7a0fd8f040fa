/*
 * Shows the face-to-face signing materials for an order, and the bank card tied to it, in a
 * MaterialsFaceSignView. init starts two independent requests, one for materials of type "1" and
 * one for the card, and each fills its part of the view when it returns. When a screen opened with
 * request code 2016 returns OK, the card is fetched again so the view shows the current card.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;
import com.fenriza.consumer.bean.MaterialsFaceToFaceBean;
import com.fenriza.consumer.view.MaterialsFaceSignView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 面签材料
 */

public class MaterialsFaceToFaceActivity extends BaseActivity {

    private String orderId = "";
    private LinearLayout linear_view;
    private MaterialsFaceSignView materialsFaceSignView;


    @Override
    public void findViews() {
        linear_view = findViewByIds(R.id.linear_view);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_materials_face_to_face;
    }

    @Override
    public void widgetListener() {

    }

    @Override
    public void init(Bundle extras) {
        if (extras != null) {
            orderId = extras.getString("orderId", "");
        }
        materialsFaceSignView = new MaterialsFaceSignView(activity);
        // The order id is set before the view is attached and before any data arrives.
        materialsFaceSignView.setOrderId(orderId);
        linear_view.addView(materialsFaceSignView);
        loadData();
        // true marks the first load, which also writes the card number into the view's notes.
        getCardByOrderId(true);
    }

    /**
     * 获取面签材料
     */
    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("type", "1");
        RequestUtil.getInstance().postJson(ConfigServer.GET_DEMAND_MATERIAL_BYODERANDTYPE,
                map,
                new HttpRequestCallBack(MaterialsFaceToFaceBean.class,true) {
                    @Override
                    public void onSuccess(Object response, String desc) {
                        ArrayList<MaterialsFaceToFaceBean> list = (ArrayList<MaterialsFaceToFaceBean>) response;
                        // The list is handed over as returned, with no null or size check here.
                        materialsFaceSignView.initViewData(list);
                        dismissProgress();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showToast(msg);
                        dismissProgress();
                    }

                });

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the card is refreshed only after an OK
        // result.
        if (resultCode != RESULT_OK) {
            return;
        }
        /**
         * 银行卡
         */
        if (requestCode == 2016) {
            getCardByOrderId(false);
        }
    }

    /**
     * 查询银行卡信息
     */
    private void getCardByOrderId(final boolean flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.GET_CARD_BY_ORDERID,
                map,
                new HttpRequestCallBack(BankCardListBean.class,true) {
                    @Override
                    public void onSuccess(Object response, String desc) {
                        ArrayList<BankCardListBean> bankCardListBeanArrayList = (ArrayList<BankCardListBean>) response;
                        // Only the first card in the reply is used; a null or empty reply leaves
                        // the shown card unchanged.
                        if (bankCardListBeanArrayList != null && bankCardListBeanArrayList.size() > 0) {
                            String bankName = bankCardListBeanArrayList.get(0).getBankName();
                            String cardNo = bankCardListBeanArrayList.get(0).getCardNo();
                            materialsFaceSignView.initViewBankInfo(bankName, cardNo);
                            if (flag) {
                                materialsFaceSignView.setNotesCardNo(cardNo);
                            }
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showToast(msg);
                        dismissProgress();
                    }

                });

    }
}
