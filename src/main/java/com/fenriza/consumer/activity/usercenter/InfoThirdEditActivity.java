/*
 * Final step of loan info editing: it builds groups of selectable attributes from a dictionary
 * request, then merges the user's choices with the JSON passed in under "data" and submits
 * everything in one save. `getDictUserInfoByType` adds one `MatchingThirdItemView` per dictionary
 * group. On the button, `addUserInfoByDict` validates those views and adds the selections as
 * "third". `addUserInfoAll` then turns the first, second and third parts into a list and posts the
 * request. On success it updates the cached user's status flags, stores the new order id and posts
 * an `OrderStatusEvent`. It then closes, opens the chat screen or moves to
 * `MatchingLoadingActivity`, depending on the mode.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.ReleaseApplication;
import com.fenriza.consumer.activity.matching.MatchingLoadingActivity;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingThirdItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1.编辑详情
 * 2.第一次保存数据多接口
 */
public class InfoThirdEditActivity extends BaseActivity {

    private TitleView title_view;

    private Button btn_next;
    private LinearLayout view_bottom;
    private LinearLayout view_item_par;
    /**
     * Chat partner id from the "extraUserId" extra; mode "3" passes it on to `ChatActivity`.
     */
    private String eaUserName = "";
    private String realName = "";
    private String salesId = "";
    private String orderId = "";
    /**
     * `addUserInfoByDict` parses this as a JSON object, and `addUserInfoAll` reads its "first" and
     * "second" objects.
     */
    private String data = ""; // 传入的上一步或者属性信息
    /**
     * Modes "2" and "3" relabel the button and change where a successful save leads.
     */
    private String type = "0";// 0不编辑，1编辑跳下一步2编辑返回列表

    @Override
    public int getContentViewId() {
        return R.layout.activity_info_third_edit;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        view_bottom = findViewByIds(R.id.view_bottom);
        view_item_par = findViewByIds(R.id.view_item_par);
    }

