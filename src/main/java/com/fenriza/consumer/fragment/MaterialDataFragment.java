/*
 * Shows the images for one dictId as a vertical list, fetched by a single GET request with no
 * paging. init reads the dictId that newInstance stored and fetches it, and pull-to-refresh
 * repeats the same request. The non-empty image names in the response become the adapter's data.
 * Tapping a row opens PhotoShowDialog over the whole name list, starting at the tapped position.
 */
package com.fenriza.consumer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MaterialDataFragmentAdapter;
import com.fenriza.consumer.bean.MaterialDataImgBean;
import com.fenriza.consumer.widget.PhotoShowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资料
 */
public class MaterialDataFragment extends BaseFragment {

    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;

    private MaterialDataFragmentAdapter mAdapter;

    /**
     * Key sent to the server, set in init from the arguments and reused by every refresh.
     */
    private String dictId;

    /**
     * Stores dictId under the "dictId" key, which init reads back.
     */
    public static MaterialDataFragment newInstance(String dictId) {
        MaterialDataFragment mMaterialDataFragment = new MaterialDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dictId", dictId);
        mMaterialDataFragment.setArguments(bundle);
        return mMaterialDataFragment;
    }

    @Override
    protected void findViews() {
        smartRefresh = findViewByIds(R.id.smart_refresh);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle arguments) {
        dictId = arguments.getString("dictId");
        mAdapter = new MaterialDataFragmentAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter.onAttachedToRecyclerView(recyclerView);
        // Layout shown when the response yields no image names.
        mAdapter.setEmptyView(R.layout.view_not_photo);
        getFirstNewMaterialImg(dictId);
    }

    @Override
    protected void widgetListener() {
        // Load-more is turned off because each request returns everything at once; only refresh
        // triggers a new fetch.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFirstNewMaterialImg(dictId);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Passes the adapter's full data list and the tapped index, so the dialog opens on
                // that image.
                List mList = mAdapter.getData();
                PhotoShowDialog dialog = new PhotoShowDialog(activity, mList, position);
                dialog.show();
            }
        });
    }

    private void getFirstNewMaterialImg(String dictId) {
        showProgress();
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("dictId", dictId);
        // The success callback treats the parsed result as a List of MaterialDataImgBean.
        RequestUtil.getInstance().get(ConfigServer.GET_FIRST_NEW_MATERIAL_IMG, mMap, new HttpRequestCallBack(MaterialDataImgBean.class, true) {
            @Override
            public void onSuccess(Object object, String msg) {
                // Builds a raw list of image name strings; entries whose name is null or empty are
                // dropped, so it can be shorter than the response.
                List mList = new ArrayList<>();
                List<MaterialDataImgBean> mBeans = (List<MaterialDataImgBean>) object;
                for (MaterialDataImgBean mbean : mBeans) {
                    if (!TextUtils.isEmpty(mbean.getImgName()))
                        mList.add(mbean.getImgName());
                }
                // Replaces any previous data on each load, then attaches the adapter, which init
                // leaves unattached.
                mAdapter.setNewData(mList);
                recyclerView.setAdapter(mAdapter);
                dismissProgress();
                requestFinish();
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the old list stays as it was; the message is shown and the refresh
                // indicator is stopped.
                dismissProgress();
                showToast(msg);
                requestFinish();
            }
        });
    }

    protected void requestFinish() {
        requestFinish(false);
    }

    /**
     * Stops both the load-more and refresh indicators; with load-more off, finishRefresh is what
     * ends a pull. It returns early if the layout was never found.
     */
    protected void requestFinish(boolean noMoreData) {
        if (smartRefresh == null) {
            return;
        }
        if (noMoreData) {
            smartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            smartRefresh.finishLoadMore();
        }
        smartRefresh.finishRefresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_material_data;
    }

}
