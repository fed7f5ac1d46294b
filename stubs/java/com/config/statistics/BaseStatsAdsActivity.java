// Stand-in for the config library's analytics base activity (the maker's library, not to be had):
// it records nothing anywhere.
package com.config.statistics;

import androidx.appcompat.app.AppCompatActivity;

public class BaseStatsAdsActivity extends AppCompatActivity {

    public String getStatisticsLevel(int id, String title) {
        return id + ":" + title;
    }

    public void addStatistics(String level) {
    }

    public void setEnableOnDestroyMethod() {
    }
}
