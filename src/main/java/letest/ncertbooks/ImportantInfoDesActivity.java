/*
 * Shows one article's HTML body in a WebView, styled for day or night mode and with an adjustable
 * font size. The body comes from the "des" extra when it is non-empty; otherwise loadContentFromDb
 * reads it from the ContentRepository in an async task, and if that is empty too,
 * fetchImportantInfo requests it over the network and onCustomResponse displays the reply. Links
 * inside the page are intercepted: PDF links go to the PDF download screen, anything else to
 * BrowserActivity. The floating buttons and the options dialog share one click handler for
 * sharing, font size and showing or hiding the buttons.
 */
package letest.ncertbooks;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.adssdk.AdsSDK;
import com.adssdk.util.AdsCallBack;
import com.config.statistics.BaseStatsAdsActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

import database.ContentRepository;
import letest.ncertbooks.utils.AppStyle;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

public class ImportantInfoDesActivity extends BaseStatsAdsActivity implements View.OnClickListener, NetworkUtil.OnCustomResponse, AdsCallBack {

    /**
     * Container behind the WebView whose color displayHtml sets to white in day mode and black
     * otherwise.
     */
    private View backgroundView;
    private WebView webView;
    private FloatingActionButton shareFab;
    private FloatingActionButton optionsFab;
    private FloatingActionButton toggleFab;

    /**
     * Defaults used when the activity starts without extras: id 0 and empty strings, so setupViews
     * then goes straight to the database lookup.
     */
    private int articleId = 0;
    private String description = "";
    private String title = "";
    private String showDate = "";
    /**
     * Read once in setupViews from AppPreferences; displayHtml uses it for both the background
     * view and the page's inline CSS.
     */
    private boolean dayMode;
    /**
     * Guards onNativeAdsCache so its body runs at most once per activity.
     */
    private boolean nativeAdsLoaded = false;

