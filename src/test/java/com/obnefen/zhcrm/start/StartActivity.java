package com.obnefen.zhcrm.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Command-line "start" of an Activity under Robolectric, outside surefire:
 *   java ... com.obnefen.zhcrm.start.StartActivity <activity class> [screenshot name]
 * Robolectric only runs inside a JUnit runner, so this main() asks JUnitCore to run the
 * one method StartHarness.start, which reads the activity name from a system property.
 */
public final class StartActivity {
    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: StartActivity <activity class> [screenshot name]");
            System.exit(2);
        }
        System.setProperty(StartHarness.ACTIVITY_PROP, args[0]);
        if (args.length > 1) {
            System.setProperty(StartHarness.SNAPSHOT_PROP, args[1]);
        }
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(Request.method(StartHarness.class, "start"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "STARTED OK" : "START FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
