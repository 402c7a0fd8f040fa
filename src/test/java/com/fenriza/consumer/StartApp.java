package com.fenriza.consumer;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not a test: `mvn test` does not pick it up. Launches the app from
 * its manifest, plays the steps given in -Dsteps (separated by ';'), then writes a screenshot of the
 * screen reached to target/screen.png and prints the texts on it. Steps:
 * type:ID=TEXT, click:ID, check:ID, page:ID=N (a ViewPager page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = AppDriver.launch();
        // lets the first screen's images and requests come in
        app.settleFor(1500);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) {
                continue;
            }
            System.out.println("step " + step.trim());
            String[] verb = step.trim().split(":", 2);
            String[] target = verb[1].split("=", 2);
            switch (verb[0]) {
                case "type":
                    ((TextView) app.view(target[0])).setText(target[1]);
                    break;
                case "click":
                    app.view(target[0]).performClick();
                    break;
                case "check":
                    ((CompoundButton) app.view(target[0])).setChecked(true);
                    break;
                case "page":
                    ((ViewPager) app.view(target[0])).setCurrentItem(Integer.parseInt(target[1]), false);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            // lets a request to the server come back
            app.settleFor(1500);
        }
        app.screenshot(new File("target/screen.png"));
        System.out.println("screen: " + app.top().getClass().getName());
        for (String text : app.texts()) {
            System.out.println("  | " + text);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
