/* Stand-in for the ShareSDK share service (not served by any registry; the client apps it hands on
 * to are absent): the name of this share target, for ShareSDK.getPlatform(). */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
