/*
 * Robolectric tests check how MCQActivity uses the application's ConfigManager: its NetworkMonitor
 * registration across recreate and finish, and when it asks for the config. setUp starts the
 * server, sets the version reported by the config answer to 1 and takes the manager once. Every
 * activity a test opens therefore shares that manager and its loaded state.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MCQActivityTest {

    private ConfigManager configManager;

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
        ContentServer.latestVersion = 1;
        configManager = McqApplication.getInstance().getConfigManager();
    }

    private static MCQActivity open() {
        return Robolectric.buildActivity(MCQActivity.class).setup().get();
    }

    private static void waitForBackgroundWork() throws Exception {
        // A fetch runs on a TaskRunner thread and posts its result to the main looper. Sleeping
        // 300 ms and then idling gives an unwanted load time to show up before a negative
        // assertion.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensRegisteredAndUnregistersOnRecreateAndFinish() {
        ActivityController<MCQActivity> controller = Robolectric.buildActivity(MCQActivity.class).setup();
        MCQActivity recreated = controller.get();
        // recreate destroys the first instance and builds another; the old one must be
        // unregistered, the new one registered, and an application receiver for
        // CONNECTIVITY_ACTION present while it lives.
        MCQActivity mcq = controller.recreate().get();
        assertFalse(configManager.getNetworkMonitor().isRegistered(recreated));
        Intent connectivityChange = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(configManager.getNetworkMonitor().isRegistered(mcq));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivityChange));
        // finish() alone, without driving destroy through the controller, is expected to
        // unregister the activity and remove the receiver.
        mcq.finish();
        assertFalse(configManager.getNetworkMonitor().isRegistered(mcq));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivityChange));
    }

    @Test
    public void loadsTheConfigOnlyWhenOnlineAndNotYetLoaded() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline first: with no active network the activity must not load the config.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        waitForBackgroundWork();
        assertFalse(configManager.isConfigLoaded());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, the first open loads version 1.
        open();
        AppHarness.waitFor(configManager::isConfigLoaded);
        assertEquals(1, configManager.getLatestVersion());

        // With the server now reporting 5, a third open leaves the version at 1. Because
        // loadConfig would store 5 if it ran, this shows that a loaded config is not fetched
        // again.
        ContentServer.latestVersion = 5;
        open();
        waitForBackgroundWork();
        assertEquals(1, configManager.getLatestVersion());
    }
}
