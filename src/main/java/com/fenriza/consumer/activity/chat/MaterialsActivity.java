/*
 * Shows the materials for an order inside a MaterialsAuditView that is added to the layout at
 * startup. With type "1", the default, it first asks for the images already uploaded for the order
 * and shows them. If none of those have a usable name, it falls back to the list of materials
 * still to upload, which is also the path taken directly for any other type. Activity results are
 * handed to the audit view.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.OssFileDownLoadUtil;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MaterialsAlreadyUploadBean;
import com.fenriza.consumer.bean.MaterialsBean;
import com.fenriza.consumer.view.MaterialsAuditView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传材料
 */

public class MaterialsActivity extends BaseActivity {

    private String orderId = "";
    /**
     * Selects the starting request in init; only "1" starts from the already-uploaded images.
     */
    private String type = "1";
    private LinearLayout linear_view;
    private MaterialsAuditView materialsAuditView;

    @Override
    public void findViews() {
        linear_view = findViewByIds(R.id.linear_view);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_materials;
    }

    @Override
    public void widgetListener() {

    }

    @Override
    public void init(Bundle extras) {
        if (extras != null) {
            orderId = extras.getString("orderId", "");
            type = extras.getString("type", "1");
        }
        // The view is created and attached before either request, so both callbacks can fill it.
        materialsAuditView = new MaterialsAuditView(activity);
        linear_view.addView(materialsAuditView);
        if ("1".equals(type)) {
            // 先获取已上传的材料图片
            getMaterialImgByOrder();
        } else {
            // 获取需上传的材料
            getDemandMaterialByOderAndType();
        }

    }

    /**
     * 获取上次已上传图片
     */
    private void getMaterialImgByOrder() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.GET_MATERIAL_IMGBYORDER,
                map,
                new HttpRequestCallBack(MaterialsAlreadyUploadBean.class, true) {
                    @Override
                    public void onSuccess(Object response, String desc) {
                        ArrayList<String> array = new ArrayList<>();
                        ArrayList<MaterialsAlreadyUploadBean> list = (ArrayList<MaterialsAlreadyUploadBean>) response;
                        // Collects the first-image names only to decide which path to take; the
                        // names themselves are not shown. Example: entry A with no images is
                        // skipped, and entry B whose first image has a blank name adds nothing, so
                        // array stays empty and the demand list is requested instead.
                        for (int i = 0; i < list.size(); i++) {
                            // Only the first image of each entry is checked. Entries without
                            // images are skipped.
                            if (list.get(i).getImgList().isEmpty()) {
                                continue;
                            }
                            MaterialsAlreadyUploadBean.ImgListBean imgListBean = list.get(i).getImgList().get(0);
                            if (!TextUtils.isEmpty(imgListBean.getImgName())) {
                                array.add(imgListBean.getImgName());
                            }
                        }
                        if (array.size() > 0) {
                            // The full response is passed on, not just the names collected above.
                            materialsAuditView.initViewAlreadyData(list);
                            materialsAuditView.setOrderId(orderId);
                        } else {
                            //没有上传图片
                            getDemandMaterialByOderAndType();
                        }
                        // On the fallback path a second request is already running, and its own
                        // callback dismisses progress again when it finishes.
                        dismissProgress();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showToast(msg);
                        dismissProgress();
                    }

                });

    }

    /**
     * 获取需上传的材料列表
     */
    private void getDemandMaterialByOderAndType() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // Type "0" asks for the materials to upload; the face-to-face screen sends "1" to the same
        // endpoint.
        map.put("type", "0");
        RequestUtil.getInstance().postJson(ConfigServer.GET_DEMAND_MATERIAL_BYODERANDTYPE,
                map,new HttpRequestCallBack(MaterialsBean.class,true) {
                    @Override
                    public void onSuccess(Object response, String desc) {
                        ArrayList<MaterialsBean> list = (ArrayList<MaterialsBean>) response;
                        // A null or empty reply leaves the view unfilled and only hides the
                        // progress.
                        if (list != null && list.size() > 0) {
                            materialsAuditView.initViewData(list);
                            materialsAuditView.setOrderId(orderId);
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The view gets the result before super does, and the null check covers the time after
        // onDestroy has released it.
        if (materialsAuditView != null) {
            materialsAuditView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OssFileDownLoadUtil.getInstance().getOSSClient(null);
        if (materialsAuditView != null) {
            // The view is detached from the layout and released when the activity is destroyed.
            linear_view.removeView(materialsAuditView);
            materialsAuditView = null;
        }
    }

}
