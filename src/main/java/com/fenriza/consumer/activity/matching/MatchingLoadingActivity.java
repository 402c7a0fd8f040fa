/*
 * Shows a progress bar for about five seconds while it asks the server for matching managers. It
 * moves to a result page only after both the timer and the request have finished. init starts
 * both. Each of them calls next(), and isLoadDone makes the first call only mark itself done and
 * the second call navigate. Managers from a successful response go into a Vector. A non-empty list
 * opens MatchingResultListActivity with that list; otherwise MatchingResultActivity opens. A
 * failed request still counts as finished, so it leads to the empty result page.
 */
package com.fenriza.consumer.activity.matching;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MatchingResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MatchingLoadingActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_matching_loading;
    }

    private TitleView title_view;
    private ProgressBar view_progress;
    private TextView txt_Progress;
    private RelativeLayout view_txt_parent;

    private String orderId = "";

    /**
     * Span in milliseconds that the bar maps onto 0–100%.
     */
    private int max = 5 * 1000;

    /**
     * Latch shared by the timer's onFinish and the request callbacks; only the second call of
     * next() navigates.
     */
    private boolean isLoadDone = false;
    /**
     * A Vector is Serializable, so next() can pass it directly with putSerializable.
     */
    private Vector<MatchingResultBean> arrayList = new Vector<>();

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        view_progress = findViewByIds(R.id.view_progress);
        txt_Progress = findViewByIds(R.id.txt_progress);
        view_txt_parent = findViewByIds(R.id.view_txt_parent);
    }

    @Override
    public void init(Bundle extras) {
        if (extras != null) {
            orderId = extras.getString("orderId", "");
        }
        startCountDownTimer();
        sayManagers();
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling next() after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private CountDownTimer countDownTimer = null;

    private void startCountDownTimer() {
        // Runs max + 300 = 5300 ms with 100 ms ticks. For example, 2500 ms left gives elapsedMillis = 2500 and
        // 50%.
        countDownTimer = new CountDownTimer(max + 300, 100) {
            public void onTick(long millisUntilFinished) {
                view_txt_parent.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int elapsedMillis = (int) (max - millisUntilFinished);
                            int percent = (int) ((float) elapsedMillis * 100 / (float) max);
                            // 设置ProgressBar显示进度
                            view_progress.setProgress(percent);

                            // The track is the screen width minus 40dp, and the label container
                            // grows in proportion to elapsed time. For example, a 960px track at
                            // 2500 ms gives 480px.
                            int measuredWidth = ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(40);
                            txt_Progress.setText(percent + "%");
                            int width = (int) ((float) measuredWidth * (float) elapsedMillis * 100 / (float) max / 100);
                            // Kept at least 35dp wide so the percentage text still fits at the
                            // start.
                            if (width < ScreenUtil.dip2px(35)) {
                                view_txt_parent.getLayoutParams().width = ScreenUtil.dip2px(35);
                            } else {
                                view_txt_parent.getLayoutParams().width = width;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Forces the bar to full width, then counts as the timer's call to next().
            public void onFinish() {
                view_progress.setProgress(100);
                txt_Progress.setText("100%");
                view_txt_parent.getLayoutParams().width = ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(40);
                next();
            }
        };
        countDownTimer.start();
    }

    /**
     * Sends the order id and the current city, district and coordinates. Both callbacks call
     * next(), so the request always completes its half of the latch.
     */
    private void sayManagers() {
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());

        params.put("adCode", locationBean.getAdCode());
        params.put("latitude", locationBean.getLatitude());//纬度
        params.put("longitude", locationBean.getLongitude());//经度
        params.put("orderId", orderId);
        params.put("bistanceCriteria", true);
        RequestUtil.getInstance().post(ConfigServer.METHOD_SAYMANAGERS, params,
                new HttpRequestCallBack(MatchingResultBean.class, true) {
                    @Override
                    public void onFail(String code, String msg) {
                        next();
                    }

                    @Override
                    public void onSuccess(Object obj, String msg) {
                        ArrayList<MatchingResultBean> managers = (ArrayList<MatchingResultBean>) obj;
                        arrayList.addAll(managers);
                        next();
                    }
                });
    }

    /**
     * 倒计时与请求都结束后跳转结果页
     */
    private void next() {
        // If the response arrives at 2 s, that call sets the flag and the timer's onFinish at
        // about 5.3 s navigates. If the timer ends first, the response navigates.
        if (isLoadDone) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            if (arrayList.size() > 0) {
                bundle.putSerializable("list", arrayList);
                IntentUtil.gotoActivityAndFinish(activity, MatchingResultListActivity.class, bundle);
            } else {
                IntentUtil.gotoActivityAndFinish(activity, MatchingResultActivity.class, bundle);
            }
        } else {
            isLoadDone = true;
        }
    }
}
