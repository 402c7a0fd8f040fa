package com.fenriza.consumer.main;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;

/** Tests that start on the main screen with the seeded user signed in (as a stored earlier login). */
abstract class SignedInTest extends ServerTest {
    protected AppDriver app;
    protected String userId;

    protected AppDriver signedIn() {
        userId = server.users.keySet().iterator().next();
        app = launchSignedIn();
        return app;
    }
}
