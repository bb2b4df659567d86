/*
 * Polls a condition for up to 10 seconds. Before each check it runs the main looper's queued work,
 * and between checks it sleeps 20 ms. If the condition never holds, the test fails with "timed
 * out".
 */
package com.melrifen.license;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits for work that OkHttp's threads hand to the main looper. */
public class Ui {

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
