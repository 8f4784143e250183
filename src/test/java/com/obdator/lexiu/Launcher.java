/*
 * Drives the app screen by screen. run() builds each activity from the intent the previous one
 * started, and settle() lets network replies and delayed posts land. show() then prints the screen
 * and captures it, and with the phone property set, logIn() acts before the next intent is taken.
 * The loop stops when a screen starts nothing. settle() also destroys activities that are
 * finishing and prints each new toast once.
 */
package com.obdator.lexiu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.lexiu.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (a runner, not a test): starts the stub server, points the app at it,
 * starts the app from its launcher intent under Robolectric and follows each activity it starts,
 * printing the activity and the texts it shows and saving a PNG of it under target/screens/.
 * With -Dlexiu.phone=1xxxxxxxxxx it logs in on the way, by phone and the SMS code the stub sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    private static StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The last toast printed; settle() compares against it so the same toast is not printed on
     * every pass.
     */
    private String lastToast;

    @BeforeClass
    public static void startServer() throws IOException {
        // Tries the fixed port 8090 first and falls back to a free port when binding fails.
        try {
            server = StubServer.start(8090);
        } catch (IOException busy) {
            server = StubServer.start(0);
        }
        System.setProperty("lexiu.baseUrl", server.url(""));
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers the screens and prefixes the PNG names, so the order of the files matches the
        // order of the screens.
        for (int n = 1; next != null; n++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            started.add(controller);
            settle();
            show(n, controller.get());
            if (System.getProperty("lexiu.phone") != null) {
                logIn(controller.get(), System.getProperty("lexiu.phone"));
            }
            // Takes one queued start at a time. Other activities started from this screen stay
            // queued for later passes.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets the app's network calls (real threads) and delayed posts run, and closes finished screens. */
    private void settle() throws InterruptedException {
        // 40 rounds of 25 ms real sleep plus 100 ms of looper time: about one second of wall time
        // and four seconds of main-thread time.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Ends the lifecycle of screens that called finish() but are still alive. Already
        // destroyed ones are skipped.
        for (ActivityController<?> c : started) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // ShadowToast returns only the latest text, so if two toasts appear within one settle,
        // only the second is printed.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   [toast] " + toast);
            lastToast = toast;
        }
    }

    private void show(int n, Activity activity) throws IOException {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A root that was never laid out has zero size and cannot back a bitmap, so such screens
        // print their texts only.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // %02d pads the number, e.g. the third screen, a LoginActivity, becomes
            // 03-LoginActivity.png.
            File file = new File("target/screens", String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   -> " + file.getPath());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // a page or header out of sight has no visible rect
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            // An empty EditText shows its hint in brackets; an empty plain TextView is skipped.
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (view instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The user's part of -Dlexiu.phone: phone login, typing the number and the code the stub sent. */
    private void logIn(Activity activity, String phone) throws InterruptedException {
        String screen = activity.getClass().getSimpleName();
        // Matched by simple class name. On the first screen it only switches to phone login, and
        // the next pass fills in the login screen that opens.
        if (screen.equals("WeixinLoginActivity")) {
            activity.findViewById(R.id.btn_phone_login).performClick();
        } else if (screen.equals("LoginActivity")) {
            ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
            activity.findViewById(R.id.txt_send_code).performClick();
            // Lets the SMS request reach the server so the code is in its store before it is read.
            settle();
            ((EditText) activity.findViewById(R.id.et_code)).setText(server.store.sms.get(phone));
            activity.findViewById(R.id.btn_submit).performClick();
            // Lets the login reply arrive and its navigation run before run() looks for the next
            // started activity.
            settle();
        }
    }
}
