/*
 * Second questionnaire step, built like the first. It fetches dictionary entries of type "3" and
 * shows each entry with children as a MatchingSecondItemView in view_item_par. On the next button
 * it checks and gathers the choices and adds them under "second" to the JSON from the "data"
 * extra, which may already hold "first". It then passes the extras on to InfoThirdEditActivity. A
 * RESULT_OK from that screen is passed back and this one finishes, letting the chain close step by
 * step.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingSecondItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充资料 问卷
 */

public class InfoSecondEditActivity extends BaseActivity {
    private TitleView        title_view;
    private Button           btn_next;
    private LinearLayout     view_item_par, view_bottom;

    /**
     * type stays "0" unless set by the launch extras; other values mean editing, and "2" or "3"
     * pick request code 2013 for the next step.
     */
    private String           data = "",//上个界面传递的json 对象
            type = "0";

    @Override
    public int getContentViewId() {
        return R.layout.activity_info_second_edit;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        view_item_par = findViewByIds(R.id.view_item_par);//--内容
        view_bottom = findViewByIds(R.id.view_bottom);
    }

    @Override
    public void init(Bundle extras) {
        // Read from the launch intent's extras; without them data stays "" and type stays "0".
        if (extras != null) {
            data = extras.getString("data", "");
            type = extras.getString("type", "0");
        }
        // The bar is only ever made visible here; for type "0" its visibility is whatever the
        // layout declares.
        if (!"0".equals(type)) {//编辑
            view_bottom.setVisibility(View.VISIBLE);
        }
        getDictUserInfoByType();
    }

    /** 事件监听 */
    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v))
                    return;
                KeyboardUtil.hideKeyBord(btn_next);
                addUserInfoByDict();
            }
        });
    }

    /**
     * 拉取-补充资料
     */
    private void getDictUserInfoByType() {
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The fixed type "3" selects this step's dictionary and is sent back with the choices.
        params.put("type", "3");
        RequestUtil.getInstance().get(ConfigServer.METHOD_SELECTUSERDICTBYTYPE, params,
                new HttpRequestCallBack(DictBean.class, true) {

                    @Override
                    public void onFail(String errorCode, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object result, String msg) {
                        // Adds at most one item view per top-level entry in response order, then
                        // closes the progress dialog.
                        ArrayList<DictBean> list = (ArrayList<DictBean>) result;
                        for (int i = 0; i < list.size(); i++) {
                            DictBean sbean = list.get(i);
                            initMatchingItemView(sbean);
                        }
                        dismissProgress();
                    }

                });
    }

    /**
     * 动态加入keys view
     *
     * @param sbean
     */
    private void initMatchingItemView(DictBean sbean) {
        // Entries without children add no view, so a response of only such entries leaves the
        // content area empty.
        if (sbean.getChildren().size() > 0) {
            MatchingSecondItemView itemView = new MatchingSecondItemView(activity, !("0".equals(type)), type);
            itemView.initViewData(sbean.getChildren(), sbean.getName());
            view_item_par.addView(itemView);
        }
    }

    /**
     * 获取所有 item 下面 的 选中的数据（多个）
     *
     * @return
     */
    private ArrayList<DictBean> getSelected() {
        ArrayList<DictBean> selected = new ArrayList<DictBean>();
        // Works on the view_item_par field directly; only MatchingSecondItemView children
        // contribute, joined in view order, with duplicates kept.
        for (int i = 0; i < view_item_par.getChildCount(); i++) {
            View child = view_item_par.getChildAt(i);
            if (child instanceof MatchingSecondItemView) {
                selected.addAll(((MatchingSecondItemView) child).getSelectedItem());
            }
        }// end for.

        String names = "";
        for (int i = 0; i < selected.size(); i++) {
            DictBean item = selected.get(i);
            // Emptying children makes the serialized list carry only the chosen entries without
            // their sub-entries; the objects from the item views are changed in place.
            item.setChildren(new ArrayList<DictBean>());
            names += "\n" + item.getName();
        }
        LogUtil.i("所有===选中个数====" + GsonUtil.listBean2json(selected));
        LogUtil.i("所有===选中名字====" + names);

        return selected;
    }

    /**
     * 检查所有必填项 在view 中
     *
     * @return
     */
    public boolean checkDataItem() {
        boolean allValid = true;
        // Stops at the first item view whose checkData is false; with no item views the result is
        // true.
        for (int i = 0; i < view_item_par.getChildCount(); i++) {
            View child = view_item_par.getChildAt(i);
            if (child instanceof MatchingSecondItemView) {
                boolean valid = ((MatchingSecondItemView) child).checkData();
                if (!valid) {
                    allValid = false;
                    break;
                }
            }
        }
        return allValid;
    }

    /**
     * 确定 添加 用户补充资料--问卷
     */
    private void addUserInfoByDict() {
        // Nothing is gathered or launched unless every item view passes its check.
        boolean valid = checkDataItem();
        if (!valid) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            ArrayList<DictBean> list = getSelected();

            // Converting the Gson text to an org.json JSONArray lets new JSONObject(params) nest
            // it as an array rather than as a string.
            String keys = GsonUtil.listBean2json(list);
            JSONArray sysDict = new JSONArray(keys);
            params.put("sysDict", sysDict);
            params.put("type", "3");

            // E.g. {"first":{...}} becomes {"first":{...},"second":{"sysDict":[...],"type":"3"}};
            // empty or malformed data throws a JSONException that is only printed, so nothing
            // opens.
            JSONObject dataJson = new JSONObject(data);
            JSONObject stepJson = new JSONObject(params);
            dataJson.put("second", stepJson);

            // Reuses the launch extras, type included, so the third step sees the same type and
            // the accumulated data.
            Bundle b = getIntent().getExtras();
            b.putString("data", dataJson.toString());
            // Types "2" and "3" use request code 2013 and all others use 2003; both are accepted
            // in onActivityResult.
            if (!("2".equals(type)) && !("3".equals(type)))
                IntentUtil.gotoActivityForResult(activity, InfoThirdEditActivity.class, b, 2003);
            else
                IntentUtil.gotoActivityForResult(activity, InfoThirdEditActivity.class, b, 2013);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, keeps this screen open for changes.
        if (resultCode == RESULT_OK && (requestCode == 2003 || requestCode == 2013)) {// 完成
            setResult(RESULT_OK);
            finishActivity();
        }
    }

}
