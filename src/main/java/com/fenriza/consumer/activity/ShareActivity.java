/*
 * Shows an invite-and-share screen whose banner images are sized from the screen width. Its rows
 * share an invite link to a WeChat chat, the WeChat timeline or QQ, and it has a withdraw button.
 * WeChat sharing goes straight through the SDK handle created in init. QQ sharing goes through the
 * ShareUtil singleton, whose callback only dismisses the progress indicator and is cleared in
 * onDestroy. Both share paths embed the share code from the user bean held by the application
 * singleton, and the rules dialog is built on first use and then reused.
 */
package com.fenriza.consumer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.ShareUtil;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.widget.TitleView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.bank.SelectBankCardActivity;
import com.fenriza.consumer.view.ShareTipsDialogView;

public class ShareActivity extends BaseActivity {

    private TitleView title_view;
    private TextView view_wx, view_qq, view_pyq, txt_count, txt_input_money, txt_withdraw;
    /**
     * Created and registered in init and read by weChatShare, so init must run before any share
     * tap.
     */
    private IWXAPI api;
    private ShareTipsDialogView dialogView;
    private CustomDialog dialog;

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        view_wx = findViewByIds(R.id.view_wx);
        view_qq = findViewByIds(R.id.view_qq);
        view_pyq = findViewByIds(R.id.view_pyq);
        txt_count = findViewByIds(R.id.txt_count);
        txt_input_money = findViewByIds(R.id.txt_input_money);
        txt_withdraw = findViewByIds(R.id.txt_withdraw);

        ImageView img_top_bg = findViewByIds(R.id.img_top_bg);
        img_top_bg.getLayoutParams().width = ScreenUtil.getScreenWidthPx();
        // Keeps a 746:756 width-to-height ratio at full screen width. On a 1080 px screen, 1080 /
        // 746 × 756 ≈ 1094.5, which the int cast truncates to 1094.
        img_top_bg.getLayoutParams().height = (int) ((ScreenUtil.getScreenWidthPx() / 746F) * 756);

        ImageView img_middle = findViewByIds(R.id.img_middle);
        img_middle.getLayoutParams().width = ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(20);
        // Width is the screen width minus 20 dp, and the height keeps a 690:600 ratio. On a 1080
        // px screen where 20 dp is 60 px, a width of 1020 gives 1020 / 690 × 600 ≈ 886.96,
        // truncated to 886.
        img_middle.getLayoutParams().height = (int) (((ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(20)) / 690F) * 600);

        ImageView img_bottom = findViewByIds(R.id.img_bottom);
        img_bottom.getLayoutParams().width = ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(20);
        img_bottom.getLayoutParams().height = (int) (((ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(20)) / 690F) * 356);

        View view_bottom = findViewByIds(R.id.view_bottom);
        view_bottom.getLayoutParams().width = ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(20);
        // Uses the same width and 690:356 ratio as img_bottom, so the two match in size. At a
        // width of 1020 the height is 1020 / 690 × 356 ≈ 526.26, truncated to 526.
        view_bottom.getLayoutParams().height = (int) (((ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(20)) / 690F) * 356);
    }

    @Override
    public void init(Bundle extras) {
        // Fixed display values; this screen does not load them from anywhere.
        txt_input_money.setText("500");
        txt_count.setText("10");
        //app_id appId换成自己注册的appid
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_share;
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        title_view.setRightBtnTxt(StringUtil.makeColorText("活动规则", "#969699"),  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                showDia();
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.view_wx:
                        // 0 selects a WeChat chat and 1 selects the timeline, as weChatShare maps
                        // them.
                        weChatShare(0);
                        break;
                    case R.id.view_qq:
                        share("QQ");
                        break;
                    case R.id.view_pyq:
                        weChatShare(1);
                        break;
                    case R.id.txt_withdraw:
                        //提现
                        IntentUtil.gotoActivity(activity, SelectBankCardActivity.class);
                        break;
                }
            }
        };

        view_wx.setOnClickListener(listener);
        view_qq.setOnClickListener(listener);
        view_pyq.setOnClickListener(listener);
        txt_withdraw.setOnClickListener(listener);
    }

    private void showDia() {
        // dialogView is the only guard, and dialog is created in the same branch, so from the
        // first call on both exist and are reused.
        if (null == dialogView) {
            dialog = new CustomDialog(activity);
            dialogView = new ShareTipsDialogView(activity, dialog);
        }
        // createDialog runs on every show, always with the same view instance.
        dialog.createDialog(dialogView, false);
        dialog.show();
    }

    private void share(String type) {
        showProgress();
        ShareBean bean = new ShareBean();

        // Expects a stored user bean; its share code becomes the link's shareCode parameter.
        String shareCode = ModuleBaseApplication.getInstance().getUserInfoBean().getShareCode();
        bean.setTextContent("BaseActivity");
        bean.setTitle("BaseActivity");
        bean.setContentUrl("http://203.0.113.10:8066/h5/share/index.html?shareCode=" + shareCode);
        bean.setContentType("");
        ShareUtil.getInstance().share(activity, type, bean);

        // All three outcomes only dismiss the progress indicator shown at the start of this
        // method.
        ShareUtil.getInstance().setShareCallBack(new ShareUtil.ShareCallBack() {
            @Override
            public void shareOnComplete(String platform) {
                dismissProgress();
            }

            @Override
            public void shareOnError(String platform) {
                dismissProgress();
            }

            @Override
            public void shareOnCancel(String platform) {
                dismissProgress();
            }
        });
    }

    //微信分享
    private void weChatShare(int type) {//0:分享到微信好友，1：分享到微信朋友圈

        if (api != null) {
            // The install check runs only when the handle exists.
            if (!api.isWXAppInstalled()) {
                //判断是否安装微信客户端
                showToast("您还未安装微信客户端呢");
                return;
            }
        }
        String shareCode = ModuleBaseApplication.getInstance().getUserInfoBean().getShareCode();

        WXWebpageObject webpage = new WXWebpageObject();
        // type=1 is fixed in the link for both WeChat scenes; only the scene field below differs
        // between them.
        webpage.webpageUrl = ConfigServer.SERVER_API_URL + "h5/share/index.html?type=1&shareCode=" + shareCode;     //跳转链接
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = "御钱猫";
        msg.description = "快来下载御钱猫吧~";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_logo);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //表示发送给朋友圈  WXSceneTimeline  表示发送微信好友 WXSceneSession
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the singleton stops holding the anonymous callback,
        // which keeps a reference to this activity.
        ShareUtil.getInstance().setShareCallBack(null);
        super.onDestroy();
    }
}
