/*
 * Reuses the bank card list screen to pick a card. It retitles the screen, turns off load-more and
 * makes the tips text open the withdraw add-card screen. It then swaps the ListView's adapter for
 * a selection-mode BankCardListAdapter. The parent keeps loading into its own adapter, and a
 * DataSetObserver copies every change into the selection list.
 */
package com.fenriza.consumer.activity.bank;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;

import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.WithdrawAddBankCardActivity;
import com.fenriza.consumer.adapter.BankCardListAdapter;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.ArrayList;

/**
 * 提现选择银行卡：银行卡列表的选择模式（不能解绑、不加载更多），添加的是提现银行卡
 */
public class SelectBankCardActivity extends BankCardListActivity {

    @Override
    public void widgetListener() {
        // The parent runs first. The code below expects lv_base to already hold a
        // BankCardListAdapter: a null adapter throws NullPointerException and another adapter type
        // throws ClassCastException.
        super.widgetListener();
        ((TitleView) findViewByIds(R.id.title_view)).setTitle("选择银行卡");
        ((SmartRefreshLayout) findViewByIds(R.id.refresh_view)).setEnableLoadMore(false);
        findViewByIds(R.id.txt_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity, WithdrawAddBankCardActivity.class);
            }
        });

        // 银行卡由列表页加载，这里用选择模式的 adapter 显示同样的数据
        ListView lv_base = findViewByIds(R.id.lv_base);
        // Kept after the swap because the parent still fills and notifies this adapter even though
        // it is no longer on screen.
        final BankCardListAdapter listAdapter = (BankCardListAdapter) lv_base.getAdapter();
        final ArrayList<BankCardListBean> cards = new ArrayList<>();
        final BankCardListAdapter selectAdapter = new BankCardListAdapter(activity, cards, true);
        // Only fires on a later notifyDataSetChanged. Cards already in listAdapter at this point
        // appear once the next change is notified.
        listAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Rebuilt from scratch on each change, so removals carry over too. For example, 3
                // cards followed by a refresh returning 2 leaves exactly 2.
                cards.clear();
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    cards.add(listAdapter.getItem(i));
                }
                selectAdapter.notifyDataSetChanged();
            }
        });
        lv_base.setAdapter(selectAdapter);
    }
}
