/*
 * Hosts the main screen: a toolbar, a navigation drawer and a bottom navigation bar that swaps
 * fragments in the contentFrame container. onCreate wires all three, then shows a ClassesFragment
 * as the first page. Bottom bar taps go through onBottomNavItemSelected to showFragment, except
 * the download-all item, which starts a download for McqApplication.CLASS_ID and then moves the
 * bar back to its first item. The drawer's update entry stays hidden until the base class calls
 * onUpdateAvailable. A back press must be repeated within two seconds to leave the screen.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pdfviewer.PDFViewer;

import java.util.ArrayList;
import java.util.List;

import ui.classes.ClassesFragment;
import letest.ncertbooks.fragments.DownloadListFragment;
import letest.ncertbooks.utils.SupportUtil;

public class HomeDashboard extends BaseDrawerActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the first back press and cleared by a delayed task two seconds later; onBackPressed
     * exits only while it is true.
     */
    boolean backPressedOnce = false;
    BottomNavigationView bottomNav;

    /**
     * Kept from styleAppUpdateItem so onUpdateAvailable can reveal the same menu item later; stays
     * null if the drawer menu has no nav_app_update entry.
     */
    private MenuItem appUpdateItem;
    /**
     * Built on first use by getDownloadFragment and reused after that.
     */
    private Fragment downloadFragment;
    private ClassesFragment translatorFragment;

    /* ---------- UI HELPERS ---------- */

    private void styleAppUpdateItem(NavigationView navigationView) {
        // Hides the update entry from the start and colors its whole title red, from index 0 to
        // the text length, so it stands out once onUpdateAvailable makes it visible.
        appUpdateItem = navigationView.getMenu().findItem(R.id.nav_app_update);
        if (appUpdateItem != null) {
            appUpdateItem.setVisible(false);
            SpannableString spanString = new SpannableString("App Update");
            spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, spanString.length(), 0);
            appUpdateItem.setTitle(spanString);
        }
    }

    /**
     * Returns true for the three handled items so the bar marks them selected; any other id
     * returns false and the selection stays as it was.
     */
    private boolean onBottomNavItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_translator) {
            showFragment(getTranslatorFragment());
            return true;
        } else if (id == R.id.menu_download) {
            showFragment(getDownloadFragment());
            return true;
        } else if (id == R.id.menu_download_all_content) {
            downloadContent();
            resetBottomNavDelayed();
            return true;
        }
        return false;
    }

    /**
     * Treats the bar's first menu item as the ClassesFragment page, since it selects item 0 right
     * after showing that fragment.
     */
    private void resetBottomNav() {
        showFragment(getTranslatorFragment());
        if (bottomNav != null) {
            bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(0).getItemId());
        }
    }

    /**
     * When offline it only shows the no-internet toast; otherwise it asks the application to
     * download content for a list holding only McqApplication.CLASS_ID.
     */
    private void downloadContent() {
        if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
            return;
        }
        List<Integer> classIds = new ArrayList<>();
        classIds.add(McqApplication.CLASS_ID);
        McqApplication.getInstance().startDownload(classIds, true);
    }

    private void resetBottomNavDelayed() {
        // Posted to this thread's looper with a 100 ms delay, so the reset runs after the current
        // item-selected callback has returned.
        new Handler(Looper.myLooper()).postDelayed(this::resetBottomNav, 100);
    }

    /* ---------- FRAGMENT CREATION ---------- */

    private Fragment getDownloadFragment() {
        // Arguments are attached only when the fragment is first built: the class id under
        // "langids" and the download tag under "tag_download".
        if (downloadFragment == null) {
            Bundle bundle = new Bundle();
            downloadFragment = createFragment();
            bundle.putInt("langids", McqApplication.CLASS_ID);
            bundle.putString("tag_download", ClassesActivity.TAG_DOWNLOAD);
            downloadFragment.setArguments(bundle);
        }
        return downloadFragment;
    }

    public static Fragment createFragment() {
        return new DownloadListFragment();
    }

    /**
     * Unlike getDownloadFragment, builds a new ClassesFragment with fresh arguments on every call
     * and overwrites translatorFragment, so each visit to this page starts from a new instance.
     */
    private Fragment getTranslatorFragment() {
        Bundle bundle = new Bundle();
        translatorFragment = new ClassesFragment();
        bundle.putInt("langids", McqApplication.CLASS_ID);
        bundle.putString("host_type", "translater_host");
        translatorFragment.setArguments(bundle);
        return translatorFragment;
    }

    /**
     * Needs setContentView to have run, because it looks up the bar by id; it also shows the first
     * page so the content frame is not empty after launch.
     */
    private void setupBottomNav() {
        bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnItemSelectedListener(this::onBottomNavItemSelected);
        showFragment(getTranslatorFragment());
    }

    /* ---------- LIFECYCLE ---------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setBarTitle(getString(R.string.app_name));
        setupBottomNav();

        RelativeLayout adsLayout = findViewById(R.id.adsLayout);
        SupportUtil.initAds(adsLayout, HomeDashboard.this, "home_page");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's menu button to the drawer; syncState draws the button to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        SupportUtil.handleNotification(this);
        // Must come after the navigation view is found, since it reads the update item from that
        // view's menu.
        styleAppUpdateItem(navigationView);
    }

    @Override
    protected void onNetworkStateChanged(boolean internetAvailable) {
        // No action needed
    }

    @Override
    protected void onUpdateAvailable() {
        if (appUpdateItem != null) {
            appUpdateItem.setVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Second press within the two-second window: runs the default back handling and then
        // finishes the activity.
        if (backPressedOnce) {
            super.onBackPressed();
            finish();
        } else {
            // The first press only sets the flag and shows the warning; the posted task clears the
            // flag after 2000 ms, so a later press starts the cycle again.
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_rate) {
            SupportUtil.rateUs(HomeDashboard.this);
        } else if (id == R.id.action_share_menu) {
            SupportUtil.share("", HomeDashboard.this);
        }

        // Rate and share fall through to here too, so the super result is returned for every item,
        // handled or not.
        return super.onOptionsItemSelected(item);
    }

    /* ---------- OVERRIDES ---------- */

    @Override
    public void setBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every drawer tap, recognised or not, closes the drawer and returns true so the tapped
        // item is shown as selected.
        int itemId = item.getItemId();

        if (itemId == R.id.nav_accounts) {
            SupportUtil.accountAppOpens(HomeDashboard.this);
        } else if (itemId == R.id.nav_app_update) {
            SupportUtil.updateApp(HomeDashboard.this);
        } else if (itemId == R.id.nav_share) {
            SupportUtil.share("", HomeDashboard.this);
        } else if (itemId == R.id.nav_rate_us) {
            SupportUtil.rateUs(HomeDashboard.this);
        } else if (itemId == R.id.nav_download) {
            PDFViewer.openPdfDownloadedListActivity(HomeDashboard.this);
        } else if (itemId == R.id.nav_bookmark) {
            PDFViewer.openPdfBookmarkActivity(HomeDashboard.this);
        } else if (itemId == R.id.nav_browser) {
            startActivity(new Intent(HomeDashboard.this, BrowserActivity.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * A fragment that arrives without arguments gets a bundle with "isbookmark" set to 0; both
     * fragments built in this class already carry arguments, so they keep theirs.
     */
    public void showFragment(Fragment fragment) {
        if (fragment.getArguments() == null) {
            Bundle args = new Bundle();
            args.putInt("isbookmark", 0);
            fragment.setArguments(args);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tr = fragmentManager.beginTransaction();
        // Each call replaces the current page and adds an unnamed back stack entry, so every page
        // switch leaves one more entry on the stack.
        tr.replace(R.id.contentFrame, fragment);
        tr.addToBackStack(null);
        tr.commit();
    }

}
