/* Stand-in for the ShareSDK share service (not served by any registry; the client apps it hands on
 * to are absent): the name of this share target, for ShareSDK.getPlatform(). */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
