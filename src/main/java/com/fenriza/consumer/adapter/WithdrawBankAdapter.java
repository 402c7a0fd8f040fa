/*
 * Lists bank cards for withdrawal by bank name and the last four digits of the card number. The
 * card at the stored position is marked as chosen with accent text colour and a check icon.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.List;

/**
 * 提现-银行卡
 */
public class WithdrawBankAdapter extends BaseQuickAdapter<BankCardListBean, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is highlighted until setPosition is called.
     */
    private int position = -1;

    public WithdrawBankAdapter(List<BankCardListBean> data) {
        super(R.layout.item_withdraw_bank, data);
    }

    /**
     * Stores the chosen index only; the caller must refresh the list to redraw it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardListBean item) {
        TextView txtName = helper.getView(R.id.txt_name);
        TextView txtCode = helper.getView(R.id.txt_code);
        ImageView ivSelected = helper.getView(R.id.iv_selected);
        txtName.setText(item.getBankName());
        String card = item.getCardNo();
        // A null or empty card number leaves the code text as it was.
        if (!TextUtils.isEmpty(card)) {
            int l = card.length();
            // Keeps the last four characters, so card 1234567890123456 shows as (3456).
            String str = card.substring(l - 4);
            txtCode.setText("(" + str + ")");
        }

        // Compares against the holder's layout position, the row's current place in the list.
        if (this.position == helper.getLayoutPosition()) {
            txtName.setTextColor(getContext().getResources().getColor(R.color.color_F57257));
            txtCode.setTextColor(getContext().getResources().getColor(R.color.color_F57257));
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            txtName.setTextColor(getContext().getResources().getColor(R.color.color_323233));
            txtCode.setTextColor(getContext().getResources().getColor(R.color.color_323233));
            ivSelected.setVisibility(View.GONE);
        }
    }
}
