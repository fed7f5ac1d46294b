/*
 * Application object that builds the app-wide services at start and runs article downloads.
 * onCreate sets the static instance first, then AppComponent and the ConfigManager, so later
 * getInstance calls find both. Once registerReceivers is called, connectivity broadcasts are
 * forwarded to the ConfigManager's NetworkMonitor and from there to its listeners, such as
 * BaseDrawerActivity.
 */
package letest.ncertbooks;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.config.ConfigManager;
import com.config.util.ConfigUtil;
import com.helper.task.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import letest.ncertbooks.utils.NetworkUtil;

public class McqApplication extends Application {

    public static final int CLASS_ID = 4707;
    private static McqApplication instance;
    private ConfigManager configManager;
    private Activity currentActivity;

    /**
     * Reads configManager, so it may only be registered after onCreate; calls to registerReceivers
     * and unregisterReceivers have to come in pairs.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            configManager.getNetworkMonitor().notifyNetworkState(ConfigUtil.isConnected(context));
        }
    };

    public static McqApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new AppComponent(this);
        configManager = new ConfigManager(getString(R.string.host_url));
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public void loadConfig() {
        configManager.loadConfig(null);
    }

    public void registerReceivers() {
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterReceivers() {
        unregisterReceiver(connectivityReceiver);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Saves every article under the given ids from the server; the flag says whether to toast the count.
     */
    public void startDownload(List<Integer> ids, boolean showToast) {
        String hostUrl = getString(R.string.host_url);
        // Runs off the main thread; count totals the articles across every id, so ids 201 and 202
        // returning 2 and 3 articles give 5.
        TaskRunner.getInstance().executeAsync(() -> {
            int count = 0;
            for (int id : ids) {
                JSONArray articles = new JSONArray(NetworkUtil.get(hostUrl + "download?id=" + id));
                for (int i = 0; i < articles.length(); i++, count++) {
                    JSONObject article = articles.getJSONObject(i);
                    // Each article is saved as soon as it is parsed, outside any transaction, so
                    // articles stored before a failing id stay saved.
                    AppComponent.getInstance().getContentRepository().saveArticle(article.getInt("id"),
                            article.getString("title"), article.getString("description"));
                }
            }
            return count;
        }, count -> {
            if (showToast) {
                // A null count is shown as the failure message; the toast uses the application
                // context, so no activity has to be visible.
                Toast.makeText(this, count == null ? getString(R.string.download_failed)
                        : getString(R.string.downloaded, count), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
