package letest.ncertbooks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import server.ContentServer;
import java.net.BindException;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the content server stand-in on host_url's port, and waiting for background work.
 */
public final class AppHarness {

    public static void startServer() throws IOException {
        try {
            ContentServer.start(8357);
        } catch (BindException alreadyRunning) {
            // started by an earlier test in this run
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
