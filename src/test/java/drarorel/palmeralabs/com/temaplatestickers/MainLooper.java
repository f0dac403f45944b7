/*
 * Polls done up to 500 times, sleeping 10 ms and then running every queued main-looper task on
 * each pass. Background work that posts back therefore gets about five seconds before the
 * assertion fails.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until work from background threads has made done true. */
public class MainLooper {
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting on the main looper", done.getAsBoolean());
    }
}
