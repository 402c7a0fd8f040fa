/* Stand-in for the ShareSDK share service (not served by any registry; the client apps it hands on
 * to are absent): receives the outcome of Platform.share(). */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
