/*
 * Shows the user's bound bank cards, fetched from the server into one list, and links to
 * AddBankCardActivity to add more. Pull-to-refresh, load-more and onRestart each refetch and
 * replace the whole list. With type "2", it passes its own extras to AddBankCardActivity under
 * request 2016. When that returns RESULT_OK, it returns RESULT_OK itself and finishes.
 */
package com.fenriza.consumer.activity.bank;

import android.content.Intent;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.BankCardListAdapter;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class BankCardListActivity extends BaseActivity {
    // 标题
    private TitleView title_view;

    private TextView bank_tips;

    private TextView txt_tips;

    private TextView txt_count;

    private ListView lv_base;

    private SmartRefreshLayout refresh_view;

    private BankCardListAdapter adapter;

    private ArrayList<BankCardListBean> arrayList;

    // 2 订单绑定银行卡
    private String type = "0";

    private String orderId = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        bank_tips = findViewByIds(R.id.bank_tips);
        txt_tips = findViewByIds(R.id.txt_tips);
        txt_count = findViewByIds(R.id.txt_count);
        lv_base = findViewByIds(R.id.lv_base);
        refresh_view = findViewByIds(R.id.refresh_view);
    }

    @Override
    public void init(Bundle extras) {
        Bundle bundle = extras;
        if (bundle != null) {
            type = bundle.getString("type");
            orderId = bundle.getString("orderId");
        }

        // The adapter and its backing list are built once; orderId reaches the adapter only here,
        // while setType runs on every init.
        if (adapter == null) {
            arrayList = new ArrayList<>();
            adapter = new BankCardListAdapter(activity, arrayList);
            adapter.setOrderId(orderId);
            lv_base.setAdapter(adapter);
        }

        // The bank tips line is hidden only for type "0".
        bank_tips.setVisibility("0".equals(type) ? View.GONE : View.VISIBLE);

        adapter.setType(type);

        showProgress();
        bankList();
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();

        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both gestures send the same request with empty parameters, so load-more reloads
                // the full list rather than a next page.
                bankList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                bankList();
            }
        });

        txt_tips.setOnClickListener(v -> {
            if ("2".equals(type)) {
                // Forwarding the incoming extras hands AddBankCardActivity the same type and
                // orderId.
                Bundle bundle = getIntent().getExtras();

                IntentUtil.gotoActivityForResult(activity, AddBankCardActivity.class, bundle, 2016);
            } else {
                IntentUtil.gotoActivity(activity, AddBankCardActivity.class);
            }
        });
    }

    private void bankList() {
        HashMap<String, Object> params = new HashMap<>();

        RequestUtil.getInstance().post(ConfigServer.METHOD_GETCARDLIST, params, new HttpRequestCallBack(BankCardListBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                // Clears and refills the shared list so the adapter sees the new data; with three
                // cards, the count reads "共3张".
                ArrayList<BankCardListBean> bankCardInfoBeans = (ArrayList<BankCardListBean>) data;

                arrayList.clear();
                arrayList.addAll(bankCardInfoBeans);
                adapter.notifyDataSetChanged();
                txt_count.setText(String.format("共%s张", "" + bankCardInfoBeans.size()));

                dismissProgress();
                requestFinish();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                dismissProgress();
                showToast("code:" + errorCode + "msg:" + errorMsg);
                requestFinish();
            }
        });
    }

    protected void requestFinish() {
        requestFinish(false);
    }

    /**
     * Ends both the refresh and load-more animations; in this class isNoData is always false, so
     * load-more is never marked exhausted.
     */
    protected void requestFinish(boolean isNoData) {
        if (refresh_view == null) {
            return;
        }

        if (isNoData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }

        refresh_view.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // AddBankCardActivity sets RESULT_OK only after attaching the card to the order, so this
        // closes the list once the order has a card.
        if (resultCode == RESULT_OK && requestCode == 2016) {
            setResult(RESULT_OK);
            IntentUtil.finish(activity);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return so that a card added without a result request appears.
        bankList();
    }
}
