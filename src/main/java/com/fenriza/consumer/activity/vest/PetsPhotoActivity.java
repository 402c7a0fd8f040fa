/*
 * Lists pet-photography entries fetched from the server and links to a sign-up form. init sets up
 * a vertical list and an empty adapter, then mengChong requests the entries. The adapter is
 * attached to the RecyclerView only inside the success callback, so before that, or after a failed
 * request, the list has no adapter. The sign-in button opens PetsSubmitActivity.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PetsPhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe : 萌宠摄影
 */
public class PetsPhotoActivity extends BaseActivity {

    private RecyclerView recycler;
    private PetsPhotoAdapter mAdapter;
    private AutoBgButton btn_sign_in;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_photo;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recycler = findViewByIds(R.id.recycler);
        btn_sign_in = findViewByIds(R.id.btn_sign_in);
    }

    @Override
    protected void init(Bundle extras) {
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
        //初始化布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        //加载数据
        List<String> list = new ArrayList<>();
        // The adapter is created here with an empty list so mengChong's callback has one to fill.
        // Its data is then replaced by setNewData.
        mAdapter = new PetsPhotoAdapter(list);
        mengChong();
    }

    private void mengChong() {
        // The request carries no parameters.
        Map<String, Object> map = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.MENG_CHONG, map, new HttpRequestCallBack(String.class, true) {
            @Override
            public void onSuccess(Object obj, String msg) {
                // This cast is unchecked, so a payload that is not a List raises
                // ClassCastException here.
                List<String> data = (List<String>) obj;
                mAdapter.setNewData(data);
                // Attaching the adapter here means the list shows only after data arrives.
                recycler.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // On failure only the server message is shown, and the list stays empty.
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void widgetListener() {
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity, PetsSubmitActivity.class);
            }
        });
    }


}
