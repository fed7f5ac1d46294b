// Stand-in for the config library's ConfigManager (the maker's library, not to be had): loads the app
// config, the latest version, from the content server's "config" answer.
package com.config;

import com.helper.task.TaskRunner;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ConfigManager {

    private final String configUrl;
    private final NetworkMonitor networkMonitor = new NetworkMonitor();
    private boolean configLoaded;
    private int latestVersion;

    public ConfigManager(String hostUrl) {
        configUrl = hostUrl + "config";
    }

    /**
     * Runs onLoaded, if given, on the main thread once the config has arrived.
     */
    public void loadConfig(Runnable onLoaded) {
        TaskRunner.getInstance().executeAsync(() -> {
            try (InputStream in = new URL(configUrl).openStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }, config -> {
            if (config != null) {
                latestVersion = config.optInt("latestVersion");
                configLoaded = true;
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }
}
