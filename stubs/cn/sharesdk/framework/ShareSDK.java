/* Stand-in for the ShareSDK share service (not served by any registry; the client apps it hands on
 * to are absent): looks up the four share targets the tree names by their NAME. */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.Arrays;

public class ShareSDK {

    /** null for a name that is none of the four. */
    public static Platform getPlatform(String name) {
        if (Arrays.asList(Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME).contains(name)) {
            return new Platform(name);
        }
        return null;
    }
}
