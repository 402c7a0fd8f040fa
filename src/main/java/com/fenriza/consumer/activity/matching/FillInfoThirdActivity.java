/*
 * Runs the last page of the matching form: it loads dictionary entries of type "2" and shows one
 * MatchingThirdItemView for each entry that has children. On submit it checks every item view,
 * adds the selections under "third" in the JSON received as "data", and posts the whole record.
 * The call chain is init → getDictUserInfoByType → initMatchingItemView, then click →
 * addUserInfoByDict → addUserInfoAll. On success it stores the returned orderId on the user record
 * and in preferences. It then either finishes (type "1") or opens MatchingLoadingActivity.
 */
package com.fenriza.consumer.activity.matching;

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
import com.fenriza.consumer.R;
import com.fenriza.consumer.ReleaseApplication;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingThirdItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FillInfoThirdActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_fill_info_third;
    }

    private TitleView title_view;
    private Button btn_next;
    private LinearLayout view_item_par;

    private String salesId = "";
    private String orderId = "";
    private String data = "";
    /**
     * "1" relabels the button and makes a successful submit finish this page instead of opening
     * MatchingLoadingActivity.
     */
    private String type = "0";

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        view_item_par = findViewByIds(R.id.view_item_par);
    }

    @Override
    public void init(Bundle extras) {
        if (extras != null) {
            orderId = extras.getString("orderId", "");
            salesId = extras.getString("salesId", "");
            data = extras.getString("data", "");
            type = extras.getString("type", "0");
        }
        if("1".equals(type)){
            btn_next.setText("选定经理人");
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
                KeyboardUtil.hideKeyBord(FillInfoThirdActivity.this.btn_next);
                addUserInfoByDict();
            }
        });
    }

    private void getDictUserInfoByType() {
        // The progress dialog stays up until either callback dismisses it.
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "2");
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETDICTUSERINFOBYTYPE, params, new HttpRequestCallBack(DictBean.class, true) {
            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }

            @Override
            public void onSuccess(Object obj, String msg) {
                // The callback is built with DictBean.class, and this branch treats the result as
                // a list of those beans.
                ArrayList<DictBean> arrayList = (ArrayList<DictBean>) obj;
                for (int i = 0; i < arrayList.size(); i++) {
                    // Item views are added in the order the server returns the entries.
                    initMatchingItemView(arrayList.get(i));
                }
                dismissProgress();
            }
        });
    }

    private void initMatchingItemView(DictBean dictBean) {
        // Entries with an empty children list get no view, so they can never be checked or
        // selected.
        if (dictBean.getChildren().size() > 0) {
            MatchingThirdItemView matchingThirdItemView = new MatchingThirdItemView(activity);
            matchingThirdItemView.initViewData(dictBean.getChildren(), dictBean.getName());
            view_item_par.addView(matchingThirdItemView);
        }
    }

    /**
     * Gathers the selections of every item view in view order. Each selected bean's children are
     * replaced with an empty list, so only the entry itself is serialized into sysDict. The joined
     * names are built only for logging.
     */
    private ArrayList<DictBean> getSelected() {
        ArrayList<DictBean> arrayList = new ArrayList<>();
        int childCount = view_item_par.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = view_item_par.getChildAt(i);
            if (childView instanceof MatchingThirdItemView) {
                MatchingThirdItemView matchingThirdItemView = ((MatchingThirdItemView) childView);
                ArrayList<DictBean> selectedItem = matchingThirdItemView.getSelectedItem();
                arrayList.addAll(selectedItem);
            }
        }
        String names = "";
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setChildren(new ArrayList<DictBean>());
            names += "\n" + arrayList.get(i).getName();
        }

        LogUtil.i("所有===选中个数====" + GsonUtil.listBean2json(arrayList));
        LogUtil.i("所有===选中名字====" + names);
        return arrayList;
    }

    /**
     * Validation runs before the progress dialog, so a failed check leaves no dialog to dismiss.
     */
    private void addUserInfoByDict() {
        boolean isCheckOk = checkDataItem();
        if (!isCheckOk) {
            return;
        }

        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("sysDict", new JSONArray(GsonUtil.listBean2json(getSelected())));
            params.put("type", "2");
            // The "data" default is "", which makes this parse throw; the catch below then
            // dismisses progress and asks the user to fill the form again.
            JSONObject jsonObject = new JSONObject(data);
            // Adds {sysDict: [...], type: "2"} under "third" next to the keys the earlier pages
            // put in data.
            jsonObject.put("third", new JSONObject(params));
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
     * Same rule as on the start page: only MatchingThirdItemView children are checked, it stops at
     * the first failure, and it returns true when none fail.
     */
    public boolean checkDataItem() {
        boolean isCheckOk = false;
        int childCount = view_item_par.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = view_item_par.getChildAt(i);
            if (childView instanceof MatchingThirdItemView) {
                MatchingThirdItemView itemView = (MatchingThirdItemView) childView;
                isCheckOk = itemView.checkData();
                if (!isCheckOk) {
                    return isCheckOk;
                }
            }
        }
        return true;
    }

    /**
     * Moves the first, second and third objects out of the top level into one
     * listUserInfoAddByDictReq array in that order. For example,
     * {"money":"10","first":A,"second":B,"third":C} becomes
     * {"money":"10","listUserInfoAddByDictReq":[A,B,C]}. It then flattens the result to a map and
     * adds the ids, location and the purpose saved by the start page.
     */
    private void addUserInfoAll(JSONObject jsonObject) {
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        try {
            JSONObject first = jsonObject.optJSONObject("first");
            JSONObject second = jsonObject.optJSONObject("second");
            JSONObject third = jsonObject.optJSONObject("third");

            jsonObject.remove("first");
            jsonObject.remove("second");
            jsonObject.remove("third");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(first);
            jsonArray.put(second);
            jsonArray.put(third);
            jsonObject.put("listUserInfoAddByDictReq", jsonArray);
            params = OrgJsonUtil.jsonObject2Map(jsonObject);
            params.put("salesId", salesId);
            params.put("orderId", orderId);
            params.put("adCode", locationBean.getAdCode());
            params.put("cityCode", locationBean.getCityCode());
            params.put("loansAreUsedFor",ReleaseApplication.getInstance().loansAreUsedFor);

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_ADDUSERINFOALL, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj, String msg) {
                dismissProgress();
                // Posts OrderStatusEvent(2) on the event bus before the page changes.
                EventBusUtils.post(new OrderStatusEvent(2));
                // The response is read as a JSON string, and orderId falls back to "" when absent.
                // The id is saved in preferences under the current user id and on the user bean.
                String orderId = OrgJsonUtil.optString((String) obj, "orderId", "");
                SPUtils.putString(activity, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(), orderId);
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setOrderId(orderId);
                // All four info statuses are set to "1" on the shared user bean, and the bean is
                // written back to the application.
                userInfoBean.setLoanInfoStatus("1");//贷款信息1已填写0未填写
                userInfoBean.setBaseInfoStatus("1");//基本信息
                userInfoBean.setAssetInfoStatus("1");//资产信息1已填写0未填写
                userInfoBean.setCreditInfoStatus("1");//征信情况1已填写0未填写
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                // Set before either exit so whichever activity opened this page receives
                // RESULT_OK.
                setResult(RESULT_OK);
                if("1".equals(type)){   //不发单，只编辑订单
                    ModuleBaseApplication.getInstance().setIsSend(true);
                    IntentUtil.finish(activity);
                }else{
                    IntentUtil.gotoActivityAndFinish(activity, MatchingLoadingActivity.class, bundle);
                }

            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                // Shows the raw error code and message from the request.
                showToast("code:" + code + "msg:" + msg);
            }
        });
    }
}