    private void readIntentExtras() {
        // Each extra falls back to its default when missing; statistics are recorded only when the
        // intent has an extras bundle at all.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            description = extras.getString("des", "");
            title = extras.getString("title", "");
            showDate = extras.getString("show_date", "");
            articleId = extras.getInt("id", 0);
            addStatistics(getStatisticsLevel(articleId, title));
            setEnableOnDestroyMethod();
        }
    }

    /**
     * Returns the last path segment without its extension, e.g. "books/ch1/lesson2.pdf" gives
     * "lesson2". Empty text, a name not ending in ".pdf" (any case) or text with no "/" all give
     * "error.pdf".
     */
    private String getPdfFileName(String url) {
        if (TextUtils.isEmpty(url) || isNotPdf(url) || !url.contains("/")) {
            return "error.pdf";
        }
        return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
    }

    private boolean isNotPdf(String url) {
        // Case-insensitive check of the ending only, so "FILE.PDF" counts as a PDF and "a.pdf?x=1"
        // does not.
        return !url.toLowerCase().endsWith(".pdf");
    }

    private void toggleControls() {
        // The share button's visibility stands for both buttons, since setControlsVisibility
        // always changes them together; the toggle icon is swapped to match.
        if (shareFab.getVisibility() == View.VISIBLE) {
            toggleFab.setImageResource(R.drawable.show_icon);
            setControlsVisibility(View.GONE);
        } else {
            toggleFab.setImageResource(R.drawable.ic_stat_name);
            setControlsVisibility(View.VISIBLE);
        }
    }

    private void setControlsVisibility(int visibility) {
        shareFab.setVisibility(visibility);
        optionsFab.setVisibility(visibility);
    }

    /**
     * Saves the new zoom first so later pages and displayHtml reuse it, then applies it to the
     * current page; the value is a text zoom percentage.
     */
    private void setFontSize(int size) {
        AppPreferences.setWebFontSize(this, size);
        webView.getSettings().setTextZoom(size);
    }

    private void setupViews() {
        View topBannerView = findViewById(R.id.adViewTop);
        topBannerView.setVisibility(View.GONE);
        // The title and date header appears only in the self-study design, and inside it each line
        // hides when its text is empty.
        if (AppStyle.isApplySelfStudyDesign(this)) {
            findViewById(R.id.meta_layout).setVisibility(View.VISIBLE);
            TextView titleView = findViewById(R.id.top_title_text);
            TextView dateView = findViewById(R.id.date_text);

            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(TextView.VISIBLE);
            } else {
                titleView.setVisibility(TextView.GONE);
            }

            if (!TextUtils.isEmpty(showDate)) {
                dateView.setText(showDate);
                dateView.setVisibility(TextView.VISIBLE);
            } else {
                dateView.setVisibility(TextView.GONE);
            }
        } else {
            findViewById(R.id.meta_layout).setVisibility(View.GONE);
        }

        // The WebView, the background view and dayMode must all be set before the content is
        // loaded below, because displayHtml reads them.
        webView = findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);

        toggleFab = findViewById(R.id.toggle_fab);
        shareFab = findViewById(R.id.share_fab);
        optionsFab = findViewById(R.id.options_fab);

        toggleFab.setOnClickListener(this);
        shareFab.setOnClickListener(this);
        optionsFab.setOnClickListener(this);

        backgroundView = findViewById(R.id.bg_color);
        dayMode = AppPreferences.isDayMode(this);

        // A description from the intent takes priority; only an empty one triggers the database
        // lookup and then the network fallback.
        if (!description.equalsIgnoreCase("")) {
            displayHtml(description);
        } else {
            loadContentFromDb();
        }
    }

    private void showOptionsDialog() {
        Dialog optionsDialog;
        // The content and buttons are the same either way; only the container differs, a bottom
        // sheet in the self-study design or a plain dialog otherwise.
        if (AppStyle.isApplySelfStudyDesign(this)) {
            optionsDialog = new BottomSheetDialog(this, R.style.EnableWritePermissionDialog);
        } else {
            optionsDialog = new Dialog(this, R.style.EnableWritePermissionDialog);
        }

        optionsDialog.setCancelable(true);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (optionsDialog.getWindow() != null) {
            optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        optionsDialog.setContentView(R.layout.options_layout);

        View fontSizeIncreaseLayout = optionsDialog.findViewById(R.id.font_inc);
        View fontSizeDecreaseLayout = optionsDialog.findViewById(R.id.font_dec);

        // The font buttons report to this activity's onClick, which handles font_inc and font_dec;
        // the close button has its own listener.
        fontSizeIncreaseLayout.setOnClickListener(ImportantInfoDesActivity.this);
        fontSizeDecreaseLayout.setOnClickListener(ImportantInfoDesActivity.this);

        optionsDialog.findViewById(R.id.option_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
            }
        });

        optionsDialog.show();
    }

    private void openBrowser(String url, String name) {
        // The article title is sent both as "name" and as "_Click_Article", and "type" is always
        // true from this screen.
        Intent browserIntent = new Intent(this, BrowserActivity.class);
        browserIntent.putExtra("url", url);
        browserIntent.putExtra("name", name);
        browserIntent.putExtra("type", true);
        browserIntent.putExtra("_Click_Article", name);
        startActivity(browserIntent);
    }

    private void fetchImportantInfo() {
        NetworkUtil.fetchContentImportantID(articleId, this);
    }

    private void displayHtml(String htmlData) {
        // Sets the zoom before loading so the page first draws at the saved size.
        backgroundView.setBackgroundColor(this.dayMode ? Color.WHITE : Color.BLACK);
        webView.getSettings().setTextZoom(AppPreferences.getWebFontSize(this));

        // Day mode gives black text on white and night mode white on black, added as a body style
        // around the given HTML.
        String textColor = "#000";
        String backgroundColor = "#FFF";

        if (!this.dayMode) {
            textColor = "#FFF";
            backgroundColor = "#000";
        }

        String html =
                "<html><head><style type=\"text/css\">body{color: " + textColor + "; background-color: " + backgroundColor + "}</style></head>" + "<body>" + htmlData + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // A new client is installed on each call, and intercepted links never load inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                if (isNotPdf(request.getUrl().toString())) {
                    openBrowser(request.getUrl().toString(), title);
                } else {
                    openPDF(request.getUrl().toString());
                }
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                return true;
            }
        });
    }

    private void shareContent() {
        // The title may hold HTML markup, so it is converted to plain text before sharing.
        SupportUtil.share(Html.fromHtml(title).toString(), this);
    }

    @Override
    public void onCustomResponse(boolean success, String response) {
        // A failed request leaves the page as it is and shows nothing.
        if (success) {
            displayHtml(response);
        }
    }

    private void openPDF(String url) {
        try {
            // Does nothing when the title is empty; any exception while opening the PDF screen is
            // printed and ignored.
            if (!TextUtils.isEmpty(title)) {
                SupportUtil.openPdfDownloadActivity(this, articleId, title, getPdfFileName(url), url, title, true, false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.save) {
            showOptionsDialog();
            return true;
        }

        if (id == R.id.action_share_menu) {
            shareContent();
            return true;
        }

        // The toolbar's up arrow, enabled in onCreate, acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadNativeAds() {

    }

    public void loadContentFromDb() {
        // Runs the lookup asynchronously through TaskRunner and stores the result in description;
        // the callback then chooses between showing it and the network request.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ContentRepository repository = AppComponent.getInstance().getContentRepository();
                // Reads the body through the repository's callDBFunction wrapper, keyed by
                // articleId.
                repository.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        description = repository.getDescription(articleId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // An empty result from the database falls back to fetching by articleId over the
                // network; the reply arrives in onCustomResponse.
                if (!description.equalsIgnoreCase("")) {
                    displayHtml(description);
                } else {
                    fetchImportantInfo();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.share_fab) {
            shareContent();
        } else if (id == R.id.options_fab) {
            showOptionsDialog();
        } else if (id == R.id.font_inc) {
            // Steps the saved zoom by 10 points per tap, e.g. 100 becomes 110 on increase and 90
            // on decrease.
            setFontSize(AppPreferences.getWebFontSize(this) + 10);
        } else if (id == R.id.font_dec) {
            setFontSize(AppPreferences.getWebFontSize(this) - 10);
        } else if (id == R.id.toggle_fab) {
            toggleControls();
        }
    }

    @Override
    public void onNativeAdsCache() {
        // Unregisters this activity's ads callback, keyed by its class name, so later cache events
        // no longer reach it.
        if (!nativeAdsLoaded) {
            nativeAdsLoaded = true;
            if (AdsSDK.getInstance() != null) {
                AdsSDK.getInstance().removeAdsCallBack(this.getClass().getName());
            }
            loadNativeAds();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_info_des);

        // Extras must be read first, because the toolbar title below and setupViews both use title
        // and description.
        readIntentExtras();

        RelativeLayout bannerAdsLayout = findViewById(R.id.adsLayout);
        SupportUtil.initAds(bannerAdsLayout, this, "default");

        loadNativeAds();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            SupportUtil.actionBarColor(this, getSupportActionBar());
        }

        setupViews();
    }
}
