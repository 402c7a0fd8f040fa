/*
 * Shows a list of new-user coupons passed in by the opening screen, under a red title bar, with a
 * button that closes the screen. All setup depends on the extras: the list arrives serialized
 * under the key "arrayList" and goes straight into a NewPeopleGiftAdapter shown in a vertical
 * RecyclerView.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.NewPeopleGiftAdapter;
import com.fenriza.consumer.bean.CouponsBean;

import java.util.HashMap;
import java.util.List;

public class NewPeopleGiftActivity extends BaseActivity {

    private TitleView title_view;
    private Button btn_code_login;
    private RecyclerView recyclerView;
    private List<CouponsBean.DataBean> beans;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void findViews() {
        title_view = findViewByIds(R.id.title_view);
        recyclerView = findViewByIds(R.id.recycler);

        btn_code_login = findViewByIds(R.id.btn_code_login);
    }

    @Override
    protected void init(Bundle extras) {
        // Without extras nothing is configured: no back button, no title color, no layout manager
        // and no adapter.
        if (extras != null) {
            // Unchecked cast: the caller must put a serializable List of CouponsBean.DataBean
            // under "arrayList". If the key is absent, beans is null and is handed to
            // setNewInstance as is.
            beans = (List<CouponsBean.DataBean>) extras.getSerializable("arrayList");
            title_view.setLeftBtnImg();
            title_view.setTitleBgColor(R.color.color_F14E47);
            NewPeopleGiftAdapter newPeopleGiftAdapter = new NewPeopleGiftAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is attached to the RecyclerView by hand before setAdapter, and the
            // empty-view layout is registered before the data is set.
            newPeopleGiftAdapter.onAttachedToRecyclerView(recyclerView);
            newPeopleGiftAdapter.setEmptyView(R.layout.view_request_result);
            newPeopleGiftAdapter.setNewInstance(beans);
            recyclerView.setAdapter(newPeopleGiftAdapter);
        }
    }

    @Override
    protected void widgetListener() {
        // The button only closes the screen; it sends no request.
        btn_code_login.setOnClickListener(v -> IntentUtil.finish(activity));
    }

    private void receiveRedCouponsList() {
        showProgress();
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_RED_COUPONS_LIST, new HashMap<String, Object>(), new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                showToast(msg);
                dismissProgress();
                mHandler.postDelayed(() -> IntentUtil.finish(activity), 1500);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_people_gift;
    }
}
