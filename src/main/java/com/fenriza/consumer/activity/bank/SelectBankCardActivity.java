package com.fenriza.consumer.activity.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.WithdrawAddBankCardActivity;
import com.fenriza.consumer.adapter.BankCardListAdapter;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提现选择银行卡：只列出银行卡（选择模式，不能解绑），可添加提现银行卡
 */
public class SelectBankCardActivity extends BaseActivity {

    private TitleView title_view;
    private TextView bank_tips;
    private TextView txt_tips;
    private TextView txt_count;
    private ListView lv_base;
    private SmartRefreshLayout refresh_view;

    private BankCardListAdapter adapter;
    private ArrayList<BankCardListBean> arrayList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void findViews() {
        title_view = (TitleView) findViewByIds(R.id.title_view);
        bank_tips = (TextView) findViewByIds(R.id.bank_tips);
        txt_tips = (TextView) findViewByIds(R.id.txt_tips);
        txt_count = (TextView) findViewByIds(R.id.txt_count);
        lv_base = (ListView) findViewByIds(R.id.lv_base);
        refresh_view = (SmartRefreshLayout) findViewByIds(R.id.refresh_view);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        title_view.setTitle("选择银行卡");
        bank_tips.setVisibility(View.GONE);
        adapter = new BankCardListAdapter(activity, arrayList, true);
        lv_base.setAdapter(adapter);
        showProgress();
        bankList();
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        refresh_view.setEnableLoadMore(false);
        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                bankList();
            }
        });
        txt_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity, WithdrawAddBankCardActivity.class);
            }
        });
    }

    private void bankList() {
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().post(ConfigServer.METHOD_GETCARDLIST, params, new HttpRequestCallBack(BankCardListBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                ArrayList<BankCardListBean> list = (ArrayList<BankCardListBean>) data;
                arrayList.clear();
                arrayList.addAll(list);
                adapter.notifyDataSetChanged();
                txt_count.setText(String.format("共%s张", "" + list.size()));
                dismissProgress();
                refresh_view.finishRefresh();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
                refresh_view.finishRefresh();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 添加银行卡回来后刷新
        bankList();
    }
}