    @Override
    public void init(Bundle bundle) {

        if (bundle != null) {
            eaUserName = bundle.getString("extraUserId", "");
            realName = bundle.getString("realName", "");
            orderId = bundle.getString("orderId", "");
            salesId = bundle.getString("salesId", "");
            data = bundle.getString("data", "");
            type = bundle.getString("type", "0");
        }

        if ("0".equals(type)) {

        } else {
            // Editing modes show the bottom bar that holds the button.
            view_bottom.setVisibility(View.VISIBLE);
            if ("2".equals(type) || "3".equals(type)){
                btn_next.setText("选定经理人");
            }
        }


        getDictUserInfoByType();
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                KeyboardUtil.hideKeyBord(btn_next);
                addUserInfoByDict();
            }
        });
    }

    /**
     * 获取字典表根据 类型，选择大类下面的信息
     */
    private void getDictUserInfoByType() {
        showProgress();
        HashMap<String, Object> info = new HashMap<>();
        // Dictionary type "2"; the same value is sent back as the "type" of the third part.
        info.put("type", "2");
        RequestUtil.getInstance().get(ConfigServer.METHOD_SELECTUSERDICTBYTYPE, info,
                new HttpRequestCallBack(DictBean.class, true) {
                    @Override
                    public void onFail(String errCode, String errDesc) {
                        dismissProgress();
                        showToast(errDesc);
                    }

                    @Override
                    public void onSuccess(Object result, String successMsg) {
                        ArrayList<DictBean> arrayList = (ArrayList<DictBean>) result;
                        // The progress indicator closes only after every group view is built.
                        for (int i = 0; i < arrayList.size(); i++) {
                            initMatchingItemView(arrayList.get(i));
                        }
                        dismissProgress();
                    }
                });
    }

    private void initMatchingItemView(DictBean dictBean) {
        // Groups with no children get no view, so they are neither shown nor validated.
        if (dictBean.getChildren().size() > 0) {
            // Views allow selection only outside mode "0".
            MatchingThirdItemView matchingItemView = new MatchingThirdItemView(activity, !"0".equals(type), type);
            matchingItemView.initViewData(dictBean.getChildren(), dictBean.getName());
            view_item_par.addView(matchingItemView);
        }
    }

    private ArrayList<DictBean> getSelected() {
        ArrayList<DictBean> dictBeen = new ArrayList<>();
        for (int i = 0; i < view_item_par.getChildCount(); i++) {
            View view = view_item_par.getChildAt(i);
            if (view instanceof MatchingThirdItemView){
                dictBeen.addAll(((MatchingThirdItemView) view).getSelectedItem());
            }
        }
        String values = "";
        for (int i = 0; i < dictBeen.size(); i++) {
            // Empties each selected entry's children so it is sent flat, without its sub-tree;
            // this changes the beans returned by the item views.
            dictBeen.get(i).setChildren(new ArrayList<DictBean>());
            // `values` only feeds the log line below.
            values += "\n" + dictBeen.get(i).getName();
        }
        LogUtil.i("所有===选中个数====" + GsonUtil.listBean2json(dictBeen));
        LogUtil.i("所有===选中名字====" + values);
        return dictBeen;
    }

    /**
     * 只有编辑保存会调用
     */
    private void addUserInfoByDict() {
        // A failing item view stops the save before any progress indicator or request.
        if (!checkDataItem()) {
            return;
        }
        showProgress();
        HashMap<String, Object> info = new HashMap<>();
        try {
            info.put("sysDict", new JSONArray(GsonUtil.listBean2json(getSelected())));
            info.put("type", "2");
            // Throws if `data` is empty or not valid JSON; the catch then hides the progress
            // indicator and asks the user to fill the form in again.
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.put("third", new JSONObject(info));

            Bundle bundle = new Bundle();
            bundle.putString("data", jsonObject.toString());
            addUserInfoAll(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            showToast("数据异常，请重新填写");
        }
    }


    /**
     * 检测数据
     */
    public boolean checkDataItem() {
        for (int i = 0; i < view_item_par.getChildCount(); i++) {
            View view = view_item_par.getChildAt(i);
            if (view instanceof MatchingThirdItemView) {
                if (!((MatchingThirdItemView) view).checkData()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 保存所有信息
     */
    private void addUserInfoAll(JSONObject jsonObject) {
        showProgress();
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        HashMap<String, Object> info = new HashMap<>();
        try {
            JSONObject first = jsonObject.optJSONObject("first");
            JSONObject second = jsonObject.optJSONObject("second");
            JSONObject third = jsonObject.optJSONObject("third");

            // The parts are removed from the top level and re-added as one array, ordered first,
            // second, third.
            jsonObject.remove("first");
            jsonObject.remove("second");
            jsonObject.remove("third");

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(first);
            jsonArray.put(second);
            jsonArray.put(third);
            jsonObject.put("listUserInfoAddByDictReq", jsonArray);
            // The remaining top-level keys of `data` become the request body, plus the ids,
            // location and the purpose stored by the start screen.
            info = OrgJsonUtil.jsonObject2Map(jsonObject);
            info.put("salesId", salesId);
            info.put("orderId", this.orderId);
            info.put("adCode", locationBean.getAdCode());
            info.put("cityCode", locationBean.getCityCode());
            info.put("loansAreUsedFor", ReleaseApplication.getInstance().loansAreUsedFor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_ADDUSERINFOALL, info,
                new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String successMsg) {
                dismissProgress();
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                // Marks all three info sections as filled in the cached user.
                userInfoBean.setBaseInfoStatus("1");
                userInfoBean.setAssetInfoStatus("1");
                userInfoBean.setCreditInfoStatus("1");
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);

                Bundle bundle = new Bundle();
                bundle.putString("data", jsonObject.toString());
                String orderId = OrgJsonUtil.optString((String) result, "orderId", "");
                // Saves the new order id in `SPUtils` under the user id as key.
                SPUtils.putString(activity, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(), orderId);
                bundle.putString("orderId", orderId);
                // The result and the event are set before the branch, so every success path
                // reports them.
                setResult(RESULT_OK);
                EventBusUtils.post(new OrderStatusEvent(2));
                // Mode "2" just closes. Mode "3" opens the chat with the same partner and the new
                // order id, then closes. Other modes move to `MatchingLoadingActivity` with the
                // data and order id.
                if ("2".equals(type)) {
                    ModuleBaseApplication.getInstance().setIsSend(true);
                    IntentUtil.finish(activity);
                } else if("3".equals(type)){
                    ModuleBaseApplication.getInstance().setIsSend(true);
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("extraUserId", eaUserName);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("realName", realName);
                    startActivity(intent);
                    IntentUtil.finish(activity);
                } else {
                    IntentUtil.gotoActivityAndFinish(activity,
                            MatchingLoadingActivity.class, bundle);
                }
            }

            @Override
            public void onFail(String errCode, String errDesc) {
                dismissProgress();
                showToast(errDesc);
            }
        });
    }


}
