/*
 * Hosts the app's main screen and picks one of two layouts at startup from a server flag. One
 * layout is a drawer with a single index page; the other is a four-tab bar of pages. init starts
 * push and OSS setup, fires the user-detail, layout-flag and share-URL requests, and asks for
 * runtime permissions. The user-detail callback stores the refreshed user, registers a push alias,
 * and logs into chat, registering a chat account first if there is none. Broadcasts, the back key
 * and activity results are routed here to update the unread badge, handle token expiry, close the
 * drawer or forward results to the index page.
 */
package com.fenriza.consumer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.OssFileDownLoadUtil;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ChatUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.activity.message.MessageActivity;
import com.fenriza.consumer.activity.usercenter.UserCenterActivity;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.fragment.main.IndexFragment;
import com.fenriza.consumer.fragment.vest.AccountFragment;
import com.fenriza.consumer.fragment.vest.CommunityFragment;
import com.fenriza.consumer.fragment.vest.HomeFragment;
import com.fenriza.consumer.fragment.vest.NewsFragment;
import com.fenriza.consumer.utils.ToolsUtil;
import com.fenriza.consumer.widget.CommonRedCouponsDialog;
import com.fenriza.consumer.widget.TagAliasOperatorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Container for the four-tab layout; it is made visible only when the layout flag from cache()
     * is false.
     */
    private LinearLayout linear_vest;
    private RadioGroup radio_group;
    /**
     * Wraps the index page and its side menu; it is made visible only when the layout flag from
     * cache() is true.
     */
    private DrawerLayout drawerlayout;
    private TextView txt_title, txt_name;
    private ImageView img_left, img_right, img_header;

    /**
     * Tab pages for the four-tab layout, ordered to match radio buttons 01 to 04; it stays null
     * until cache() gets its response.
     */
    private Fragment[] mFragments;
    /**
     * Index into mFragments of the tab now shown; its start value of 0 matches the first page that
     * cache() adds.
     */
    private int currentTabIndex = 0;//当前Fragment下标
    /**
     * Mirrors the drawer's open state from the drawer listener, so the back key can close the
     * drawer instead of counting toward exit.
     */
    private boolean isOpen = false;
    /**
     * The index page used in the drawer layout; it also receives location starts and forwarded
     * activity results.
     */
    private IndexFragment indexFragment = null;
    /**
     * Pages attached to view_parent for the drawer layout; initFragment and switchView use it.
     */
    private List<Fragment> listFragments = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet, so
     * the first press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public void findViews() {
        linear_vest = findViewById(R.id.linear_vest);
        radio_group = findViewById(R.id.radio_group);
        drawerlayout = findViewById(R.id.drawer_layout);
        // Dims the content behind an open drawer with a 30% black scrim.
        drawerlayout.setScrimColor(getResources().getColor(R.color.black_30));
        img_left = findViewById(R.id.img_left);
        img_right = findViewById(R.id.img_right);
        txt_title = findViewById(R.id.txt_title);
        img_header = findViewById(R.id.img_header);
        txt_name = findViewById(R.id.txt_name);

        // Locking the drawer closed stops it opening by an edge swipe; openDrawer from the left
        // icon still opens it.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void setStatusBarColorAndAlpha(int color, int alpha) {
        // Ignores the requested color and always passes transparent, keeping only the caller's
        // alpha.
        super.setStatusBarColorAndAlpha(R.color.transparent, alpha);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle extras) {
        // Push must be initialised before the user-detail callback registers an alias through
        // TagAliasOperatorHelper.
        JPushInterface.init(activity);
        //初始化阿里云OSS
        OssFileDownLoadUtil.getInstance().getOSSClient(null);
        txt_title.setText("首页");

        // A screen recreated, as after a language switch, keeps the page its fragment manager restored.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.view_parent);
        indexFragment = restored instanceof IndexFragment ? (IndexFragment) restored : new IndexFragment();
        // These three requests run in parallel, and each shows progress and dismisses it in its
        // own callback; the layout only appears once cache() answers.
        getCurrentPersonalDetail();
        cache();
        getShareUrls();
        getUnreadAddressCountTotal();
        // The grant result for each permission arrives in onRequestPermissionsCallBack, keyed by
        // the permission name.
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW};
        PermissionUtils.getInstance().requestPermission(activity, permissions, onRequestPermissionsCallBack);//权限
    }

    /**
     * Called once per requested permission, with that permission's name as flag and whether it was
     * granted.
     */
    public OnRequestPermissionsCallBack onRequestPermissionsCallBack = new OnRequestPermissionsCallBack() {
        @Override
        public void onResult(Object flag, boolean result) { //权限申请结果
            LogUtil.d(flag + "........." + result);
            // The flag is turned into a string and matched against permission names; results for
            // the other three permissions are only logged.
            switch (String.valueOf(flag)) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    if (result) {
                        // indexFragment may still be null if the grant arrives before init has set
                        // it, so it is checked; HomeFragment is a singleton, so it is always
                        // reachable.
                        if (indexFragment != null) {
                            indexFragment.startLocation();
                        }
                        HomeFragment.getInstance().startLocation();
                    } else showTips();
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if (result) {
                        // Storage permission is required before FileUtil can create its files, so
                        // this runs only on a grant.
                        FileUtil.createAllFile();
                    }
                    break;
            }
        }
    };

    @Override
    public void widgetListener() {
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap arriving too soon after the last on the same view is dropped, which
                // stops two drawers or screens opening from a double tap.
                if (OtherUtils.getInstance().isFastClick(v)) return;
                drawerlayout.openDrawer(Gravity.START);
            }
        });
        txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city chooser for a result; that result comes back through
                // onActivityResult and is forwarded to indexFragment.
                Bundle bundle = new Bundle();
                bundle.putString("flag", "1");
                IntentUtil.gotoActivityForResult(activity, ChoiceCityActivity.class, bundle, 2019);
            }
        });
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) return;
                IntentUtil.gotoActivity(activity, MessageActivity.class);
            }
        });
        //底部4个按钮
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button01:
                        showSelectedFragment(0, true);
                        break;
                    case R.id.radio_button02:
                        showSelectedFragment(1, true);
                        break;
                    case R.id.radio_button03:
                        showSelectedFragment(2, true);
                        break;
                    case R.id.radio_button04:
                        showSelectedFragment(3, true);
                        break;
                }
            }
        });
        // Only open and closed matter here, so they keep isOpen in step; slide and state changes
        // are ignored.
        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        //抽屉点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) return;
                ShareUrlsBean shareUrlsBean;
                Bundle bundle = null;
                switch (v.getId()) {
                    case R.id.layout_header:
                        IntentUtil.gotoActivity(activity, UserCenterActivity.class);
                        break;
                    case R.id.view_bank:
                        IntentUtil.gotoActivity(activity, BankCardListActivity.class);
                        break;
                    case R.id.view_income:   //我的营收
                        // The income and share entries read share URLs from the application
                        // object, where getShareUrls stores them, so they need that request to
                        // have succeeded.
                        shareUrlsBean = ModuleBaseApplication.getInstance().getShareUrls();
                        bundle = new Bundle();
                        // The status value passed to WebShareActivity differs between the income
                        // entry and the share entry, while both pass their page URL under the same
                        // key.
                        bundle.putString("status", "1");
                        bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrlsBean.getInvite_data());
                        IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle);
                        break;
                    case R.id.view_manager:   //客户经理
                        IntentUtil.gotoActivity(activity, ManagerListActivity.class);
                        break;
                    case R.id.view_coupons:   //优惠券
                        IntentUtil.gotoActivity(activity, MyCouponsActivity.class);
                        break;
                    case R.id.view_share:     //邀请分享
                        shareUrlsBean = ModuleBaseApplication.getInstance().getShareUrls();
                        bundle = new Bundle();
                        bundle.putString("status", "2");
                        bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrlsBean.getInvite_index());
                        IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle);
                        break;
                    case R.id.view_setting:      //设置
                        IntentUtil.gotoActivity(activity, SettingActivity.class);
                        break;
                }
            }
        };
        findViewById(R.id.view_manager).setOnClickListener(onClickListener);
        findViewById(R.id.view_coupons).setOnClickListener(onClickListener);
        findViewById(R.id.view_setting).setOnClickListener(onClickListener);
        findViewById(R.id.layout_header).setOnClickListener(onClickListener);
        findViewById(R.id.view_bank).setOnClickListener(onClickListener);
        findViewById(R.id.view_share).setOnClickListener(onClickListener);
        findViewById(R.id.view_income).setOnClickListener(onClickListener);
    }

    /**
     * 获取邀请页面地址
     */
    private void getShareUrls() {
        // Asks for the listed page-URL keys in one JSON post; the parsed ShareUrlsBean replaces
        // the copy held by the application.
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        String[] keys = new String[]{"about_us", "invite_share", "invite_index", "invite_data", "invite_list",
                "withdrawal_list", "withdrawal_detail", "invite_share_rule"};
        map.put("keys", keys);
        RequestUtil.getInstance().postJson(ConfigServer.RECEIVE_GET_SHARE_URLS, map, new HttpRequestCallBack(ShareUrlsBean.class) {
            @Override
            public void onSuccess(Object data, String successInfo) {
                dismissProgress();
                ShareUrlsBean shareUrlsBean = (ShareUrlsBean) data;
                ModuleBaseApplication.getInstance().setShareUrls(shareUrlsBean);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * 缓存
     */
    private void cache() {
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        // The server returns a Boolean that chooses the layout: false shows the four-tab bar, and
        // true shows the drawer with the index page.
        RequestUtil.getInstance().get(ConfigServer.CACHE, map, new HttpRequestCallBack(Boolean.class) {
            @Override
            public void onSuccess(Object data, String successInfo) {
                boolean indexType = (boolean) data;
                dismissProgress();
                if (!indexType) {
                    linear_vest.setVisibility(View.VISIBLE);
                    drawerlayout.setVisibility(View.GONE);
                    // The tab pages are singletons, so after the screen is recreated the same
                    // instances come back in the same order.
                    mFragments = new Fragment[]{HomeFragment.getInstance(), CommunityFragment.getInstance(),
                            NewsFragment.getInstance(), AccountFragment.getInstance()};
                    // isTabSwitch false adds page 0 without comparing indexes, since no tab has
                    // been shown yet and currentTabIndex is already 0.
                    showSelectedFragment(0, false);//显示选中的tab fragment
                } else {
                    linear_vest.setVisibility(View.GONE);
                    drawerlayout.setVisibility(View.VISIBLE);
                    initFragment();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * 查询新人大礼包
     */
    public void redCouponsList() {
        HashMap<String, Object> map = new HashMap<>();
        // Fetches the new-user gift coupons and parses them as a list of CouponsBean.DataBean.
        RequestUtil.getInstance().get(ConfigServer.RED_COUPONS_LIST, map,
                new HttpRequestCallBack(CouponsBean.DataBean.class, true) {
                    @Override
                    public void onSuccess(Object data, String successInfo) {
                        ArrayList<CouponsBean.DataBean> arrayList = (ArrayList<CouponsBean.DataBean>) data;
                        // A null or empty list shows nothing, so the gift dialog appears only when
                        // at least one coupon exists.
                        if (arrayList != null && arrayList.size() > 0) {
                            showRedCouponsDialog(arrayList);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 新人大礼包
     */
    private void showRedCouponsDialog(final ArrayList<CouponsBean.DataBean> arrayList) {
        final CommonRedCouponsDialog dialog = new CommonRedCouponsDialog(activity);
        dialog.show();
        // Opening passes the whole coupon list on as a Serializable extra to the gift screen, then
        // closes the dialog; closing just dismisses it.
        dialog.setListener(new CommonRedCouponsDialog.OnClickBottomListener() {
            @Override
            public void onOpenClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("arrayList", arrayList);
                IntentUtil.gotoActivity(activity, NewPeopleGiftActivity.class, bundle);
                dialog.dismiss();
            }

            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Attaches the drawer layout's pages to view_parent and then shows the first one.
     */
    private void initFragment() {
        listFragments.add(indexFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < listFragments.size(); i++) {
            // The isAdded check keeps a fragment restored by the fragment manager from being added
            // twice to view_parent.
            if (!listFragments.get(i).isAdded()) {
                ft.add(R.id.view_parent, listFragments.get(i));
            }
        }
        // commitAllowingStateLoss lets this run from a network callback that may fire after the
        // state has been saved, at the cost of losing the change if that happens.
        ft.commitAllowingStateLoss();
        //默认显示第一个tab
        switchView(0);
    }

    /**
     * 显示选中的tab fragment
     * @param index       position
     * @param isTabSwitch 是否tab切换
     */
    private void showSelectedFragment(int index, boolean isTabSwitch) {
        // mFragments must already be set by cache(), since both branches index into it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isTabSwitch) {
            // Tapping the current tab commits nothing. For example, going from tab 0 to tab 2
            // hides page 0, adds page 2 if it is new, shows it, and sets currentTabIndex to 2.
            if (currentTabIndex != index) {
                ft.hide(mFragments[currentTabIndex]);
                if (!mFragments[index].isAdded()) {
                    ft.add(R.id.main_container, mFragments[index]);
                }
                ft.show(mFragments[index]).commitAllowingStateLoss();
            }
            currentTabIndex = index;
        } else {
            // Initial display: the page is added to main_container and shown in one transaction.
            ft.add(R.id.main_container, mFragments[index]);
            ft.show(mFragments[index]).commitAllowingStateLoss();
        }
    }

    /**
     * 多个Fragment切换
     * @param index 要显示的fragment下标
     */
    private void switchView(int index) {
        try {
            Fragment currentFragment = listFragments.get(index);
            // An already visible page returns early, which skips an empty hide-and-show
            // transaction.
            if (currentFragment.isVisible()) return;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < listFragments.size(); i++) {
                // Hiding every page and then showing one leaves exactly one page of listFragments
                // visible.
                ft.hide(listFragments.get(i));//先隐藏所有已显示fragment，再显示要显示的fragment
            }
            ft.show(currentFragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event is consumed by returning true, including key-up and repeats, so the
        // default back handling never runs; only the first key-down acts.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (isOpen) {
                    drawerlayout.closeDrawers();
                } else if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.showToast(activity, getString(R.string.tips_exit_time));
                    exitTime = System.currentTimeMillis();
                } else {
                    finishActivity();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 提示开启定位
     */
    private void showTips() {
        // Shown when location is denied; the dialog has one confirm button that only dismisses it.
        DialogUtil.showMessageDg(activity, "温馨提示", "请在设置->位置服务中开启定位~", "确定",
                "", new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog customDialog, int opType, Object message) {
                        customDialog.dismiss();
                    }
                }, null, Gravity.CENTER);
    }

    @Override
    public IntentFilter initFilter() { //添加需要接收的广播
        // Keeps the base class's actions and adds new-message and token-expired actions, so
        // onReceiveBroadCast receives them.
        IntentFilter intentFilter = super.initFilter();
        intentFilter.addAction(BroadcastFilters.ACTION_NEW_MESSAGE);
        intentFilter.addAction(CommonConstant.ACTION_TOKEN_EXPIRED);
        return intentFilter;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) { //接收广播消息
        // A null intent or a blank action is ignored before any action is compared.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;  //如果没有 ACTION 或者 ACTION为空则直接返回
        if (intent.getAction().equals(BroadcastFilters.ACTION_NEW_MESSAGE)) {
            LogUtil.e("新消息新消息新消息新消息新消息新消息新消息");
            // A new chat message refreshes the unread badge on the right-hand icon.
            getUnreadAddressCountTotal();
        } else if (intent.getAction().equals(BroadcastFilters.ACTION_TOKEN_EXPIRED)) {
            ToolsUtil.tokenInvalid(activity, false);
        } else {
            super.onReceiveBroadCast(context, intent);
        }
    }

    /**
     * 消息未读数
     */
    private int getUnreadAddressCountTotal() {
        // Reads the total unread count from the chat client and swaps the message icon: any count
        // above zero shows the badge icon. It runs at init, on new-message broadcasts and on
        // restart.
        int unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
        img_right.setImageResource(unreadMsgCountTotal > 0 ? R.drawable.con_icon_xiaox2 : R.drawable.con_icon_xiaox);
        return unreadMsgCountTotal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to indexFragment, where the city chooser result opened from the
        // title is handled.
        indexFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen re-reads the unread count, since messages may have been read
        // elsewhere.
        getUnreadAddressCountTotal();
    }

    /**
     * 设置主标题
     */
    public void setTitle(String string) {
        // Takes a String, so String calls land here and set the custom title view rather than the
        // window title.
        txt_title.setText(string);
    }

    /**
     * 获取用户基本信息
     */
    private void getCurrentPersonalDetail() {
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        // The token and password are copied from the stored user onto the fresh bean before it
        // replaces the stored one, so these two fields carry over. The code assumes a stored user
        // bean already exists.
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETCLIENTCURRENTPERSONALDETAIL, map,
                new HttpRequestCallBack(UserInfoBean.class) {
                    @Override
                    public void onSuccess(Object data, String successInfo) {
                        dismissProgress();
                        UserInfoBean userInfo = (UserInfoBean) data;
                        userInfo.setAccess_token(ModuleBaseApplication.getInstance().getToken());
                        userInfo.setPassword(ModuleBaseApplication.getInstance().getUserInfoBean().getPassword());

                        // Registers the user id as the push alias through TagAliasOperatorHelper,
                        // so pushes can target this user.
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.setAction(2);
                        tagAliasBean.setAlias(userInfo.getUserId());
                        tagAliasBean.setAliasAction(true);
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),
                                1, tagAliasBean);
                        ModuleBaseApplication.getInstance().setUserInfoBean(userInfo);
                        userData(userInfo);
                        // A user with no chat user name gets a chat account registered first;
                        // otherwise chat logs in right away with the stored credentials.
                        if (TextUtils.isEmpty(userInfo.getEaUserName())) {
                            registerManuallyEa();
                        } else {
                            ChatUtil.getInstance().login(activity, userInfo.getEaUserName(), userInfo.getEaPwd());
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the drawer's name from the stored user on each resume, which picks up changes
        // made in the user center; nothing is shown if no user is stored.
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            userData(userInfoBean);
        }
    }

    private void userData(UserInfoBean data) {
        // Masks the middle four of eleven digits, for example "12345678901" becomes "123****8901";
        // a phone without such a digit run is shown unchanged.
        String phone = data.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        // With no nickname, the masked phone is shown in the number font from assets; with a
        // nickname, the typeface is reset to null so an earlier number font does not carry over.
        if (TextUtils.isEmpty(data.getNickname())) {
            // 设置字体
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
            txt_name.setTypeface(font);
            txt_name.setText(phone);
        } else {
            txt_name.setTypeface(null);
            txt_name.setText(data.getNickname());
        }
    }


    private void registerManuallyEa() {
        HashMap<String, Object> map = new HashMap<>();
        // Asks the server to create a chat account for the current user, then logs into chat with
        // the returned name and password.
        RequestUtil.getInstance().get(ConfigServer.REGISTER_MANUALLY_EA, map,
                new HttpRequestCallBack(UserInfoBean.class) {
                    @Override
                    public void onSuccess(Object data, String successInfo) {
                        UserInfoBean userInfoBean = (UserInfoBean) data;
                        dismissProgress();
                        ChatUtil.getInstance().login(activity, userInfoBean.getEaUserName(), userInfoBean.getEaPwd());
                        // Only the chat name and password are merged into the stored user, so the
                        // other fields from getCurrentPersonalDetail are kept.
                        UserInfoBean userInfo = ModuleBaseApplication.getInstance().getUserInfoBean();
                        userInfo.setEaUserName(userInfoBean.getEaUserName());
                        userInfo.setEaPwd(userInfoBean.getEaPwd());
                        ModuleBaseApplication.getInstance().setUserInfoBean(userInfo);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showToast(msg);
                    }
                });
    }
}
