/*
 * Shares a ShareBean to QQ, WeChat, WeChat Moments or Sina Weibo through ShareSDK, and reports the
 * result both to an optional ShareCallBack and as a toast. share resolves the platform,
 * initialises MobSDK, builds the platform's ShareParams in getShareParams, attaches the shared
 * listener and starts the share. Each listener callback first passes the platform name to the
 * callback. It then posts a Message to callBack through UIHandler, with arg1 as an outcome code,
 * arg2 as the SDK action and obj as the Platform. callBack turns that message into the toast text.
 * There is one instance, from getInstance, and it holds a single ShareCallBack, so every share
 * reports to whichever callback was set last.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.bean.ShareBean;
import com.peldetra.modulecommon.utils.LogUtil;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import java.util.Arrays;
import java.util.HashMap;

public class ShareUtil {

    /**
     * Created lazily by getInstance; it is never reset, so it lives as long as the class.
     */
    private static ShareUtil instance;

    /**
     * May be null; each listener method checks it before calling. Because the instance is shared,
     * setting a new callback replaces the old one for every later share.
     */
    private ShareCallBack shareCallBack;

    //返回结果监听事件
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            if (shareCallBack != null) {
                shareCallBack.shareOnComplete(platform.getName());
            }
            // arg1 is the outcome code that handleMessage switches on: 1 here, 2 in onError and 3
            // in onCancel. arg2 is the SDK action code.
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            // The message goes to callBack, so the toast is built in the handler rather than
            // inside this listener callback.
            UIHandler.sendMessage(msg, callBack);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (shareCallBack != null) {
                shareCallBack.shareOnCancel(platform.getName());
            }
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, callBack);
        }

        @Override
        public void onError(Platform platform, int action,
                            Throwable throwable) {
            throwable.printStackTrace();
            // The throwable is saved to the error log before the callback and toast. ShareCallBack
            // gets only the platform name, not the throwable.
            LogUtil.saveErrorLog(throwable);
            throwable.printStackTrace();
            if (shareCallBack != null) {
                shareCallBack.shareOnError(platform.getName());
            }
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, callBack);
        }
    };

    /**
     * handler 接收事件
     */
    private Handler.Callback callBack = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // text starts as the action's label, which stays only when arg1 is not 1, 2 or 3. Each
            // case replaces it with the platform's display name followed by the outcome string.
            String text = actionToString(msg.arg2);
            Platform plat = (Platform) msg.obj;
            String platName = plat.getName();
            switch (msg.arg1) {
                case 1: {

                    text = getPlatName(platName) + ModuleBaseApplication.getInstance().getAppContext().getString(R.string.share_start);
                }
                break;
                case 2: {

                    text = getPlatName(platName) + ModuleBaseApplication.getInstance().getAppContext().getString(R.string.share_fail);
                }
                break;
                case 3: {

                    text = getPlatName(platName) + ModuleBaseApplication.getInstance().getAppContext().getString(R.string.share_cancel);
                }
                break;
            }

            // The outcome code is appended after "错误码:", so a cancelled share shows the platform
            // name, the share_cancel text and then 错误码:3.
            Toast.makeText(ModuleBaseApplication.getInstance().getAppContext(), text + "错误码:" + msg.arg1, Toast.LENGTH_SHORT).show();
            // Returning false lets the handler's own handleMessage run after this callback as
            // well.
            return false;
        }

    };

    /**
     * Each method receives the SDK platform name, such as QQ.NAME. It is called directly from the
     * PlatformActionListener, before the toast message is posted.
     */
    public interface ShareCallBack {
        void shareOnCancel(String platName);

        void shareOnComplete(String platName);

        void shareOnError(String platName);
    }

    /**
     * Every call locks on the class, so concurrent first calls still create only one instance.
     */
    public static ShareUtil getInstance() {
        synchronized (ShareUtil.class) {
            if (instance == null) {
                instance = new ShareUtil();
            }
        }
        return instance;
    }

    /**
     * @param context
     * @param shareType 分享指定的平台|"WechatMoments","Wechat","QQ","SinaWeibo"
     * @param shareBean 分享内容
     */
    public void share(Context context, String shareType, ShareBean shareBean) {

        // A null or empty type ends the call without a share, callback or toast.
        if (TextUtils.isEmpty(shareType)) {

            return;
        }

        Platform platform = null;
        // The platform is first looked up by the raw type string. The branches below fetch QQ,
        // Wechat and WechatMoments again by their NAME constants, and any other value, such as
        // SinaWeibo, keeps this first lookup.
        platform = ShareSDK.getPlatform(shareType);

        if (shareType.equals("QQ")) {

            platform = ShareSDK.getPlatform(QQ.NAME);
        } else if (shareType.equals("Wechat")) {

            platform = ShareSDK.getPlatform(Wechat.NAME);
        } else if (shareType.equals("WechatMoments")) {

            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        }

        // When no platform matches, the call returns silently and neither the callback nor the
        // toast fires.
        if (platform == null) {

            return;
        }

        // MobSDK is initialised on every share, before the params are built and share is called.
        MobSDK.init(context);

        // getShareParams matches shareType against the NAME constants. A type that resolved to a
        // platform but matches none of the four gets empty params.
        Platform.ShareParams params = getShareParams(context, shareType, shareBean);

        // The listener is set on the platform on each call, so the results of this share reach
        // this instance's callback and toast.
        platform.setPlatformActionListener(platformActionListener);
        platform.share(params);
    }

    /**
     * Returns empty params for a null bean. Any exception thrown while filling the params is
     * printed, and the params filled so far are returned.
     */
    private Platform.ShareParams getShareParams(Context context, String type, ShareBean shareBean) {

        Platform.ShareParams shareParams = new Platform.ShareParams();
        if (shareBean == null) {
            return shareParams;
        }
        try {
            // For QQ, spaces in the text become underscores, so "a b c" is sent as "a_b_c". A
            // photo path wins over a photo URL, and the content URL becomes the title URL.
            if (QQ.NAME.equals(type)) {//QQ
                if (shareBean.getTextContent() != null) {
                    if (shareBean.getTextContent().contains(" ")) {
                        shareParams.setText(shareBean.getTextContent().replaceAll(" ", "_"));
                    } else {
                        shareParams.setText(shareBean.getTextContent());
                    }
                }
                if (shareBean.getTitle() != null) {
                    shareParams.setTitle(shareBean.getTitle());
                }

                if (shareBean.getPhotoPath() != null) {
                    shareParams.setImagePath(shareBean.getPhotoPath());
                } else if (shareBean.getPhotoUrl() != null) {
                    shareParams.setImageUrl(shareBean.getPhotoUrl());
                }
                if (shareBean.getContentUrl() != null) {
                    shareParams.setTitleUrl(shareBean.getContentUrl());
                }
            } else if (Wechat.NAME.equals(type)) {//微信

                // 网页分享
                shareParams.setShareType(4);
                if (shareBean.getTextContent() != null) {
                    String content = shareBean.getTextContent();
                    // Length is counted in bytes of the default charset. A 1500-byte text keeps
                    // only its first 1023 bytes, which are then decoded back into a String.
                    if (content.getBytes().length > 1024) {
                        byte[] newByte = Arrays.copyOfRange(content.getBytes(), 0, 1023);
                        content = new String(newByte);
                    }
                    shareParams.setText(content);
                }
                if (shareBean.getTitle() != null) {
                    String title = shareBean.getTitle();
                    // A title over 512 bytes keeps its first 511 bytes, for example 600 bytes
                    // becomes 511.
                    if (title.getBytes().length > 512) {
                        byte[] newByte = Arrays.copyOfRange(title.getBytes(), 0, 511);
                        title = new String(newByte);
                    }
                    shareParams.setTitle(title);
                }

                // The image source is chosen in order: local path, then URL, then the launcher
                // icon bitmap taken from the context argument.
                if (shareBean.getPhotoPath() != null) {
                    shareParams.setImagePath(shareBean.getPhotoPath());
                } else if (shareBean.getPhotoUrl() != null) {
                    shareParams.setImageUrl(shareBean.getPhotoUrl());
                } else {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources()
                            .getDrawable(R.drawable.icon_launcher);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    shareParams.setImageData(bitmap);
                }

                // The content URL is the page that the web-type share opens.
                if (shareBean.getContentUrl() != null) {
                    shareParams.setUrl(shareBean.getContentUrl());
                }
            } else if (SinaWeibo.NAME.equals(type)) {//新浪微博

                // text stays "" unless there is a title. It is the title, a newline and the body,
                // cut if long, followed by a newline and the content URL when there is one.
                String text = "";
                if (shareBean.getTitle() != null) {
                    String wbContent = shareBean.getTitle();
                    if (shareBean.getTextContent() != null) {
                        wbContent = wbContent + "\n" + shareBean.getTextContent();
                    }
                    // The joined title and body are capped at 100 characters by cutting to 99. A
                    // 150-character title plus body becomes 99 characters, and the URL appended
                    // afterwards is not cut.
                    if (!TextUtils.isEmpty(wbContent) && wbContent.length() > 100) {
                        wbContent = wbContent.substring(0, 99);
                    }
                    text = wbContent;
                    if (shareBean.getContentUrl() != null) {
                        text = text + "\n" + shareBean.getContentUrl();
                    }
                }
                // The text is set even when it is the empty string, which happens when there is no
                // title.
                shareParams.setText(text);

                if (shareBean.getPhotoPath() != null) {
                    shareParams.setImagePath(shareBean.getPhotoPath());
                } else if (shareBean.getPhotoUrl() != null) {
                    shareParams.setImageUrl(shareBean.getPhotoUrl());
                }

            } else if (WechatMoments.NAME.equals(type)) {//微信朋友圈

                // 网页分享
                shareParams.setShareType(4);
                if (shareBean.getTextContent() != null) {
                    String content = shareBean.getTextContent();
                    if (content.getBytes().length > 1024) {
                        byte[] newByte = Arrays.copyOfRange(content.getBytes(), 0, 1023);
                        content = new String(newByte);
                    }
                    shareParams.setText(content);
                }
                if (shareBean.getTitle() != null) {
                    // The Moments title joins title and text with " | " when there is text. It is
                    // then capped at 511 bytes when over 512.
                    String title = shareBean.getTitle();
                    if (shareBean.getTextContent() != null) {
                        title = title + " | " + shareBean.getTextContent();
                    }
                    if (title.getBytes().length > 512) {
                        byte[] newByte = Arrays.copyOfRange(title.getBytes(), 0, 511);
                        title = new String(newByte);
                    }
                    shareParams.setTitle(title);
                }

                if (shareBean.getPhotoPath() != null) {
                    shareParams.setImagePath(shareBean.getPhotoPath());
                } else if (shareBean.getPhotoUrl() != null) {
                    shareParams.setImageUrl(shareBean.getPhotoUrl());
                } else {
                    // This fallback icon is read from the application context rather than from the
                    // context argument used in the WeChat branch.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) ModuleBaseApplication.getInstance()
                            .getAppContext().getResources()
                            .getDrawable(R.drawable.icon_launcher);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    shareParams.setImageData(bitmap);
                }

                if (shareBean.getContentUrl() != null) {
                    shareParams.setUrl(shareBean.getContentUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareParams;
    }

    /**
     * 获取平台类型
     *
     * @param res
     * @return
     */
    private String getPlatName(String res) {
        // An unknown name returns "", so the toast then begins with the outcome string alone.
        String data = "";
        if (Wechat.NAME.equals(res)) {
            data = ModuleBaseApplication.getInstance().getAppContext().getString(R.string.share_wechat);
        } else if (WechatMoments.NAME.equals(res)) {
            data = ModuleBaseApplication.getInstance().getAppContext().getString(R.string.share_wechatmoments);
        } else if (QQ.NAME.equals(res)) {
            // QQ uses a fixed literal instead of a string resource.
            data = "QQ";
        } else if (SinaWeibo.NAME.equals(res)) {
            data = ModuleBaseApplication.getInstance().getAppContext().getString(R.string.share_sina);
        }
        return data;
    }

    /**
     * Maps SDK action codes to labels. Codes 1 and 9 come from string resources, codes 2 and 5 to
     * 8 are fixed English names, and every other code, including 3 and 4, gives UNKNOWN.
     */
    private String actionToString(int action) {
        switch (action) {
            case 1: {
                return ModuleBaseApplication.getInstance().getAppContext().getString(R.string.share_validation);
            }
            case 2: {
                return "ACTION_GETTING_FRIEND_LIST";
            }
            case 6: {
                return "ACTION_FOLLOWING_USER";
            }
            case 5: {
                return "ACTION_SENDING_DIRECT_MESSAGE";
            }
            case 7: {
                return "ACTION_TIMELINE";
            }
            case 8: {
                return "ACTION_USER_INFOR";
            }
            case 9: {
                return ModuleBaseApplication.getInstance().getAppContext().getString(R.string.share_of);
            }
            default: {
                return "UNKNOWN";
            }
        }
    }

    public ShareCallBack getShareCallBack() {
        return shareCallBack;
    }

    /**
     * Passing null stops the ShareCallBack calls, but the toasts still appear.
     */
    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }
}
