/*
 * Checks that navigating to /demo/welcome/activity reaches WelcomeActivity with
 * ModuleDemoInterceptor in ARouter's interceptor list. Routes are registered by reflection after
 * the app is launched, then navigation runs from the top activity with a callback recording the
 * postcard and the activity started at arrival.
 */
package com.fenriza.consumer.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.activity.WelcomeActivity;
import com.fenriza.consumer.utils.ModuleDemoInterceptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * ARouter finds the generated route classes by scanning the installed APK's dex files, which a
     * Robolectric run has none of. This hands them over as its build plugin does on a device
     * (LogisticsCenter.register for each, ARouter's own and the app's), then lets ARouter finish
     * its start-up (_ARouter.afterInit: the interceptor service takes up the interceptors).
     */
    private static void registerAsThePluginWould() throws Exception {
        // Not public, hence getDeclaredMethod and setAccessible.
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String generated : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Interceptors$$app"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + generated);
        }
        // The class is loaded by its string name and its method made accessible.
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    @Test
    public void demoRouteOpensWelcomeThroughTheInterceptor() throws Exception {
        // The launched activity is the context navigation starts from.
        AppDriver app = AppDriver.launch();
        registerAsThePluginWould();
        List<Postcard> arrived = new ArrayList<>();
        List<Intent> started = new ArrayList<>();
        ARouter.getInstance().build("/demo/welcome/activity").navigation(app.top(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                arrived.add(postcard);
                // peekNextStartedActivity leaves the intent queued; recording it at arrival ties
                // it to this navigation.
                started.add(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            }
        });
        // Waits, since the callback may come after the interceptor chain has run off the test
        // thread.
        assertTrue(app.waitFor(() -> !arrived.isEmpty()));
        assertEquals(WelcomeActivity.class, arrived.get(0).getDestination());
        // Warehouse keeps the interceptors ARouter built in a static list, read here by
        // reflection; index 0 must be the demo interceptor.
        Field interceptors = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        assertEquals(ModuleDemoInterceptor.class, ((List<?>) interceptors.get(null)).get(0).getClass());
        assertEquals(WelcomeActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
