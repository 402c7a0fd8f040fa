/*
 * Counts down in whole seconds through one of three timing mechanisms chosen on each start call,
 * reporting the remaining seconds through onTick and then onFinish. start() stops any earlier run,
 * stores the duration and sends an immediate tick with the full seconds. Both Handler modes
 * decrement the shared millisInFuture field by 1000 per second. cancel() sets the flag and drops
 * all queued work.
 */
package com.peldetra.modulecommon.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 倒计时管理
 */
public class CountDownUtil {



    private CountDownCallBack callBack;//回调
    /**
     * Remaining milliseconds; only the Handler modes decrement it, while the CountDownTimer mode
     * reads its own remaining value instead.
     */
    private long millisInFuture;
    /**
     * cancel() sets this, which stops all three modes from delivering further events; start()
     * clears it, so the same instance can count down again.
     */
    private boolean isCancel = false;//是否停止了


    //CountDownTimer方式
    private CountDownTimer countDownTimer = null;

    //Handler + Runnable方式
    private Handler handler = null;
    private Runnable runnable = null;

    //Handler消息方式
    private Handler handlerWay = null;

    public CountDownUtil(CountDownCallBack callBack) {

        this.callBack = callBack;

    }

    /**
     * The extra 300 ms keeps remaining values above whole seconds, so a remaining value near 4300
     * reports 4 on integer division.
     */
    private void startCountDownTimer(long millisInFuture) {
        //总时长多加300毫秒
        countDownTimer = new CountDownTimer(millisInFuture + 300, 1000) {
            @Override
            public void onTick(long l) {
                if (callBack == null) {
                    return;
                }

                LogUtil.d("startCountDownTimer==========>onTick" + l);
                // Remaining time of 1000 ms or less produces no tick, so the callback goes from
                // the last whole second straight to onFinish.
                if (l > 1000 && !isCancel) {
                    callBack.onTick(l / 1000);
                }
            }

            @Override
            public void onFinish() {
                if (callBack == null) {
                    return;
                }

                LogUtil.d("startCountDownTimer==========>onFinish");
                if (!isCancel) {
                    callBack.onFinish();
                }
            }
        }.start();
    }

    private void startHandlerAndRunnable() {
        handler = new Handler(Looper.getMainLooper());

        runnable = new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }

                // With start(3000): the immediate tick is 3, after 1 s the field is 2000 and
                // reports 2, after 2 s it is 1000 and reports 1, and after 3 s 1000 is not above
                // 1000, so onFinish runs.
                if (millisInFuture > 1000) {
                    millisInFuture = millisInFuture - 1000;
                    if (!isCancel) {
                        callBack.onTick(millisInFuture / 1000);
                    }

                    //递归
                    handler.postDelayed(runnable, 1000);

                    LogUtil.d("startHandlerAndRunnable==========>onTick" + millisInFuture);

                } else {
                    LogUtil.d("startHandlerAndRunnable==========>onFinish" + millisInFuture);
                    if (!isCancel) {
                        callBack.onFinish();
                    }
                }

            }
        };

        //启动任务
        handler.postDelayed(runnable, 1000);
    }

    private void startHandler() {


        // A Handler built without a Looper uses the calling thread's looper, so mode 3 must be
        // started on a thread that has one.
        handlerWay = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (callBack == null) {
                        //不继续执行
                    } else if (millisInFuture > 1000) {
                        millisInFuture = millisInFuture - 1000;
                        if (!isCancel) {
                            callBack.onTick(millisInFuture / 1000);
                        }

                        //递归
                        Message message = new Message();
                        message.what = 1;
                        handlerWay.sendMessageDelayed(message, 1000);
                        LogUtil.d("startHandler==========>onTick" + millisInFuture);

                    } else {
                        LogUtil.d("startHandler==========>onFinish" + millisInFuture);
                        if (!isCancel) {
                            callBack.onFinish();
                        }
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well after this
                // callback.
                return false;
            }
        });

        Message message = new Message();
        message.what = 1;
        handlerWay.sendMessageDelayed(message, 1000);
    }

    public void start(long millisInFuture) {
        start(millisInFuture, 1);
    }

    /**
     * method 1:CountDownTimer;2:Handler + Runnable;3:Handler消息
     */
    public void start(long millisInFuture, int method) {
        // Stopping every mechanism first means a restart never leaves two countdowns ticking
        // against the same millisInFuture.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerWay != null) {
            handlerWay.removeCallbacksAndMessages(null);
        }
        this.millisInFuture = millisInFuture;
        isCancel = false;
        LogUtil.d("start==========>start" + millisInFuture);
        // Immediate first tick with the full seconds; callBack must be non-null.
        callBack.onTick(millisInFuture / 1000);


        // Any other method value delivers only the immediate tick and never reaches onFinish.
        if (method == 1) {
            startCountDownTimer(millisInFuture);
        } else if (method == 2) {
            startHandlerAndRunnable();
        } else if (method == 3) {
            startHandler();
        }
    }

    public void cancel() {
        isCancel = true;
        if (handler != null) {
            //移除队列中所有未执行的消息和任务
            handler.removeCallbacksAndMessages(null);
            // Nulling the handlers means a later start() recreates them instead of reusing them.
            handler = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handlerWay != null) {
            //移除队列中所有未执行的消息
            handlerWay.removeCallbacksAndMessages(null);
            handlerWay = null;
        }
    }

    public interface CountDownCallBack {
        void onTick(long secondsUntilFinished);

        void onFinish();
    }
}
