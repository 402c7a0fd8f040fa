/*
 * First step of a multi-step information form. init requests dictionary groups of type "1" and
 * adds one MatchingFirstItemView per group that has children. On next, every item view must pass
 * checkData; the selected entries are then stored under "first" in the JSON string received as
 * data, and FillInfoSecondActivity is opened for a result with request code 2013 when type is "1"
 * and 2003 otherwise. When that step returns RESULT_OK under either code, this screen also sets
 * RESULT_OK and finishes, so a finished chain closes back to its starter.
 */
package com.fenriza.consumer.activity.matching;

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
 * 填充基本信息-一
 */

public class FillInfoFirstActivity extends BaseActivity {
    private TitleView title_view;
    private Button btn_next;
    private LinearLayout view_item_par;

    /**
     * data is the JSON object string that grows one key per step; an empty or non-JSON value makes
     * addUserInfoByDict throw inside its try, so nothing opens.
     */
    private String data="",orderId="",salesId="";
    /**
     * Only chooses the request code and is forwarded unchanged; "0" when absent.
     */
    private  String type = "0";

    @Override
    public int getContentViewId() {
        return R.layout.activity_fill_info_first;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        view_item_par = findViewByIds(R.id.view_item_par);
    }

    @Override
    public void init(Bundle extras) {
        if (extras != null) {
            orderId = extras.getString("orderId","");
            salesId = extras.getString("salesId","");
            data = extras.getString("data","");
            type = extras.getString("type","0");
        }
        getDictUserInfoByType();
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps so one press opens at most one next step.
                if (OtherUtils.getInstance().isFastClick(view)) return;
                KeyboardUtil.hideKeyBord(btn_next);
                addUserInfoByDict();
            }
        });
    }

    private void getDictUserInfoByType(){
        showProgress();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The dictionary type is fixed at "1" here, independent of the type field.
        map.put("type","1");
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETDICTUSERINFOBYTYPE, map, new HttpRequestCallBack(DictBean.class,true) {
            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }

            @Override
            public void onSuccess(Object data, String message) {
                // The callback is built with DictBean.class and true, and success data is treated
                // as an ArrayList of DictBean.
                ArrayList<DictBean> arrayList = (ArrayList<DictBean>) data;
                for (int i=0;i<arrayList.size();i++){
                    // Views are appended in response order; init calls this once, and a second
                    // call would add a duplicate set.
                    initMatchingItemView(arrayList.get(i),view_item_par);
                }
                dismissProgress();
            }
        });
    }



    private void initMatchingItemView( DictBean dictBean,ViewGroup parent){
        // Groups without children get no view, so they are neither validated nor collected.
        if(dictBean.getChildren().size()>0) {
            MatchingFirstItemView view = new MatchingFirstItemView(activity);
            view.initViewData(dictBean.getChildren(),dictBean.getName());
            parent.addView(view);
        }
    }


    /**
     * Gathers the selections of each MatchingFirstItemView in child order, then sets each selected
     * bean's children to an empty list so the serialized JSON holds flat entries only; the result
     * is also logged.
     */
    private ArrayList<DictBean> getSelected(ViewGroup par){
        ArrayList<DictBean> arrayList = new ArrayList<>();
        for (int i=0;i<par.getChildCount();i++){
            View view=par.getChildAt(i);
            if(view instanceof  MatchingFirstItemView){
                MatchingFirstItemView itemView=(MatchingFirstItemView)view;
                arrayList.addAll(itemView.getSelectedItem());
            }
        }

        String temp="";
        for(int i=0;i<arrayList.size();i++){
            arrayList.get(i).setChildren(new ArrayList<DictBean>());
            temp+="\n"+arrayList.get(i).getName();
        }
        LogUtil.i("所有===选中个数===="+ GsonUtil.listBean2json(arrayList));
        LogUtil.i("所有===选中名字===="+temp);
        return arrayList;
    }

    /**
     * Stops at the first view whose checkData fails; a parent with no item views passes.
     */
    public boolean checkDataItem(ViewGroup par){
        for (int i=0;i<par.getChildCount();i++){
            View view=par.getChildAt(i);
            if(view instanceof  MatchingFirstItemView){
                MatchingFirstItemView itemView=(MatchingFirstItemView)view;
                if(!itemView.checkData()) return false;
            }
        }
        return true;
    }

    private void  addUserInfoByDict(){
        if(!checkDataItem(view_item_par)) return;
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // The list is serialized by Gson and parsed back into a JSONArray so org.json nests it
            // as an array, not as a quoted string.
            map.put("sysDict", new JSONArray(GsonUtil.listBean2json(getSelected(view_item_par))));
            map.put("type","1");
            // With data "{}" the forwarded string becomes {"first":{"sysDict":[...],"type":"1"}}.
            JSONObject json=new JSONObject(data);
            json.put("first",new JSONObject(map));

            Bundle bundle = new Bundle();
            bundle.putString("data",json.toString());
            bundle.putString("type",type);
            bundle.putString("salesId",salesId);
            bundle.putString("orderId",orderId);
            if("1".equals(type)) {
                IntentUtil.gotoActivityForResult(activity, FillInfoSecondActivity.class, bundle, 2013);
            }else{
                IntentUtil.gotoActivityForResult(activity, FillInfoSecondActivity.class, bundle, 2003);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both request codes are accepted because the code sent depends on type.
        if (resultCode == RESULT_OK && (requestCode == 2003 || requestCode == 2013)) {
            setResult(RESULT_OK);
            finishActivity();
        }
    }
}
