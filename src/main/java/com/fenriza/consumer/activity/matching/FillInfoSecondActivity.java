/*
 * Second step of the multi-step information form. It loads dictionary groups of type "3", adds one
 * MatchingSecondItemView per group that has children, and on next validates every item view, adds
 * the selected entries under "second" to the JSON string received from the first step, and opens
 * FillInfoThirdActivity for a result. The request code is 2013 when type is "1" and 2003
 * otherwise. A RESULT_OK returned under either code is passed up by setting RESULT_OK and
 * finishing.
 */
package com.fenriza.consumer.activity.matching;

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
 * 填充基本信息-二
 */

public class FillInfoSecondActivity extends BaseActivity{
    private TitleView title_view;
    private Button btn_next;
    private LinearLayout view_item_par;

    /**
     * data carries the JSON built by earlier steps; it must parse as a JSON object or the next
     * step never opens.
     */
    private String salesId="",orderId="",data="";
    /**
     * Forwarded to the next step and used only to pick the request code; "0" when absent.
     */
    private  String type = "0";

    @Override
    public int getContentViewId() {
        return R.layout.activity_fill_info_second;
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
        // Fixed dictionary type "3", passed through the parameter that shadows the type field.
        getDictUserInfoByType("3");
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast-tap guard so a double press does not start the third step twice.
                if (OtherUtils.getInstance().isFastClick(view)) return;
                KeyboardUtil.hideKeyBord(btn_next);
                addUserInfoByDict();
            }
        });
    }

    private void getDictUserInfoByType(String type){
        showProgress();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type",type);
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETDICTUSERINFOBYTYPE, map, new HttpRequestCallBack(DictBean.class,true) {
            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }

            @Override
            public void onSuccess( Object data,String message) {
                // Success data is treated as an ArrayList of DictBean, matching the DictBean.class
                // and true given to the callback.
                ArrayList<DictBean> arrayList = (ArrayList<DictBean>) data;
                for (int i=0;i<arrayList.size();i++){
                    initMatchingItemView(arrayList.get(i));
                }
                dismissProgress();

            }
        });
    }

    private void initMatchingItemView( DictBean dictBean){
        // Only groups that have children become views; empty groups are skipped entirely.
        if(dictBean.getChildren().size()>0) {
            MatchingSecondItemView view = new MatchingSecondItemView(activity);
            view.initViewData(dictBean.getChildren(),dictBean.getName());
            view_item_par.addView(view);
        }
    }

    /**
     * Walks view_item_par in child order, collects each item view's selected beans, and empties
     * their children so the serialized output is flat; names and JSON are logged.
     */
    private ArrayList<DictBean> getSelected(){
        ArrayList<DictBean> arrayList = new ArrayList<>();
        for (int i=0;i<view_item_par.getChildCount();i++){
            View view=view_item_par.getChildAt(i);
            if(view instanceof  MatchingSecondItemView){
                MatchingSecondItemView itemView=(MatchingSecondItemView)view;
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


    private void  addUserInfoByDict(){
        if(!checkDataItem()) return;
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // Gson output is parsed into a JSONArray so "sysDict" nests as a real array inside the
            // step object.
            map.put("sysDict", new JSONArray(GsonUtil.listBean2json(getSelected())));
            map.put("type","3");
            JSONObject json=new JSONObject(data);
            // For example {"first":{...}} becomes
            // {"first":{...},"second":{"sysDict":[...],"type":"3"}}, and the whole string is
            // forwarded.
            json.put("second",new JSONObject(map));

            Bundle bundle = new Bundle();
            bundle.putString("data",json.toString());
            bundle.putString("type",type);
            bundle.putString("salesId",salesId);
            bundle.putString("orderId",orderId);
            if("1".equals(type)) {
                IntentUtil.gotoActivityForResult(activity, FillInfoThirdActivity.class, bundle, 2013);
            }else{
                IntentUtil.gotoActivityForResult(activity, FillInfoThirdActivity.class, bundle, 2003);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first item view whose checkData fails; with no item views it returns
     * true.
     */
    public boolean checkDataItem(){
        for (int i=0;i<view_item_par.getChildCount();i++){
            View view=view_item_par.getChildAt(i);
            if(view instanceof  MatchingSecondItemView){
                MatchingSecondItemView itemView=(MatchingSecondItemView)view;
                if(!itemView.checkData()) return false;
            }
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Either request code may have been used depending on type, so both are checked before
        // passing RESULT_OK up.
        if (resultCode == RESULT_OK && (requestCode == 2003 || requestCode == 2013)) {
            setResult(RESULT_OK);
            finishActivity();
        }
    }

}
