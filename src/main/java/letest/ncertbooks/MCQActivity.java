/*
 * Adds network and receiver registration plus a connection check to the base MCQ screen. onCreate
 * makes this activity the application's current one before the base setup runs, registers it with
 * the config manager's network monitor and the application's receivers, and then checks
 * connectivity and config state. The registrations are undone in finish, or in onDestroy when the
 * activity is destroyed without finishing.
 */
package letest.ncertbooks;

import android.os.Bundle;

import com.config.util.ConfigUtil;

import base.BaseMcqActivity;

public class MCQActivity extends BaseMcqActivity {

    private void registerReceiverCallBacks() {
        // Any failure, such as a missing config manager or network monitor, is printed and the
        // screen still opens.
        try {
            McqApplication.getInstance().getConfigManager().getNetworkMonitor().register(this);
            McqApplication.getInstance().registerReceivers();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void checkConnectionState() {
        // Three outcomes: online with no config manager or an unloaded config starts loadConfig;
        // online with a loaded config reports success; offline reports no connection.
        if (ConfigUtil.isConnected(this)) {
            if (McqApplication.getInstance()!=null &&(McqApplication.getInstance().getConfigManager() == null
                    || !McqApplication.getInstance().getConfigManager().isConfigLoaded())) {
                showConnectingTextView();
                McqApplication.getInstance().loadConfig();
            } else if (McqApplication.getInstance()!=null && McqApplication.getInstance().getConfigManager() != null && McqApplication.getInstance().getConfigManager().isConfigLoaded()) {
                showSuccessConnectionTextView();
            }
        } else {
            showNotConnectTextView();
        }
    }

    @Override
    public void finish() {
        // Undoes registerReceiverCallBacks before the activity closes. As there, failures (such as
        // a config manager that is still null) are logged and swallowed.
        try {
            McqApplication.getInstance().unregisterReceivers();
            McqApplication.getInstance().getConfigManager().getNetworkMonitor().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finish, e.g. when recreated on rotation, it undoes the registrations
        // here, and the new activity makes its own.
        if (!isFinishing()) {
            try {
                McqApplication.getInstance().unregisterReceivers();
                McqApplication.getInstance().getConfigManager().getNetworkMonitor().unregister(this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the application already points at this activity while the
        // base class sets up.
        McqApplication.getInstance().setCurrentActivity(this);
        super.onCreate(savedInstanceState);
        registerReceiverCallBacks();
        checkConnectionState();
    }

    private void showConnectingTextView() {
    }

    private void showNotConnectTextView() {
    }

    private void showSuccessConnectionTextView() {
    }
}
