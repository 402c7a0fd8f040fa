/*
 * Shows a loan's progress for one or more orders. A header view pages between the orders fetched
 * for orderId, an expandable list holds the progress nodes of the selected order, and a footer
 * button contacts the account manager. init builds the list with its header and footer, then
 * fetches the order details, and the first order is shown through setData. setData empties the
 * shared node list and requests that order's nodes through creditType. Paging in the header calls
 * back into onPageSelected, which runs setData for the new index, and nodeRequestSeq lets only the
 * newest node request fill the list.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.widget.TitleView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.LoanProgressAdapter;
import com.fenriza.consumer.bean.LoanDetailBean;
import com.fenriza.consumer.bean.LoanProgressItemBean;
import com.fenriza.consumer.view.LoanProgressView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贷款进度
 */

public class LoanProgressActivity extends BaseActivity implements LoanProgressView.ChangeListener {

    private TitleView title_view;
    private ExpandableListView expandableListView;
    private LoanProgressAdapter adapter;
    /**
     * realName starts empty and is filled only from the selected order in setData, so a contact
     * tap before any order loads sends an empty name.
     */
    private String orderId = "",realName = "",eaUserName = "";
    private int status = 0;
    private ArrayList<LoanProgressItemBean.NodesBean> arrayList;
    private ArrayList<LoanDetailBean> beans;
    private LoanProgressView progressView;
    private View button;
    private Button btn_contact;
    private String managerUserId,childOrderId;
    /**
     * Bumped on every node request. A callback whose captured number no longer matches belongs to
     * an earlier selection and is dropped.
     */
    private int nodeRequestSeq = 0;

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        expandableListView = findViewByIds(R.id.expandableListView);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_loan_progress;
    }

    @Override
    public void init(Bundle extras) {
        if (extras != null) {
            status = extras.getInt("status", 0);
            orderId = extras.getString("orderId", "");
            managerUserId = extras.getString("managerUserId", "");
            childOrderId = extras.getString("childOrderId","");
            eaUserName = extras.getString("extraUserId", "");
        }
        arrayList = new ArrayList<>();
        adapter = new LoanProgressAdapter(activity, arrayList);
        expandableListView.setAdapter(adapter);
        showProgress();
        initView();
        getClientOrderDetail();

    }

    /**
     * The header and footer are added once, before any data arrives. The header is also registered
     * as the page-change listener, so switching orders reaches onPageSelected.
     */
    private void initView() {
        progressView = new LoanProgressView(activity);
        expandableListView.addHeaderView(progressView);
        button = View.inflate(activity, R.layout.view_loan_progress_bottom,
                null);
        btn_contact = button.findViewById(R.id.btn_contact);
        expandableListView.addFooterView(button);
        progressView.setListener(this);
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are skipped, so the chat screen is not opened
                // twice.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    // 联系客户经理
                    case com.fenriza.consumer.R.id.btn_contact:
                        // Status 1 passes extras through a Bundle and statuses 2 and 3 through
                        // putExtra; both put the same four values on the chat Intent. Any other
                        // status closes this screen instead.
                        if (status == 1) {
                            // When isJudgeModel returns false, skipPermissions is called instead
                            // of opening the chat.
                            if (WindowUtil.isJudgeModel(activity)) {
                                Bundle extras = new Bundle();
                                Intent intent = new Intent(activity, ChatActivity.class);
                                extras.putString("extraUserId", eaUserName);
                                extras.putString("orderId", orderId);
                                extras.putString("realName",realName);
                                extras.putString("managerUserId",managerUserId);
                                intent.putExtras(extras);
                                startActivity(intent);
                            } else {
                                WindowUtil.skipPermissions(activity);
                            }
                        } else if (status == 2 || status == 3) {
                            if (WindowUtil.isJudgeModel(activity)) {
                                Intent intent = new Intent(activity, ChatActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("realName", realName);
                                intent.putExtra("managerUserId",managerUserId);
                                intent.putExtra("extraUserId", eaUserName);
                                startActivity(intent);
                            } else {
                                WindowUtil.skipPermissions(activity);
                            }
                        } else {
                            finishActivity();
                        }
                        break;
                }
            }
        };
        btn_contact.setOnClickListener(listener);

        // Re-expanding on every collapse keeps each group open, so tapping a group header cannot
        // hide its node details.
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

                expandableListView.expandGroup(groupPosition);

            }
        });
    }

    /**
     * 获取列表数据
     */
    private void getClientOrderDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.GET_CLIENT_ORDER_DETAIL,
                map,
                new HttpRequestCallBack(LoanDetailBean.class,true) {
            @Override
            public void onSuccess(Object response, String desc) {
                // A non-empty list shows its first order, and progress stays up until that order's
                // node request returns, because that callback dismisses it. An empty list only
                // hides the progress.
                beans = (ArrayList<LoanDetailBean>) response;
                if (beans.size() > 0) {
                    setData(0);
                }else{
                    dismissProgress();
                }
            }

            @Override
            public void onFail(String code,String msg) {
                dismissProgress();
                showToast("code:" + code +"msg:" + msg);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the adapter, which may have started an activity for result from
        // a list row.
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position indexes beans. The header is told which order to show, the shared node list is
     * emptied and a fresh adapter is bound to it, and then that order's nodes are requested. The
     * adapter also gets the order id, and realName is taken from the same order for the contact
     * button.
     */
    private void setData(int position) {
        progressView.initViewData(beans, position);
        arrayList.clear();

        adapter = new LoanProgressAdapter(activity, arrayList);
        expandableListView.setAdapter(adapter);
        creditType(beans.get(position).getOrderId());
        realName = beans.get(position).getRealName();
        adapter.setOrderId(beans.get(position).getOrderId());

    }



    /**
     * 切换订单回调
     */
    @Override
    public void onPageSelected(int position) {
        setData(position);
    }

    /**
     * 获取订单节点进度列表
     */
    private void creditType(String params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", params);
        // Example: picking order 0 and then order 1 quickly yields seq 1 and 2. If the reply for
        // seq 1 arrives after that, 1 != 2 and it is ignored, so the nodes of two orders never
        // mix.
        final int seq = ++nodeRequestSeq;
        RequestUtil.getInstance().get(ConfigServer.METHOD_ORDERNODE_PROCESSLIST, map,
                new HttpRequestCallBack(LoanProgressItemBean.class) {

            @Override
            public void onSuccess(Object response, String desc) {
                if (seq != nodeRequestSeq) {
                    return;
                }
                LoanProgressItemBean newsMessageListBean = (LoanProgressItemBean) response;
                // Expands one group per returned node, by index, then appends the nodes to the
                // list the adapter reads and refreshes it.
                for (int i = 0; i < newsMessageListBean.getNodes().size(); i++) {
                    expandableListView.expandGroup(i);
                }
                arrayList.addAll(newsMessageListBean.getNodes());
                adapter.notifyDataSetChanged();
                dismissProgress();
            }

            @Override
            public void onFail(String code,String msg) {
                dismissProgress();
                showToast("code:" + code +"msg:" + msg);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The header and footer are detached and dropped, so the list no longer refers to them
        // after the activity is destroyed.
        if (progressView != null) {
            expandableListView.removeHeaderView(progressView);
            progressView = null;
        }
        if (button != null) {
            expandableListView.removeFooterView(button);
            button = null;
        }
    }
}
