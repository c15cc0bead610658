/*
 * Drives one Activity through the app's launch path inside Robolectric and prints what each screen
 * shows. start brings up the CRM and chat servers, puts the CRM server's root in a system property
 * and then builds the named Activity. next waits for whatever screen the current one starts and
 * builds it with that intent, so a splash advances to the guide, the guide's login form submits
 * and leads to Home, and Home's tabs are clicked one by one. show and dump print each visible view
 * tree after idling, and snapshot draws the last screen to a PNG only when a name was given. Both
 * servers are stopped in a finally block, so a failed step still frees them.
 */
package com.obnefen.zhcrm.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.launch.GuideActivity_v5;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.chat.ChatServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (surefire's default patterns skip it); run by StartActivity.main. Starts the stand-in
 * servers, launches the given Activity and follows the app as a user would: splash, the guide's
 * login form (the stand-in's account zhangsan / 123456), then Home with its five tabs. Prints each
 * screen reached and writes the screenshot(s).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartHarness {
    /**
     * StartActivity.main sets these property keys before it runs start. The activity key must be
     * present. Without the snapshot key, no screenshot is written.
     */
    static final String ACTIVITY_PROP = "start.activity";
    static final String SNAPSHOT_PROP = "start.snapshot";
    /**
     * The tabs are clicked in this order, so the last one, the homepage button, decides what the
     * screenshot shows.
     */
    private static final int[] TABS = { R.id.btn_chat_page, R.id.btn_work_page, R.id.btn_custom_page,
            R.id.btn_commnunication_page, R.id.btn_homepage };

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        CrmServer crm = new CrmServer().start();
        ChatServer chat = new ChatServer(crm);
        chat.start();
        // This is set before any Activity is built, so every screen created afterwards can read
        // the server root from this property.
        System.setProperty("zhcrm.server", crm.root());
        ApiUrls.useReleaseUrls();
        try {
            Activity a = show(Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(System.getProperty(ACTIVITY_PROP))).setup().get());
            // A first screen that is neither the guide nor Home, such as a splash, must start
            // another screen. next waits for it and fails after 15 seconds if none starts.
            if (!(a instanceof GuideActivity_v5) && !(a instanceof HomeActivity_v5)) {
                a = next(a);
            }
            if (a instanceof GuideActivity_v5) {
                // The login button is clicked first and the fields are filled after it. The submit
                // click must then start a screen, which next waits for and shows.
                a.findViewById(R.id.btn_login).performClick();
                ((EditText) a.findViewById(R.id.edt_account)).setText("zhangsan");
                ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
                System.out.println("login as zhangsan");
                a.findViewById(R.id.btn_submit).performClick();
                a = next(a);
            }
            if (a instanceof HomeActivity_v5) {
                // Each call to getNextStartedService takes one intent off the queue, so the loop
                // prints every service Home started and then stops at null.
                for (Intent s; (s = shadowOf(a.getApplication()).getNextStartedService()) != null; ) {
                    System.out.println("service started " + s.getComponent().getClassName());
                }
                for (int tab : TABS) {
                    clickTab(a, tab);
                }
            }
            // If the snapshot property is unset, snapshot returns at once and nothing is written.
            snapshot(a.getWindow().getDecorView(), System.getProperty(SNAPSHOT_PROP));
        } finally {
            // The chat server is stopped before the CRM server it was built on.
            chat.stop();
            crm.stop();
        }
    }

    /** Clicks a tab button and prints the tab's shown fragment. */
    private static void clickTab(Activity home, int id) throws Exception {
        TextView button = (TextView) home.findViewById(id);
        button.performClick();
        // One second of idling lets the tab's page attach and any posted replies run before its
        // tree is printed.
        idle(1000);
        System.out.println("tab " + button.getText());
        // The parent of the homepage container holds all the tab pages. dump skips the hidden
        // pages, so only the page now shown is printed.
        View pages = (View) home.findViewById(R.id.fm_homepage).getParent();
        dump(pages, "  ");
    }

    /** Waits (up to 15 s, idling the main looper) for the screen to start the next one, and shows it. */
    private static Activity next(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        Intent intent;
        // getNextStartedActivity consumes the intent it returns. The loop keeps idling in 20 ms
        // steps until one appears or the 15-second deadline passes.
        while ((intent = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
            }
            idle(20);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The Activity is built with the started intent itself, so it receives the same extras the
        // app passed.
        return show(Robolectric.buildActivity(cls, intent).setup().get());
    }

    /**
     * Sleeps in 10 ms steps and runs the main looper's pending tasks after each step, so work
     * posted from other threads is picked up. The do-while runs at least once, even when millis is
     * 0.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        } while (System.currentTimeMillis() < end);
    }

    private static Activity show(Activity a) throws Exception {
        // Waits half a second before dumping, so the first replies can fill the screen.
        idle(500);
        System.out.println("screen " + a.getClass().getName() + " title=" + a.getTitle());
        dump(a.getWindow().getDecorView(), "  ");
        return a;
    }

    private static void snapshot(View root, String name) throws Exception {
        if (name == null) {
            return;
        }
        // The bitmap takes the root's current laid-out width and height, and the whole view tree
        // is drawn into it.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(name);
        // A bare file name has no parent, so a directory is created only when the path names one.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(f);
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screenshot " + f.getAbsolutePath());
    }

    /** Shown views that have an id or a text. */
    private static void dump(View v, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // A view with neither an id nor text is not printed, and its children keep the same
        // indent. As a result, nesting in the output follows printed views only.
        boolean print = v.getId() != View.NO_ID || text.length() > 0;
        if (print) {
            System.out.println(indent + v.getClass().getSimpleName()
                    + (v.getId() == View.NO_ID ? "" : " #" + safeName(v))
                    + (text.length() > 0 ? " \"" + text.replace('\n', ' ') + "\"" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), print ? indent + "  " : indent);
            }
        }
    }

    /**
     * getResourceEntryName throws a RuntimeException for an id that has no resource name, such as
     * one set at runtime. In that case the id is printed in hex.
     */
    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
