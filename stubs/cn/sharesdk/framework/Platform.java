/* Stand-in for the ShareSDK share service (not served by any registry; the client apps it hands on
 * to are absent): one share target. share() always reports onError to the listener, on the main
 * thread. */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {

    /** Action code of a share. */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, ACTION_SHARE,
                new IllegalStateException(name + " is not available: its client app is not installed")));
    }

    /** What to share; nothing is sent, so the values go nowhere. */
    public static class ShareParams {

        public void setText(String text) { }

        public void setTitle(String title) { }

        public void setTitleUrl(String titleUrl) { }

        public void setUrl(String url) { }

        public void setImagePath(String imagePath) { }

        public void setImageUrl(String imageUrl) { }

        public void setImageData(Bitmap imageData) { }

        public void setShareType(int shareType) { }
    }
}
