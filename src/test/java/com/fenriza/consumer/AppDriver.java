package com.fenriza.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.weight.loopview.LoopView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as Android would: starts the launcher activity named by the manifest, then every
 * activity the app starts, and drops the ones that finish. Used by the tests and the start command.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** the drivers of the running test, whose screens {@link #closeAll} closes */
    private static final List<AppDriver> live = new ArrayList<>();

    public AppDriver() {
        live.add(this);
    }

    public static AppDriver launch() {
        forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver driver = new AppDriver();
        driver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        driver.settle();
        return driver;
    }

    /** Intents the app started that no activity of its own answers (system screens, other apps). */
    public final List<Intent> external = new ArrayList<>();

    public void start(Intent intent) {
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // the screen below is paused, then stopped once the new one shows, as Android does
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null && !below.get().isFinishing()) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null && !below.get().isFinishing()) {
                below.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each test is a fresh install with storage of its own: the FileProvider's cached roots go. */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes every screen the test opened, so that none stays subscribed to the app's events (which
     * outlive a test) in the next one.
     */
    public static void closeAll() {
        for (AppDriver driver : live) {
            while (driver.top() != null) {
                try {
                    driver.top().finish();
                    driver.settle();
                } catch (RuntimeException alreadyTornDown) {
                    // a screen the app took down itself (its receivers are gone): dropped as it is
                    if (!driver.stack.isEmpty()) {
                        driver.stack.remove(driver.stack.size() - 1);
                    }
                }
            }
        }
        live.clear();
    }

    /** Runs what is posted to the main thread and follows started and finished activities. */
    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            // Robolectric hands the started intents back newest first
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> finished = stack.remove(i).pause();
                    if (i == stack.size() && i > 0 && !stack.get(i - 1).get().isFinishing()) {
                        // the screen below gets the result it asked for, then comes back
                        handResult(finished.get(), stack.get(i - 1).get());
                        stack.get(i - 1).restart().resume();
                    }
                    finished.stop().destroy();
                    changed = true;
                }
            }
        }
    }

    /** Hands a finished screen's result to the screen below when that one started it for a result. */
    private static void handResult(Activity finished, Activity below) {
        try {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (NullPointerException notForResult) {
            // started without asking for a result
        }
    }

    /** Settles until the condition holds, e.g. while a request to the server completes. */
    public boolean waitFor(BooleanSupplier condition) {
        return settleUntil(condition, 10_000);
    }

    /** Settles for a while, so that replies to requests already sent can come back. */
    public void settleFor(long millis) {
        settleUntil(() -> false, millis);
    }

    private boolean settleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The view with this id on the topmost window that has one (a dialog or popup, else the top screen). */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        Activity top = top();
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        for (View root : windows()) {
            View view = shown(root, id);
            if (view != null) {
                return (T) view;
            }
        }
        View view = top.findViewById(id);
        if (view != null) {
            return (T) view;
        }
        throw new IllegalArgumentException("no view " + idName + " on " + top.getClass().getSimpleName());
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view whose text is exactly this, on the topmost window that has one. */
    public View viewWithText(String text) {
        for (View root : windows()) {
            List<View> found = new ArrayList<>();
            root.findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                    return view;
                }
            }
        }
        throw new IllegalArgumentException("no text \"" + text + "\" on " + top().getClass().getSimpleName());
    }

    /** Puts the text into the field with this id, as typing it would leave it. */
    public void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The text the view with this id shows. */
    public String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Clicks the view with this id, then lets the app follow it. */
    public void click(String id) {
        view(id).performClick();
        settle();
    }

    /** Clicks the row of a list, or the clickable view, that shows the text. */
    public void clickText(String text) {
        View view = viewWithText(text);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            clickRow(list, list.getPositionForView(view));
        } else {
            view.performClick();
        }
    }

    /** Clicks row n (from 0) of a list or RecyclerView. */
    public void clickRow(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            // a row that listens to its own clicks takes the tap itself
            if (!row.hasOnClickListeners() || !row.performClick()) {
                adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
            }
        } else {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idle();
            recycler.findViewHolderForAdapterPosition(n).itemView.performClick();
        }
    }

    /** Drags the wheel (a LoopView) as a finger would until it shows row n, then lets go: it settles there. */
    public void turnWheel(String id, int n) {
        LoopView wheel = view(id);
        long down = SystemClock.uptimeMillis(), t = down;
        float y = 400;
        // the finger moving up brings the later rows in
        float step = n > wheel.getSelectedItem() ? -4 : 4;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int row = wheel.getSelectedItem(), still = 0; wheel.getSelectedItem() != n; ) {
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t += 200, MotionEvent.ACTION_MOVE, 0, y, 0));
            still = wheel.getSelectedItem() == row ? still + 1 : 0;
            row = wheel.getSelectedItem();
            if (still > 100) {
                throw new IllegalArgumentException("wheel " + id + " has no row " + n);
            }
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t + 200, MotionEvent.ACTION_UP, 0, y, 0));
        // the frames that follow run its settling scroll, then it tells its listener
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        wheel.computeScroll();
        wheel.computeScroll();
        settle();
    }

    /**
     * Types the text as a keyboard does, a character at a time into the focused field inside the
     * view (e.g. a row of one-digit boxes, which moves the focus on to the next).
     */
    public void typeKeys(View view, String text) {
        for (char c : text.toCharArray()) {
            View focused = view.findFocus();
            if (focused == null) {
                // the user taps the first box
                focused = view.getFocusables(View.FOCUS_FORWARD).get(0);
                focused.requestFocus();
            }
            focused.onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(c), 1);
            settle();
        }
    }

    /** A plain photo (a small JPEG), as a camera or the server would hand it over. */
    public static byte[] photo() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return jpeg.toByteArray();
    }

    /**
     * The device's camera or gallery answers the top screen's request, as a user taking or picking
     * a photo: the camera writes a plain photo to the Uri it was given, the gallery hands over a
     * plain photo's Uri, both with RESULT_OK. Other requests are left; returns whether it answered.
     */
    public boolean answerPhoto(Intent request) throws IOException {
        Activity screen = top();
        Intent result = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            try (OutputStream out = screen.getContentResolver().openOutputStream(
                    request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
                out.write(photo());
            }
        } else if (Intent.ACTION_PICK.equals(request.getAction())) {
            File picked = new File(screen.getCacheDir(), "gallery-" + System.currentTimeMillis() + ".jpg");
            Files.write(picked.toPath(), photo());
            result.setData(Uri.fromFile(picked));
        } else {
            return false;
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        settle();
        return true;
    }

    /** The windows shown over the top screen (dialogs, popups), topmost first, then the top screen. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        View screen = top().getWindow().getDecorView();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = new ArrayList<>((List<?>) views.get(global));
            for (int i = roots.size() - 1; i >= 0 && roots.get(i) != screen; i--) {
                // a dialog or popup of a screen below stays behind the top screen
                if (((View) roots.get(i)).isShown() && owner(((View) roots.get(i)).getContext()) == top()) {
                    windows.add((View) roots.get(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        windows.add(screen);
        return windows;
    }

    private static Activity owner(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The texts shown on the top screen and the windows over it, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            // Robolectric renders no page: the address loaded stands for it
            texts.add("[page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the top screen into a PNG (needs @GraphicsMode(NATIVE)). */
    public void screenshot(File out) throws IOException {
        View root = top().getWindow().getDecorView().getRootView();
        int width = 540, height = 960;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
