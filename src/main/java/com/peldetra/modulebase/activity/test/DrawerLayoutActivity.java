/*
 * Hosts five test fragments in one container and switches between them from a side drawer, while
 * other drawer items start separate activities. initFragment builds the fragments once and adds
 * them all to view_parent, then switchView hides every fragment but the chosen one. The drawer
 * listener keeps isOpen current, and dispatchKeyEvent reads it to decide whether the back key
 * closes the drawer or counts toward a two-press exit. onEvent is registered with EventBusUtils in
 * onCreate and unregistered in onDestroy, and it writes text into txt_name when a message with
 * what 1000 arrives. init uses titleview, so findViews must run before it.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.activity.VideoPlayActivity;
import com.peldetra.modulebase.activity.test.mvp.activity.MvpTestActivity;
import com.peldetra.modulebase.activity.test.mvp.fragment.MvpTestFragment;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.eventbus.OnEvent;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayoutActivity extends BaseActivity {
    private DrawerLayout drawerlayout;
    public TitleView titleview;
    /**
     * Written only by the drawer listener and read by dispatchKeyEvent, so it stays false if the
     * drawer is moved before widgetListener installs that listener.
     */
    private boolean isOpen = false;

    private TestFragment testFragment = null;
    private TestDialogFragment testDialogFragment = null;
    private TestDBFragment testDBFragment = null;
    private TestKeyBoardFragment testKeyBoardFragment = null;
    private MvpTestFragment mvpTestFragment = null;

    /**
     * Its order fixes the positions that switchView takes: 0 TestFragment, 1 TestDialogFragment, 2
     * TestDBFragment, 3 TestKeyBoardFragment, 4 MvpTestFragment. This order differs from the order
     * in which the fields are created.
     */
    private List<Fragment> listFragments = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return com.peldetra.modulebase.R.layout.activity_draw_layout;
    }

    @Override
    public void findViews() {
        drawerlayout = findViewById(com.peldetra.modulebase.R.id.drawer_layout);
        drawerlayout.setScrimColor(getResources().getColor(com.peldetra.modulebase.R.color.black_30));
        titleview = findViewById(com.peldetra.modulebase.R.id.title_view);
        titleview.setTranslucentStatus();
    }

    @Override
    public void setStatusBarColorAndAlpha(int color, int alpha) {
        // Ignores the requested colour and always passes transparent, keeping the given alpha, so
        // the bar matches the translucent title set in findViews.
        super.setStatusBarColorAndAlpha(R.color.transparent, alpha);
    }

    @Override
    public void init(Bundle extras) {
        titleview.setTitle("首页");
        initFragment();
    }

    @Override
    public void widgetListener() {
        titleview.setRightBtnTxt("open", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.openDrawer(Gravity.START);
            }
        });
        // setDrawerListener keeps a single listener, so this one replaces any listener set
        // earlier.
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
        findViewById(com.peldetra.modulebase.R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawers();
                switchView(0);
                titleview.setTitle("TestFragment");
            }
        });
        findViewById(com.peldetra.modulebase.R.id.item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawers();
                switchView(1);
                titleview.setTitle("TestDialogFragment");
            }
        });
        findViewById(com.peldetra.modulebase.R.id.item3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawers();
                switchView(2);
                titleview.setTitle("TestDBFragment");
            }
        });
        findViewById(com.peldetra.modulebase.R.id.item5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawers();
                switchView(3);
                titleview.setTitle("TestKeyBoardFragment");
            }
        });
        findViewById(com.peldetra.modulebase.R.id.item6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawers();
                switchView(4);
                titleview.setTitle("MvpTestFragment");
            }
        });
        findViewById(com.peldetra.modulebase.R.id.item7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawers();
                IntentUtil.gotoActivity(activity, MvpTestActivity.class);
            }
        });
        findViewById(com.peldetra.modulebase.R.id.item8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawers();
                // The sticky event with what 1001 is posted before the activity starts so that the
                // new activity can still receive it after it registers. Item9 posts the same event
                // before opening VideoPlayActivity.
                EventBusUtils.postSticky(EventBusUtils
                        .getEvent(1001, "TestRetrofitActivity"));
                IntentUtil.gotoActivity(activity, TestRetrofitActivity.class);
            }
        });
        findViewById(com.peldetra.modulebase.R.id.item9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawers();
                EventBusUtils.postSticky(EventBusUtils
                        .getEvent(1001, "TestRetrofitActivity"));
                IntentUtil.gotoActivity(activity, VideoPlayActivity.class);
            }
        });
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantKey.INTENT_KEY_TYPE, "type");
        testFragment = new TestFragment();
        testFragment.setArguments(bundle);
        testDBFragment = new TestDBFragment();
        testDialogFragment = new TestDialogFragment();
        testKeyBoardFragment = new TestKeyBoardFragment();
        mvpTestFragment = new MvpTestFragment();
        listFragments.add(testFragment);
        listFragments.add(testDialogFragment);
        listFragments.add(testDBFragment);
        listFragments.add(testKeyBoardFragment);
        listFragments.add(mvpTestFragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Drops fragments already attached to view_parent, such as copies restored after the
        // activity is recreated, so the container holds only the new instances.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == com.peldetra.modulebase.R.id.view_parent) {
                fragmentTransaction.remove(restored);
            }
        }
        // All five are added in the same transaction and stay visible until switchView hides them.
        for (int i = 0; i < listFragments.size(); i++) {
            fragmentTransaction.add(com.peldetra.modulebase.R.id.view_parent, listFragments.get(i));
        }
        fragmentTransaction.commit();
        // The add transaction has only been queued at this point, so the new TestFragment is not
        // visible yet and switchView does not return early. Its hide/show transaction is queued
        // after the add.
        switchView(0);
    }

    /**
     * Hides every fragment, including the target, then shows the target in the same transaction,
     * so only that one ends up visible. For example, switchView(2) hides all five and shows
     * TestDBFragment. A position outside 0 to 4 throws from get and is caught and printed, which
     * leaves the view unchanged.
     */
    private void switchView(int position) {
        try {
            Fragment fragment = listFragments.get(position);
            if (fragment.isVisible()) {
                return;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            for (int i = 0; i < listFragments.size(); i++) {
                LogUtil.i(listFragments.get(i).isVisible() + "...");
                fragmentTransaction.hide(listFragments.get(i));
            }
            fragmentTransaction.show(listFragments.get(position));
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    // 连续点击两次返回键退出应用
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event acts. Key-up and auto-repeat events fall through to return
            // true and are swallowed.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (isOpen) {
                    drawerlayout.closeDrawers();
                } else {
                    // If the hint was shown at time t, a second press at t+1500 ms finishes the
                    // activity. A press at t+2500 ms shows the hint again and resets exitTime.
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        ToastUtil.showToast(activity, getString(com.peldetra.modulebase.R.string
                                .tips_exit_time));
                        exitTime = System.currentTimeMillis();
                    } else {
                        finishActivity();
                    }
                }
            }
            // Every back-key event is consumed here, so super never handles back.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reacts only to what 1000, casting msg.obj to String. Other codes are ignored. Logging the
     * thread name shows which thread delivers the event.
     */
    public OnEvent onEvent = new OnEvent() {
        @Override
        public void onEvent(Message msg) {
            LogUtil.e("onReceived: " + Thread.currentThread().getName());
            TextView txt_name = findViewByIds(com.peldetra.modulebase.R.id.txt_name);
            switch (msg.what) {
                case 1000:
                    txt_name.setText(
                            (String) (msg.obj)
                    );
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the listener is only registered while the
        // activity lives.
        EventBusUtils.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(onEvent);
    }
}
