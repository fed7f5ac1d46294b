/*
 * Renders the home screen for a person to look at rather than asserting anything. It waits for the
 * class grid and lays out the window at the display size. It then prints the title, the tabs with
 * the checked one marked and each laid-out grid row, and draws the window into a bitmap.
 */
package letest.ncertbooks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would, against the content server stand-in, prints the home screen
 * and saves a screenshot: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness.startServer();
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.registration_list);
        // The grid's adapter is set once its data arrives, so rows would be missing without this
        // poll.
        AppHarness.waitFor(() -> grid.getAdapter() != null);
        View screen = home.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out by hand at the display's pixel size so the views have sizes to
        // draw with and the grid creates its rows; without layout getChildCount would be 0.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);

        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            System.out.println("Tab: " + tabs.getItem(i).getTitle() + (tabs.getItem(i).isChecked() ? " (selected)" : ""));
        }
        // Only rows the grid laid out within the screen height are its children, so this prints
        // the visible classes, not the whole adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            System.out.println("Class: [" + ((TextView) row.findViewById(R.id.first_text)).getText() + "] "
                    + ((TextView) row.findViewById(R.id.second_text)).getText());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; PNG is lossless, so the quality of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
