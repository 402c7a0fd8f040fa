/*
 * First step of a chain of questionnaire screens. It fetches dictionary entries of type "1" and
 * shows each entry that has children as a MatchingFirstItemView. On the next button it checks and
 * collects the choices, stores them under "first" in the JSON from the "data" extra, and hands the
 * extras on to InfoSecondEditActivity. When that screen returns RESULT_OK, this one passes
 * RESULT_OK back and finishes, so a completed chain closes step by step.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenriza.consumer.view.MatchingFirstItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 补充资料 问卷
 */

public class InfoFirstEditActivity extends BaseActivity {
    private TitleView        title_view;
    private Button           btn_next;
    private LinearLayout     view_bottom, view_item_par;

    /**
     * type stays "0" unless the launch extras set it; any other value is treated as editing, and
     * "2" or "3" also change the request code used for the next step.
     */
    private String           data     = "",//上个界面传递的json 对象
            type     = "0";

    @Override
    public int getContentViewId() {
        return R.layout.activity_info_first_edit;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        view_bottom = findViewByIds(R.id.view_bottom);
        view_item_par = findViewByIds(R.id.view_item_par);//--内容
    }

    @Override
    public void init(Bundle extras) {
        // Both values come from the launch intent's extras; without them they stay "" and "0".
        if (extras != null) {
            data = extras.getString("data", "");
            type = extras.getString("type", "0");
        }
        // Uses view_bottom, so findViews must already have run; the bar shows for every type
        // except "0".
        if (!"0".equals(type)) {//编辑
            view_bottom.setVisibility(View.VISIBLE);
        } else {
            view_bottom.setVisibility(View.GONE);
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
        // The fixed type "1" selects this step's dictionary, and the same value is sent back with
        // the choices in addUserInfoByDict.
        params.put("type", "1");
        RequestUtil.getInstance().get(ConfigServer.METHOD_SELECTUSERDICTBYTYPE, params,
                new HttpRequestCallBack(DictBean.class, true) {

                    @Override
                    public void onFail(String errorCode, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object result, String msg) {
                        // Each top-level entry adds at most one item view, in response order; the
                        // progress dialog closes only after all are added.
                        ArrayList<DictBean> list = (ArrayList<DictBean>) result;
                        for (int i = 0; i < list.size(); i++) {
                            DictBean data = list.get(i);
                            initMatchingItemView(data, view_item_par);
                        }
                        dismissProgress();
                    }

                });
    }

    /**
     * 动态加入keys view
     *
     * @param dbean
     * @param view_par
     */
    private void initMatchingItemView(DictBean dbean, ViewGroup view_par) {
        // Childless entries are skipped, and a response arriving while the screen is finishing
        // adds nothing.
        if (dbean.getChildren().size() > 0) {
            if (activity.isFinishing())
                return;
            MatchingFirstItemView itemView = new MatchingFirstItemView(activity, !("0".equals(type)), type);
            itemView.initViewData(dbean.getChildren(), dbean.getName());
            view_par.addView(itemView);
        }
    }

    /**
     * 获取所有 item 下面 的 选中的数据（多个）
     *
     * @param par
     * @return
     */
    private ArrayList<DictBean> getSelected(ViewGroup par) {
        ArrayList<DictBean> selected = new ArrayList<DictBean>();
        // Only direct children that are MatchingFirstItemView contribute, joined in view order;
        // addAll keeps duplicates.
        for (int i = 0; i < par.getChildCount(); i++) {
            View child = par.getChildAt(i);
            if (child instanceof MatchingFirstItemView) {
                selected.addAll(((MatchingFirstItemView) child).getSelectedItem());
            }
        }// end for.

        String names = "";
        for (int i = 0; i < selected.size(); i++) {
            DictBean item = selected.get(i);
            // Emptying children makes the serialized list hold only the chosen entries without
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
     * @param par
     * @return
     */
    public boolean checkDataItem(ViewGroup par) {
        boolean allValid = true;
        // Stops at the first item view whose checkData is false; with no item views the result is
        // true.
        for (int i = 0; i < par.getChildCount(); i++) {
            View child = par.getChildAt(i);
            if (child instanceof MatchingFirstItemView) {
                boolean valid = ((MatchingFirstItemView) child).checkData();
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
        boolean valid = checkDataItem(view_item_par);
        if (!valid)
            return;
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            ArrayList<DictBean> list = getSelected(view_item_par);

            // Round-trips through Gson text so the list becomes an org.json JSONArray, which new
            // JSONObject(params) nests as an array rather than a string.
            String keys = GsonUtil.listBean2json(list);
            JSONArray sysDict = new JSONArray(keys);
            params.put("sysDict", sysDict);
            params.put("type", "1");

            // E.g. data {} becomes {"first":{"sysDict":[...],"type":"1"}}; empty or non-object
            // data throws, the exception is only printed, and no next screen opens.
            JSONObject dataJson = new JSONObject(data);
            JSONObject stepJson = new JSONObject(params);
            dataJson.put("first", stepJson);

            // Reuses the original launch extras, type included, replacing only data with the
            // extended JSON.
            Bundle b = getIntent().getExtras();
            b.putString("data", dataJson.toString());
            // Types "2" and "3" use request code 2013 and every other type uses 2003;
            // onActivityResult accepts either.
            if (!("2".equals(type)) && !("3".equals(type)))
                IntentUtil.gotoActivityForResult(activity, InfoSecondEditActivity.class, b, 2003);
            else
                IntentUtil.gotoActivityForResult(activity, InfoSecondEditActivity.class, b, 2013);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result leaves this screen open so the answers can be changed.
        if (resultCode == RESULT_OK && (requestCode == 2003 || requestCode == 2013)) {// 编辑下一步
            setResult(RESULT_OK);
            finishActivity();
        }
    }
}
