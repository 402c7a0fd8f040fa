package com.fenriza.consumer.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.SingleRequest;
import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Tests of the user centre: the seeded user signed in, the app on its main screen. */
public abstract class SignedInTest extends ServerTest {
    protected AppDriver app;
    /** the signed-in user's record on the server */
    protected Map<String, Object> user;

    /** the screens created so far, oldest first */
    protected final List<Activity> created = new ArrayList<>();

    @Before
    public void seededUser() {
        user = server.users.values().iterator().next();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** The last screen of that class created. */
    protected Activity lastCreated(Class<? extends Activity> screen) {
        for (int i = created.size() - 1; i >= 0; i--) {
            if (screen.isInstance(created.get(i))) {
                return created.get(i);
            }
        }
        throw new IllegalStateException("no " + screen.getSimpleName());
    }

    protected void signIn() {
        app = launchSignedIn();
    }

    /** Opens a screen as the drawer does. */
    protected void open(Class<?> screen) {
        app.start(new Intent(app.top(), screen));
        app.settle();
    }

    /** Closes the top screen, as its back button does. */
    protected void back() {
        app.top().finish();
        app.settle();
    }

    protected static UserInfoBean storedUser() {
        return ModuleBaseApplication.getInstance().getUserInfoBean();
    }

    /** Whether the image view shows the picture at this address (its load has completed). */
    protected static boolean shows(ImageView view, String url) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof SingleRequest && ((SingleRequest<?>) request).isComplete()
                && request.toString().contains("model=" + url + ",");
    }

    /** The user waits a moment (a second tap on the same view within a short time is dropped). */
    protected void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.settle();
    }


    /** Picks an entry of the list dialog shown. */
    protected void choose(String entry) {
        app.clickText(entry);
        app.settle();
    }
}
