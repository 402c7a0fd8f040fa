/*
 * Lists six downloadable games, each with its file size fetched over the network. init shows a
 * progress indicator and starts a worker thread that asks FileSizeUtil for the size of each
 * download address and stores the results in the size fields. Only after all six are stored does
 * the thread post message 0 to mHandler. The handler then runs on the main thread, builds the
 * GameBean list for GameAdapter and hides the progress indicator. onDestroy drops pending messages
 * and nulls the handler so a late worker cannot post; the back button just finishes.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.GameAdapter;
import com.fenriza.consumer.bean.GameBean;
import com.fenriza.consumer.utils.FileSizeUtil;

import java.util.ArrayList;

public class GameActivity extends BaseActivity {

    private ListView listView;
    private Button back_out;

    /**
     * Written by the worker thread in init and read by the handler only after message 0 arrives,
     * so each holds its fetched size when the list is built.
     */
    private String huanletxSize;
    private String shengzhi2048Size;
    private String shengzhiSize;
    private String xiaochuSize;
    private String zhijianSize;
    private String yinfuSize;

    /**
     * Each address is used twice: once to query the remote size and once as the download address
     * stored in that game's GameBean.
     */
    private final String huanletx="https://apk.xiaogame.7477.com/apk_download/hltx/channels/hltx-yumao_app_20191015.apk";
    private final String shengzhi2048="https://apk.xiaogame.7477.com/apk_download/szb2048/channels/szb2048-yumao_app_20191015.apk";
    private final String shengzhi="https://apk.xiaogame.7477.com/apk_download/wyszdzc/channels/wyszdzc-yumao_app_20191015.apk";
    private final String xiaochu="https://apk.xiaogame.7477.com/apk_download/xcsg/channels/xcsg-yumao_app_20191015.apk";
    private final String zhijian="https://apk.xiaogame.7477.com/apk_download/zjds/channels/zjds-yumao_app_20191015.apk";
    private final String yinfu="https://apk.xiaogame.7477.com/apk_download/yfddx/channels/yfddx-yumao_app_20191015.apk";


    /**
     * Created during field initialisation with no Looper argument, so it binds to the creating
     * thread's Looper and handleMessage runs on the main thread, where touching listView is
     * allowed.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Each entry takes a banner drawable, the download address, a title, the
                    // fetched size, an icon drawable and a package-style identifier, in that
                    // argument order.
                    ArrayList<GameBean> list=new ArrayList<GameBean>();

                    list.add(new GameBean(R.drawable.huanletx,huanletx,"\u6b22\u4e50\u56fe\u5f62",huanletxSize,R.drawable.icon_huanletx,"com.a7477.gamehltx"));
                    list.add(new GameBean(R.drawable.shengzhi2048,shengzhi2048,"\u5347\u804c\u54272048",shengzhi2048Size,R.drawable.icon_shengzhi2048,"com.a7477.game2048"));
                    list.add(new GameBean(R.drawable.shengzhi,shengzhi,"\u6211\u8981\u5347\u804c\u5f53\u603b\u88c1",shengzhiSize,R.drawable.icon_shengzhi,"com.a7477.gamewyszdzc"));
                    list.add(new GameBean(R.drawable.xiaochu,xiaochu,"\u6d88\u9664\u98df\u5149",xiaochuSize,R.drawable.icon_xiaochu,"com.a7477.gamexcsg"));
                    list.add(new GameBean(R.drawable.zhijian,zhijian,"\u6307\u5c16\u6218\u795e",zhijianSize,R.drawable.icon_zhijian,"com.a7477.gamezjzs"));
                    list.add(new GameBean(R.drawable.yinfu,yinfu,"\u97f3\u7b26\u70b9\u70b9\u6d88",yinfuSize,R.drawable.icon_yinfu,"com.a7477.gameyfddx"));

                    GameAdapter adapter=new GameAdapter(activity,list);
                    listView.setAdapter(adapter);
                    dismissProgress();
                    break;
            }
        }
    };

    @Override
    protected void findViews() {
        listView = findViewByIds(R.id.listView);
        back_out = findViewByIds(R.id.back_out);
    }

    @Override
    protected void init(Bundle extras) {
        showProgress();
        new Thread(){
            @Override
            public void run() {
                huanletxSize= FileSizeUtil.getNetworkFileSize(huanletx);
                shengzhi2048Size=FileSizeUtil.getNetworkFileSize(shengzhi2048);
                shengzhiSize=FileSizeUtil.getNetworkFileSize(shengzhi);
                xiaochuSize=FileSizeUtil.getNetworkFileSize(xiaochu);
                zhijianSize=FileSizeUtil.getNetworkFileSize(zhijian);
                yinfuSize=FileSizeUtil.getNetworkFileSize(yinfu);
                // Copying the field to a local makes the null check and the send use one
                // reference, even if onDestroy sets mHandler to null between them.
                Handler handler=mHandler;
                if(handler!=null){
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    @Override
    protected void widgetListener() {
        back_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler!=null){
            // A null token removes every pending message, so case 0 cannot run against a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_game;
    }
}
