/* Stand-in for the ShareSDK share service (not served by any registry; the client apps it hands on
 * to are absent): the name of this share target, for ShareSDK.getPlatform(). */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
