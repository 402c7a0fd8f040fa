package com.fenriza.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README), not a test: `mvn test` does not pick it up. Launches the app from
 * its manifest, plays the steps given in -Dsteps (separated by ';'), then writes a screenshot of the
 * screen reached to target/screen.png and prints the texts on it. Steps:
 * type:ID=TEXT (on a row of boxes, such as the SMS code's, the keyboard enters it a character at a
 * time; TEXT <sms:PHONE> is the code of the latest SMS the server sent to PHONE), click:ID (on a
 * switcher, the view it shows), check:ID, page:ID=N (a ViewPager page), row:ID=N (click the Nth row,
 * from 0, of a list or RecyclerView), wheel:ID=N (turn a wheel to its Nth row, from 0), text:TEXT
 * (click the view that shows TEXT), back, wait:SECONDS (the app's clock moves on, e.g. past a timed
 * screen). After each step the latest toast, if a new one was shown, is printed. The device's camera
 * and gallery answer the app as a user taking or picking a photo: a plain photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // the user allows what the app asks for
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(
                application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
        AppDriver app = AppDriver.launch();
        // lets the first screen's images and requests come in
        app.settleFor(1500);
        int toasts = ShadowToast.shownToastCount();
        int answered = 0;
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) {
                continue;
            }
            System.out.println("step " + step.trim());
            String[] verb = step.trim().split(":", 2);
            String[] target = verb.length > 1 ? verb[1].split("=", 2) : new String[0];
            switch (verb[0]) {
                case "type":
                    if (target[1].matches("<sms:\\d+>")) {
                        // the user reads the code off the SMS the server sent
                        target[1] = smsCode(target[1].substring(5, target[1].length() - 1));
                    }
                    View field = app.view(target[0]);
                    if (field instanceof TextView) {
                        ((TextView) field).setText(target[1]);
                    } else {
                        app.typeKeys(field, target[1]);
                    }
                    break;
                case "click":
                    View clicked = app.view(target[0]);
                    if (clicked instanceof ViewAnimator && !clicked.hasOnClickListeners()) {
                        // a switcher (e.g. of headlines) takes no tap itself: the view it shows does
                        clicked = ((ViewAnimator) clicked).getCurrentView();
                    }
                    clicked.performClick();
                    break;
                case "check":
                    ((CompoundButton) app.view(target[0])).setChecked(true);
                    break;
                case "page":
                    ((ViewPager) app.view(target[0])).setCurrentItem(Integer.parseInt(target[1]), false);
                    break;
                case "row":
                    app.clickRow(app.view(target[0]), Integer.parseInt(target[1]));
                    break;
                case "wheel":
                    app.turnWheel(target[0], Integer.parseInt(target[1]));
                    break;
                case "text":
                    app.clickText(verb[1]);
                    break;
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(verb[1])));
                    break;
                case "back":
                    View window = app.windows().get(0);
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            // lets a request to the server come back; the user takes a second before the next step
            app.settleFor(1500);
            for (; answered < app.external.size(); answered++) {
                if (app.answerPhoto(app.external.get(answered))) {
                    boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(app.external.get(answered).getAction());
                    System.out.println(camera ? "  camera: a photo taken" : "  gallery: a photo picked");
                    app.settleFor(1500);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        app.screenshot(new File("target/screen.png"));
        System.out.println("screen: " + app.top().getClass().getName());
        for (String text : app.texts()) {
            System.out.println("  | " + text);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /** The code of the latest SMS the server sent to the phone: the line its log has for it. */
    private static String smsCode(String phone) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(Paths.get("target/backend.log"))) {
            if (line.startsWith("[backend] SMS code for " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        if (code == null) {
            throw new IllegalArgumentException("no SMS sent to " + phone);
        }
        return code;
    }
}
