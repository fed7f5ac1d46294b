/*
 * Robolectric tests drive HomeDashboard as a user would, through the bottom navigation, the
 * drawer, the options menu, the back key and a launch intent. They check the fragment in
 * contentFrame, the latest toast and the intents the activity starts. Each test gets a fresh
 * activity from setUp, which first starts the server and sets ContentServer.latestVersion, the
 * value the config answer reports. The app singletons reached through AppComponent and
 * McqApplication are shared with the activity, so a test can seed the repository or wait on the
 * config manager. Work finishes on other threads, so tests poll with AppHarness.waitFor or advance
 * the main looper with idleFor.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pdfviewer.PDFViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import letest.ncertbooks.fragments.DownloadListFragment;
import server.ContentServer;
import ui.classes.ClassesFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    /**
     * The store link that the rate, update and share actions are expected to carry, matched in
     * full.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=letest.ncertbooks";
    private HomeDashboard home;
    private BottomNavigationView bottomNav;
    private NavigationView drawerMenu;

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
        // latestVersion is static and the config answer reads it on every request, so it is set
        // before the activity is built and may load its config; one test raises it to 2 for a
        // second activity.
        ContentServer.latestVersion = 1;
        // setup() runs the activity through create, start and resume, so the first fragment and
        // the menus exist before any test acts.
        home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        bottomNav = home.findViewById(R.id.bottom_nav);
        drawerMenu = home.findViewById(R.id.nav_view);
    }

    private Fragment shownFragment() {
        return home.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so successive calls walk the launch queue and
        // give null once it is empty; the first test relies on that null to show that nothing was
        // launched.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock ahead by millis, running each task posted with a delay
        // that falls within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensOnTheClassesTabWithNoAd() {
        assertEquals("School Books", home.getSupportActionBar().getTitle());
        assertTrue(shownFragment() instanceof ClassesFragment);
        assertEquals(4707, shownFragment().getArguments().getInt("langids"));
        assertEquals("translater_host", shownFragment().getArguments().getString("host_type"));
        assertEquals(View.GONE, home.findViewById(R.id.adsLayout).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void downloadsTabListsSavedArticlesAndOpensOne() {
        // Saved before the tab switch so the download list is expected to show this article at
        // position 0, which the click below relies on.
        AppComponent.getInstance().getContentRepository().saveArticle(303, "Matter", "<p>Matter</p>");
        bottomNav.setSelectedItemId(R.id.menu_download);
        // The fragment change is committed through the main looper, so the looper is idled before
        // the fragment and its list are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment() instanceof DownloadListFragment);
        RecyclerView list = shownFragment().requireView().findViewById(R.id.registration_list);
        AppHarness.row(list, 0).performClick();
        Intent article = nextStarted();
        assertEquals(ImportantInfoDesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(303, article.getIntExtra("id", 0));
    }

    @Test
    public void downloadAllSavesOnlineOnlyAndReturnsToTheFirstTab() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored after the offline half; setting
        // null leaves no active network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        bottomNav.setSelectedItemId(R.id.menu_download_all_content);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The return to the first tab is expected only after a short delay, so the looper is
        // advanced 100 ms before the selection is checked.
        idleFor(100);
        assertEquals(R.id.menu_translator, bottomNav.getSelectedItemId());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        bottomNav.setSelectedItemId(R.id.menu_download_all_content);
        // The download finishes on another thread, so the test polls until the toast reports six
        // articles.
        AppHarness.waitFor(() -> "6 articles downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // Checking one stored description shows the articles were saved, not just counted.
        assertTrue(AppComponent.getInstance().getContentRepository().getDescription(306).contains("first rain"));
        idleFor(100);
        assertEquals(R.id.menu_translator, bottomNav.getSelectedItemId());
    }

    /**
     * Opens the drawer without animation and fires the item. idleFor(1000) covers the close, and
     * computeScroll steps the drawer's scroll so it reports closed. The assertion fails any item
     * that leaves the drawer open; the intent that item started is returned.
     */
    private Intent selectInDrawer(int itemId) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        drawerMenu.getMenu().performIdentifierAction(itemId, 0);
        idleFor(1000);
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return nextStarted();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        assertEquals(STORE_PAGE, selectInDrawer(R.id.nav_rate_us).getDataString());
        assertEquals(STORE_PAGE, selectInDrawer(R.id.nav_app_update).getDataString());
        assertTrue(selectInDrawer(R.id.nav_accounts).getDataString().contains("/store/apps/developer?id="));
        // Share is expected to start a chooser whose EXTRA_INTENT is the send intent carrying the
        // store link as its text.
        Intent shared = selectInDrawer(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE_PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));
        Intent downloads = selectInDrawer(R.id.nav_download);
        assertEquals(PDFViewer.PdfListActivity.class.getName(), downloads.getComponent().getClassName());
        // Downloads and bookmarks both open PdfListActivity; only the bookmarks item sets the
        // bookmarks extra, which switches that screen to the bookmark list.
        assertFalse(downloads.getBooleanExtra("bookmarks", false));
        assertTrue(selectInDrawer(R.id.nav_bookmark).getBooleanExtra("bookmarks", false));
        assertEquals(BrowserActivity.class.getName(), selectInDrawer(R.id.nav_browser).getComponent().getClassName());
    }

    @Test
    public void appUpdateShowsOnlyWhenTheServerHasANewerVersion() throws Exception {
        // A hidden item only means something once the config has loaded with version 1, so the
        // test waits for that first.
        AppHarness.waitFor(() -> McqApplication.getInstance().getConfigManager().isConfigLoaded());
        assertFalse(drawerMenu.getMenu().findItem(R.id.nav_app_update).isVisible());

        ContentServer.latestVersion = 2;
        // A second activity is built after the server starts reporting 2 instead of 1; its update
        // item is polled because its visibility is expected to follow the arrival of the config.
        HomeDashboard newer = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        MenuItem update = ((NavigationView) newer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_app_update);
        AppHarness.waitFor(update::isVisible);
        assertEquals("App Update", update.getTitle().toString());
    }

    @Test
    public void optionsMenuRatesAndShares() {
        shadowOf(home).clickMenuItem(R.id.action_rate);
        assertEquals(STORE_PAGE, nextStarted().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_share_menu);
        // Share from the options menu is only checked to start a chooser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void backClosesOnlyWhenPressedTwiceWithinTwoSeconds() {
        // The first press only shows the toast. After 2000 ms the window has passed, so the second
        // press counts as a new first press and does not finish; the third, with no time advanced,
        // does finish.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void notificationLaunchOpensItsArticle() {
        // A launch carrying an article id, as from a notification, is expected to start
        // ImportantInfoDesActivity at once and pass the title on; the new activity's own shadow is
        // read because nextStarted reads home.
        Intent launch = new Intent(home, HomeDashboard.class).putExtra("id", 302).putExtra("title", "Polynomials");
        HomeDashboard opened = Robolectric.buildActivity(HomeDashboard.class, launch).setup().get();
        Intent article = shadowOf(opened).getNextStartedActivity();
        assertEquals(ImportantInfoDesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Polynomials", article.getStringExtra("title"));
    }
}
