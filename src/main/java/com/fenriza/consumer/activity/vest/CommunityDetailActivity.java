/*
 * Shows one community post, passed in as a serialized CommunityBean under "item": its author, time
 * and text, plus a three-column grid of its images. It also lists comments on the post and adds
 * new ones. Comments are fetched by the post id. The comment adapter starts empty and is attached
 * to its list only when a fetch succeeds. Sending is enabled only while the input has text, and a
 * successful send fetches the whole comment list again.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.CommunityCommentAdapter;
import com.fenriza.consumer.adapter.CommunitySubAdapter;
import com.fenriza.consumer.bean.CommunityBean;
import com.fenriza.consumer.bean.CommunityCommentBean;
import com.fenriza.consumer.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 社区详情
 */
public class CommunityDetailActivity extends BaseActivity {

    private ImageView iv_avatar;
    private TextView txt_name;
    private TextView txt_time;
    private TextView txt_content;
    private EditText edit_comment;
    private Button btn_send;
    private RecyclerView recycler;
    private RecyclerView recyclerComment;
    private CommunityCommentAdapter mAdapter;

    /**
     * The post being shown. Its id keys both the comment fetch and each new comment.
     */
    private CommunityBean item;

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        iv_avatar = findViewByIds(R.id.iv_avatar);
        txt_name = findViewByIds(R.id.txt_name);
        txt_time = findViewByIds(R.id.txt_time);
        edit_comment = findViewByIds(R.id.edit_comment);
        btn_send = findViewByIds(R.id.btn_send);
        txt_content = findViewByIds(R.id.txt_content);
        recycler = findViewByIds(R.id.recycler);
        recyclerComment = findViewByIds(R.id.recycler_comment);
    }

    @Override
    protected void init(Bundle bundle) {
        // The bundle must carry the post under "item", because everything below in init reads from
        // it.
        item = (CommunityBean) bundle.getSerializable("item");

        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        //初始化
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerComment.setLayoutManager(layoutManager);

        // Starts empty, and communityCommentList replaces the data once the server answers.
        List<CommunityCommentBean> list = new ArrayList<>();
        mAdapter = new CommunityCommentAdapter(list);

        initData();

        // Run once here so the send button starts disabled while the input is empty, before any
        // text change triggers the watcher.
        validation();
        communityCommentList();
    }

    private void initData() {
        String commitTime = TimeUtils.getTimeForListView(item.getCreateTime());
        txt_name.setText(item.getName());
        txt_content.setText(item.getCommunityShow());
        txt_time.setText(commitTime);
        Util.loadImage(activity, item.getHeadUrl(), iv_avatar);
        // showUrl holds image addresses joined by commas. When it is empty or null, the image grid
        // is hidden.
        if (!TextUtils.isEmpty(item.getShowUrl())) {
            recycler.setVisibility(View.VISIBLE);
            // For example, "a.jpg,b.jpg" splits into two entries. The escaped comma matches a
            // plain comma, since split takes a regex.
            List<String> purl_list = Arrays.asList(item.getShowUrl().split("\\,"));
            initRecycler(recycler, purl_list);
        } else {
            recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new sub-adapter and a three-span grid on each call. initData calls it once, so the
     * spacing decoration is added once.
     */
    private void initRecycler(RecyclerView recyclerTerminal, List<String> purl_list) {
        CommunitySubAdapter subAdapter = new CommunitySubAdapter(purl_list);
        recyclerTerminal.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerTerminal.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        recyclerTerminal.setAdapter(subAdapter);
    }

    /**
     * 获取评论
     */
    private void communityCommentList() {
        showProgress();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("communityId", item.getId());
        // The callback is built with the comment bean class and the true flag, and onSuccess
        // treats its result as a list of CommunityCommentBean.
        RequestUtil.getInstance().get(ConfigServer.COMMUNITY_COMMENT_LIST, hashMap, new HttpRequestCallBack(CommunityCommentBean.class, true) {

            @Override
            public void onSuccess(Object result, String msg) {
                List<CommunityCommentBean> object = (List<CommunityCommentBean>) result;
                // setNewData swaps in the fetched comments. The same adapter instance is set on
                // the list again on every reload.
                mAdapter.setNewData(object);
                recyclerComment.setAdapter(mAdapter);

                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    protected void widgetListener() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加评论
                addCommunityComment();
            }
        });
        edit_comment.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checked again after every edit, so typing a character enables the button and
                // clearing the field disables it.
                validation();
            }
        });
    }

    /**
     * 添加宠社区评论
     */
    private void addCommunityComment() {

        showProgress();
        HashMap<String, Object> hashMap = new HashMap<>();
        // The comment's head image and name come from the application's cached user, not from the
        // post.
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        hashMap.put("commentContext", edit_comment.getText().toString());
        hashMap.put("communityId", item.getId());
        hashMap.put("headUrl", userInfoBean.getHeadImgUrl());
        hashMap.put("userName", userInfoBean.getNickname());
        RequestUtil.getInstance().postJson(ConfigServer.ADD_COMMUNITY_COMMENT, hashMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // On success the full list is fetched again, so the new comment appears as the
                // server returns it.
                communityCommentList();

                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private void validation() {
        // Only emptiness is checked. For example, "" gives false, which disables the button and
        // shows it at alpha 0.5f.
        boolean isEnable = !TextUtils.isEmpty(edit_comment.getText().toString());
        btn_send.setEnabled(isEnable);
        btn_send.setAlpha(isEnable ? 1.0f : 0.5f);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_community_detail;
    }
}
