/*
 * Base for screens that react to connectivity and to a newer published version. onCreate registers
 * with the shared NetworkMonitor, which forwards changes through onNetworkChanged to
 * onNetworkStateChanged. onDestroy unregisters, so the monitor holds no destroyed activity.
 * onCreate also starts a config load whose callback checks the version.
 */
package letest.ncertbooks;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.config.ConfigManager;
import com.config.NetworkMonitor;

public abstract class BaseDrawerActivity extends AppCompatActivity implements NetworkMonitor.Listener {

    protected abstract void onNetworkStateChanged(boolean internetAvailable);

    protected abstract void onUpdateAvailable();

    public abstract void setBarTitle(String title);

    @Override
    public void onNetworkChanged(boolean connected) {
        onNetworkStateChanged(connected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigManager configManager = McqApplication.getInstance().getConfigManager();
        configManager.getNetworkMonitor().register(this);
        configManager.loadConfig(() -> {
            try {
                // Compares the configured latest version code with the installed one; for example,
                // 42 against 41 calls onUpdateAvailable, while an equal or lower value does
                // nothing.
                if (configManager.getLatestVersion() > getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode()) {
                    onUpdateAvailable();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        McqApplication.getInstance().getConfigManager().getNetworkMonitor().unregister(this);
        super.onDestroy();
    }
}
