package letest.ncertbooks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

    /**
     * The row's view at position, laid out as on a 320 x 470 screen.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
