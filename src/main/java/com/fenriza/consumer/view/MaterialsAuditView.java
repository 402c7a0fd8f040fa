/*
 * Builds a screen for uploading an order's required materials. It shows one MaterialsItemView per
 * item, plus a tip row for a "其他" remark. Clicking the button passes a fast-click guard and opens
 * a confirmation dialog. Confirming asks every item view to validate, gathers their image entries
 * into a sorted map, turns them into a JSON list and posts it to ConfigServer.SAVE_MATERIAL. On
 * success the hosting Activity finishes with a result. The host must call setOrderId before
 * uploading and forward photo results through onActivityResult so the item views receive their
 * images.
 */
package com.fenriza.consumer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.view.CustomRequestResultView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MaterialsAlreadyUploadBean;
import com.fenriza.consumer.bean.MaterialsBean;
import com.fenriza.consumer.bean.MaterialsTempBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialsAuditView extends BaseViewGroup {

    private Button btn_login;
    private LinearLayout view_item_parent;
    /**
     * Set through setOrderId and written into every uploaded entry and into the success result;
     * stays null if the host never sets it.
     */
    private String orderId;

    private TextView materials_tip;

    /**
     * The last non-empty "其他" remark seen by initViewData, sent unchanged with every uploaded
     * entry; initViewAlreadyData never sets it.
     */
    private String remark = "";
    /**
     * Row holding materials_tip; it is shown only while a "其他" remark has text.
     */
    private LinearLayout linear_btn;

    public MaterialsAuditView(Context context) {
        super(context);
    }


    public MaterialsAuditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialsAuditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }


    @Override
    public void findViews() {
        btn_login = findViewByIds(R.id.btn_login);
        linear_btn = findViewByIds(R.id.linear_btn);
        materials_tip = findViewByIds(R.id.materials_tip);
        view_item_parent = findViewByIds(R.id.view_item_parent);
        RelativeLayout relativeLayout = findViewByIds(R.id.view_item_root);
        // Makes the root at least as tall as the screen minus the status bar and 101dp. At density
        // 3, with a 1920px screen and a 60px status bar, that is 1920 − 60 − 303 = 1557px.
        relativeLayout.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(101f));
    }

    @Override
    public void widgetListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped so only one confirmation dialog opens.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                showDialog();

            }
        };
        btn_login.setOnClickListener(onClickListener);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_materials_audit;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    /**
     * Keeps only selected beans and renames a selected "备注" bean to "其他" on the caller's own
     * object, which is why later checks look for "其他". An empty result shows the no-data view and
     * hides the upload button. Item views are appended to view_item_parent without clearing it
     * first.
     */
    public void initViewData(ArrayList<MaterialsBean> arrayList) {
        ArrayList<MaterialsBean> tempList = new ArrayList<>();

        for (MaterialsBean bean : arrayList) {
            if (bean.isSelected()) {
                if ("备注".equals(bean.getName())) {
                    bean.setName("其他");
                    tempList.add(bean);

                } else {
                    tempList.add(bean);
                }
            }
        }
        setNoData(tempList.size() > 0 ? false : true);
        btn_login.setVisibility(tempList.size() > 0 ? View.VISIBLE : View.GONE);

        for (MaterialsBean bean : tempList) {
            initMaterialsItemView(bean, view_item_parent);

            // The tip row is hidden only while no remark has been found, so an earlier remark keeps
            // it shown. The remark that is uploaded keeps the last non-empty "其他" remark.
            if ("其他".equals(bean.getName()) && !TextUtils.isEmpty(bean.getRemarks())) {
                remark = "" + bean.getRemarks();
                materials_tip.setText("" + bean.getRemarks());
                linear_btn.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(remark)) {
                linear_btn.setVisibility(View.GONE);
            }
        }
    }

    private void setNoData(boolean isNoData) {
        CustomRequestResultView noDataView = (CustomRequestResultView) viewParent.
                findViewWithTag("CustomRequestResultView");

        if (isNoData) {
            noDataView.setVisibility(VISIBLE);
        } else {
            noDataView.setVisibility(GONE);
        }

    }

    /**
     * The item view is created before the null check, but a null bean's view is never added, so it
     * is discarded.
     */
    private void initMaterialsItemView(MaterialsBean bean, ViewGroup parent) {

        MaterialsItemView view = new MaterialsItemView(context);
        if (bean != null) {
            view.initViewData(bean);
            parent.addView(view);
        }

    }


    /**
     * Shows materials that were already uploaded, so the upload button is hidden. Each bean gets
     * one item view, and its image entries are scanned for a "其他" remark to fill the tip row.
     */
    public void initViewAlreadyData(ArrayList<MaterialsAlreadyUploadBean> arrayList) {

        btn_login.setVisibility(View.GONE);

        for (MaterialsAlreadyUploadBean bean : arrayList) {
            initMaterialsAlreadyItemView(bean, view_item_parent);
            for (MaterialsAlreadyUploadBean.ImgListBean imgListBean : bean.getImgList()) {
                // As in initViewData, the tip row is hidden only while no remark has been shown.
                if ("其他".equals(imgListBean.getMaterialName()) && !TextUtils.isEmpty(imgListBean.getRemark())) {
                    materials_tip.setText("" + imgListBean.getRemark());
                    linear_btn.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(materials_tip.getText())) {
                    linear_btn.setVisibility(View.GONE);
                }

            }
        }
    }


    private void initMaterialsAlreadyItemView(MaterialsAlreadyUploadBean bean, ViewGroup parent) {
        MaterialsItemView view = new MaterialsItemView(context);
        view.initViewAlreadyData(bean);
        parent.addView(view);
    }


    /**
     * Codes other than take-photo and choose-photo are ignored. Every MaterialsItemView child
     * receives the same result, and each one decides whether it applies.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are forwarded to the item views
        if (requestCode == CommonConstant.REQUEST_CODE_TAKE_PHOTO || requestCode == CommonConstant.REQUEST_CODE_CHOSE_PHOTO) {
            for (int i = 0; i < view_item_parent.getChildCount(); i++) {
                View view = view_item_parent.getChildAt(i);
                if (view instanceof MaterialsItemView) {
                    ((MaterialsItemView) view).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The left button "再看看" only dismisses. The coloured "确定无误" button dismisses and then starts
     * the upload, so the upload never runs unless the user confirms.
     */
    private void showDialog() {
        DialogUtil.showMessageDg(context, "提示", "材料真实性将决定您的初审结果，请确认材料真实有效性才能上传哦~", "再看看",
                StringUtil.makeColorText("确定无误", "#DBC982"),
                new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int id, Object obj) {
                        dialog.dismiss();
                    }
                },
                new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int id, Object obj) {
                        dialog.dismiss();

                        uploadData();
                    }
                }, Gravity.START);
    }


    /**
     * 上传图片
     */
    private void uploadData() {
        // Nothing is sent if any item view fails its own check.
        if (!checkData()) {
            return;
        }
        JSONObject orderSubmitObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = null;

            // Keys come from each item view's getNames. Entries arrive in the TreeMap's key order.
            for (Map.Entry<String, Object> entry : getItemImages().entrySet()) {
                MaterialsTempBean bean = ((MaterialsTempBean) entry.getValue());
                jsonObject = new JSONObject();
                jsonObject.put("imgName", bean.getUrl());
                // Removes as many trailing characters as the position has digits when the position
                // is below 100. A key "A12" with position 12 becomes "A", and "A3" with position 3
                // also becomes "A".
                if (bean.getPosition() >= 10) {
                    jsonObject.put("materialName", entry.getKey().substring(0, entry.getKey().length() - 2));
                } else {
                    jsonObject.put("materialName", entry.getKey().substring(0, entry.getKey().length() - 1));
                }
                jsonObject.put("orderId", orderId);
                jsonObject.put("saleId", "0");
                jsonObject.put("remark", remark);
                jsonObject.put("sort", bean.getSort());
                jsonObject.put("sysDictId", bean.getId());
                jsonArray.put(jsonObject);
            }
            orderSubmitObject.put("materialImgReqList", jsonArray);
        } catch (JSONException e) {
            // If a put throws, the stack trace is printed and the post still goes out with
            // whatever was built so far.
            e.printStackTrace();
        }
        showProgress();
        // The JSON object is converted to a map because postJson takes a map body.
        HashMap<String, Object> map = OrgJsonUtil.jsonObject2Map(orderSubmitObject);
        RequestUtil.getInstance().postJson(ConfigServer.SAVE_MATERIAL, map,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object o, String msg) {
                        // The progress indicator opened before the post is closed on both success
                        // and failure.
                        dismissProgress();
                        // Builds the result the caller receives under the "data" extra: orderId, a
                        // fixed step name and status, and the current time as "yyyy-MM-dd HH:mm".
                        // It then casts context to Activity, sets RESULT_OK and finishes it; any
                        // exception is only printed.
                        try {
                            Intent intent = new Intent();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("orderId", orderId);
                            jsonObject.put("name", "材料需求");
                            jsonObject.put("content", "已填写");
                            jsonObject.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));
                            intent.putExtra("data", jsonObject.toString());
                            ((Activity) context).setResult(Activity.RESULT_OK, intent);
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        // Shows the raw failure code and message, for example "code:500msg:error".
                        showToast("code:" + code + "msg:" + msg);
                    }
                });

    }


    /**
     * Returns false at the first item view that fails. Children that are not item views are
     * skipped, and an empty parent returns true.
     */
    private boolean checkData() {
        boolean flag = true;

        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (view instanceof MaterialsItemView) {
                if (!((MaterialsItemView) view).checkData()) {
                    flag = false;
                    break;
                }
            }
        }


        return flag;
    }


    /**
     * The TreeMap orders keys by natural string order. Because of putAll, a key repeated in a
     * later child overwrites the earlier entry.
     */
    public Map<String, Object> getItemImages() {
        Map<String, Object> map = new TreeMap<>();

        for (int index = 0; index < view_item_parent.getChildCount(); index++) {

            View view = view_item_parent.getChildAt(index);
            if (view instanceof MaterialsItemView) {
                map.putAll(((MaterialsItemView) view).getNames());
            }

        }
        return map;
    }


}
