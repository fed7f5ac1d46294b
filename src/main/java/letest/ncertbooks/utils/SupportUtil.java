/*
 * Static helpers shared by screens: connectivity checks and toasts, banner ads, launching the
 * article screen from notification extras, store, publisher and share intents, opening PDFs, and
 * action bar and empty-view styling. Store links are built as the store_url string followed by
 * this app's package name.
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.adssdk.AdsSDK;
import com.config.util.ConfigUtil;
import com.pdfviewer.PDFViewer;

import letest.ncertbooks.ImportantInfoDesActivity;
import letest.ncertbooks.R;

public class SupportUtil {

    public static boolean isNotConnected(Context context) {
        return !ConfigUtil.isConnected(context);
    }

    public static void showToastInternet(Context context) {
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
    }

    public static void initAds(RelativeLayout adsLayout, Activity activity, String pageName) {
        AdsSDK.getInstance().loadBannerAds(adsLayout, activity, pageName);
    }

    /**
     * A launch intent that carries an article id opens that article.
     */
    public static void handleNotification(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null && extras.containsKey("id")) {
            // All extras are forwarded, so the article screen receives id and any other keys the
            // launch intent carried.
            activity.startActivity(new Intent(activity, ImportantInfoDesActivity.class).putExtras(extras));
        }
    }

    /**
     * Callers should pass an activity context, because starting an activity from other contexts
     * requires FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
     */
    private static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void rateUs(Context context) {
        openUrl(context, context.getString(R.string.store_url) + context.getPackageName());
    }

    public static void updateApp(Context context) {
        // Opens the same store page as rateUs.
        rateUs(context);
    }

    public static void accountAppOpens(Context context) {
        openUrl(context, context.getString(R.string.publisher_url));
    }

    public static void share(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                (text + "\n" + context.getString(R.string.store_url) + context.getPackageName()).trim());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void openPdfDownloadActivity(Activity activity, int id, String title, String fileName, String url,
                                               String subTitle, boolean isOpenPdf, boolean isBookmark, int catId) {
        // Only url and fileName are handed to PDFViewer.
        PDFViewer.openPdfDownloadActivity(activity, url, fileName);
    }

    public static void actionBarColor(Activity activity, ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary)));
    }

    public static void showNoData(View emptyView) {
        // Only shows the view; hiding it again is left to the caller.
        emptyView.setVisibility(View.VISIBLE);
    }
}
