/*
 * Feeds custom push messages straight into PushService and counts the server requests that follow
 * to see which screens reload. The test opens the manager list over the main screen, then pushes
 * three message types in turn, comparing request counts for the managers and last-order endpoints
 * before and after each.
 */
package com.fenriza.consumer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.ManagerListActivity;
import com.fenriza.consumer.message.MessageTest;
import com.fenriza.consumer.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages delivered through the app's push service reach the screens that listen for them. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest extends ServerTest {

    /** A custom message as the push connection hands it to the app's push service. */
    private static void push(String msgType) {
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "订单状态更新")
                .putExtra("cn.jpush.android.EXTRA", "{\"msgType\":\"" + msgType + "\"}");
        // Building, creating and starting the service delivers the message through onStartCommand
        // on the calling thread, with no push connection involved.
        Robolectric.buildService(PushService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void orderMessagesReloadMyManagersAndTheMainScreen() {
        MessageTest.signIn(server);
        AppDriver app = launchPastGuide();
        app.start(new Intent(RuntimeEnvironment.getApplication(), ManagerListActivity.class));
        app.settleFor(1000);
        String managers = "api-product/users/order/getMyManagerPersonal", lastOrder = "api-product/users/order/getLastOrder";
        int managerLoads = requests(managers), lastOrderLoads = requests(lastOrder);
        // One load from opening the manager list, the baseline for the counts below.
        assertEquals(1, managerLoads);

        push("8");
        // The settle gives any reload time to happen, so the unchanged count shows type 8 triggers
        // none.
        app.settleFor(500);
        assertEquals(managerLoads, requests(managers));

        push("12");
        assertTrue(app.waitFor(() -> requests(managers) > managerLoads && requests(lastOrder) > lastOrderLoads));
        // Captured after the type-12 reloads, so the next wait needs a request caused by type 11.
        int reloaded = requests(managers);
        push("11");
        assertTrue(app.waitFor(() -> requests(managers) > reloaded));
    }
}
