// Stand-in for the config library's NetworkMonitor (the maker's library, not to be had): keeps the
// registered activities and tells those that listen the connection's state.
package com.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    public interface Listener {
        void onNetworkChanged(boolean connected);
    }

    private final List<Activity> activities = new ArrayList<>();

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public boolean isRegistered(Activity activity) {
        return activities.contains(activity);
    }

    public void notifyNetworkState(boolean connected) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof Listener) {
                ((Listener) activity).onNetworkChanged(connected);
            }
        }
    }
}
