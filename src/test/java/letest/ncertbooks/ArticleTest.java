/*
 * Robolectric tests of the article screen, ImportantInfoDesActivity, and of the BrowserActivity it
 * launches, run against the local test content server. They cover where the article text comes
 * from, the header, the share, toggle and font buttons, and how tapped links are routed. Helpers
 * build screens from key and value extras and read back what the WebView last displayed.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pdfviewer.PDFViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void setUp() throws Exception {
        // startServer ignores a port that is already bound, so every test can call it.
        AppHarness.startServer();
    }

    private static ImportantInfoDesActivity open(Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportantInfoDesActivity.class);
        // extras alternate key and value; an Integer value becomes an int extra and anything else
        // is cast to String.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(ImportantInfoDesActivity.class, intent).setup().get();
    }

    private static WebView webView(ImportantInfoDesActivity article) {
        return article.findViewById(R.id.web_view);
    }

    private static String shownHtml(ImportantInfoDesActivity article) {
        // Returns an empty string when nothing has been loaded yet, so waitFor conditions keep
        // polling instead of failing on null.
        return shadowOf(webView(article)).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView(article)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a link in the article as the WebView would report it. */
    private static Intent tapLink(ImportantInfoDesActivity article, String url) {
        // The proxy answers getUrl with the tapped address and returns null from every other
        // method.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(ArticleTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
        // The client must consume the link rather than let the WebView load it.
        assertTrue(shadowOf(webView(article)).getWebViewClient().shouldOverrideUrlLoading(webView(article), request));
        // Returns the next started activity, or null when the tap started none.
        return shadowOf(article).getNextStartedActivity();
    }

    @Test
    public void textComesFromExtrasThenDatabaseThenServerInTheDayOrNightColours() throws Exception {
        ImportantInfoDesActivity given = open("des", "<p>Given text</p>", "title", "Given");
        // Text given in the des extra is shown at once, wrapped in day colours: dark text on
        // white.
        assertTrue(shownHtml(given).contains("body{color: #000; background-color: #FFF}</style></head><body><p>Given text</p>"));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) given.findViewById(R.id.bg_color).getBackground()).getColor());
        assertEquals("Given", given.getSupportActionBar().getTitle());
        assertTrue((given.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(given).clickMenuItem(android.R.id.home);
        assertTrue(given.isFinishing());

        // Article 301 is stored before the screen opens, so its text must come from the database.
        AppComponent.getInstance().getContentRepository().saveArticle(301, "Number Systems", "<p>Saved text</p>");
        ImportantInfoDesActivity saved = open("id", 301);
        AppHarness.waitFor(() -> shownHtml(saved).contains("<p>Saved text</p>"));

        // Writes the same file and key that AppPreferences.isDayMode reads; commit makes the value
        // visible before the next screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("day_mode", false).commit();
        // Article 303 is neither passed in nor stored, so its text must be fetched from the server
        // and shown in night colours.
        ImportantInfoDesActivity fetched = open("id", 303);
        AppHarness.waitFor(() -> shownHtml(fetched).contains("<p>Matter is anything"));
        assertTrue(shownHtml(fetched).contains("body{color: #FFF; background-color: #000}"));
    }

    @Test
    public void headerShowsTheTitleAndDateOnlyWhenGiven() {
        ImportantInfoDesActivity article = open("des", "<p>x</p>", "title", "Matter", "show_date", "1 Aug 2026");
        // With a title and a show_date, the header shows both.
        assertEquals(View.VISIBLE, article.findViewById(R.id.meta_layout).getVisibility());
        assertEquals("Matter", ((TextView) article.findViewById(R.id.top_title_text)).getText().toString());
        assertEquals("1 Aug 2026", ((TextView) article.findViewById(R.id.date_text)).getText().toString());
        ImportantInfoDesActivity undated = open("des", "<p>x</p>", "title", "Matter");
        // Without show_date, only the date row is hidden.
        assertEquals(View.GONE, undated.findViewById(R.id.date_text).getVisibility());
    }

    @Test
    public void buttonsToggleShareAndChangeTheTextZoom() {
        ImportantInfoDesActivity article = open("des", "<p>x</p>", "title", "<b>Matter</b>");
        View toggle = article.findViewById(R.id.toggle_fab);
        // The first tap on the toggle hides both action buttons, and the second tap shows them
        // again.
        toggle.performClick();
        assertEquals(View.GONE, article.findViewById(R.id.share_fab).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.options_fab).getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.options_fab).getVisibility());

        article.findViewById(R.id.share_fab).performClick();
        // Intent.createChooser wraps the share intent, so the sent text is read from its
        // EXTRA_INTENT.
        Intent shared = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The markup in the title is dropped, and the store link follows on the next line.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Matter\nhttps://play.google.com/store/apps/details?id=letest.ncertbooks"));

        article.findViewById(R.id.options_fab).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof BottomSheetDialog);
        options.findViewById(R.id.font_inc).performClick();
        // Each font_inc or font_dec tap moves the text zoom by 10 from the default 100: 100 + 10 =
        // 110, then 110 - 20 = 90.
        assertEquals(110, webView(article).getSettings().getTextZoom());
        options.findViewById(R.id.font_dec).performClick();
        options.findViewById(R.id.font_dec).performClick();
        assertEquals(90, webView(article).getSettings().getTextZoom());
        options.findViewById(R.id.option_menu_close).performClick();
        assertFalse(options.isShowing());
        ImportantInfoDesActivity later = open("des", "<p>y</p>");
        // The zoom is stored, so a later article opens at 90.
        assertEquals(90, webView(later).getSettings().getTextZoom());
    }

    private static String loadedUrl(BrowserActivity page) {
        return shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void webLinksOpenTheBrowserAndPdfLinksAreSaved() throws Exception {
        ImportantInfoDesActivity article = open("id", 302, "title", "Polynomials", "des", "<p>x</p>");
        // A web link opens BrowserActivity with the article title under both name and
        // _Click_Article, and with type set to true.
        Intent browser = tapLink(article, "https://en.wikipedia.org/wiki/Rational_number");
        assertEquals("Polynomials", browser.getStringExtra("name"));
        assertTrue(browser.getBooleanExtra("type", false));
        assertEquals("Polynomials", browser.getStringExtra("_Click_Article"));
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
        assertEquals("Polynomials", page.getTitle().toString());
        assertEquals("https://en.wikipedia.org/wiki/Rational_number", loadedUrl(page));
        // Without a url extra, BrowserActivity loads the host_url page.
        assertEquals("http://localhost:8357/", loadedUrl(Robolectric.buildActivity(BrowserActivity.class).setup().get()));

        // A PDF link starts nothing at once, because the file is fetched in the background first.
        assertNull(tapLink(article, "http://localhost:8357/files/polynomials.pdf"));
        AppHarness.waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent saved = shadowOf(article).getNextStartedActivity();
        PDFViewer.PdfListActivity downloads = Robolectric.buildActivity(PDFViewer.PdfListActivity.class, saved).setup().get();
        // Once saved, the file appears first in PDFViewer's download list under its file name.
        assertEquals("polynomials.pdf", downloads.getListAdapter().getItem(0));

        ImportantInfoDesActivity untitled = open("des", "<p>x</p>");
        // An article without a title also consumes a PDF link without starting a screen at once.
        assertNull(tapLink(untitled, "http://localhost:8357/files/polynomials.pdf"));
    }

    @Test
    public void pdfFileNameIsErrorPdfUnlessTheUrlEndsInAPdfFile() throws Exception {
        // getPdfFileName is private, so the test reaches it by reflection.
        Method fileName = ImportantInfoDesActivity.class.getDeclaredMethod("getPdfFileName", String.class);
        fileName.setAccessible(true);
        ImportantInfoDesActivity article = open("des", "<p>x</p>");
        for (String url : new String[]{"", "http://localhost:8357/notes.txt", "notes.pdf"}) {
            // An empty url, a .txt url and the bare name notes.pdf all give error.pdf.
            assertEquals("error.pdf", fileName.invoke(article, url));
        }
        // A url ending in files/polynomials.PDF gives polynomials, so the extension match ignores
        // case and the extension is dropped.
        assertEquals("polynomials", fileName.invoke(article, "http://localhost:8357/files/polynomials.PDF"));
    }
}
