/*
 * Robolectric tests of the class and subject navigation: the home grid, ClassesActivity and its
 * subclasses, BooksActivity, and the rows ClassListAdapter binds. Screens load their lists from
 * the local test content server. Helpers wait for the adapter, check row titles, and follow a row
 * click to the activity it starts so the test can check the extras passed on.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlendModeColorFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import letest.ncertbooks.model.ClassModel;
import ui.classlist.ClassListAdapter;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
        // downloadTag is static and outlives each activity, so it is reset to keep tests
        // independent.
        ClassesActivity.downloadTag = ClassesActivity.TAG_DOWNLOAD;
    }

    private static Activity open(Class<? extends Activity> screen, String idKey, int id, String title) {
        // Sets title, subjectName and tag_download together, so one helper can open the
        // ClassesActivity screens and BooksActivity, which read different keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(idKey, id)
                .putExtra("title", title).putExtra("subjectName", title).putExtra("tag_download", "Home->" + title);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView loadedList(Activity activity, String... titles) throws Exception {
        RecyclerView list = activity.findViewById(R.id.registration_list);
        // Lists fill asynchronously, so the test waits for the adapter before reading rows.
        AppHarness.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) AppHarness.row(list, i).findViewById(R.id.second_text)).getText().toString());
        }
        // The count check catches extra rows beyond the expected titles.
        assertEquals(titles.length, list.getAdapter().getItemCount());
        return list;
    }

    private static Intent click(Activity activity, RecyclerView list, int position, Class<?> expectedScreen) {
        // row lays the list out first, so the holder exists to be clicked.
        AppHarness.row(list, position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expectedScreen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeGridShowsTheClassesAndOpensTheSubjectsOfOne() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        RecyclerView grid = loadedList(home, "9th", "10th", "Hindi Medium");
        // Home grid rows use view type 2.
        assertEquals(2, grid.getAdapter().getItemViewType(0));
        Intent subjects = click(home, grid, 0, SubjectsActivity.class);
        assertEquals(101, subjects.getIntExtra("classid", 0));
        assertEquals("9th", subjects.getStringExtra("title"));
        // The path tag gains the title of the clicked class.
        assertEquals("Home->9th", subjects.getStringExtra("tag_download"));
        // A top-level class is not flagged as a reopened subject list.
        assertFalse(subjects.hasExtra("isSubjectAgainOpen"));
    }

    @Test
    public void subjectsScreenRoutesContentToBooksAndOtherSubjectsToSubjects() throws Exception {
        Activity subjects = open(SubjectsActivity.class, "classid", 101, "9th");
        assertEquals("9th", subjects.getTitle().toString());
        // onCreate copies tag_download into the static tag.
        assertEquals("Home->9th", ClassesActivity.downloadTag);
        RecyclerView list = loadedList(subjects, "Mathematics", "Science", "English");
        Intent books = click(subjects, list, 0, BooksActivity.class);
        assertEquals(201, books.getIntExtra("subjectId", 0));
        // Opening a subject appends its title to the current tag.
        assertEquals("Home->9th->Mathematics", books.getStringExtra("tag_download"));
        Intent again = click(subjects, list, 2, SubjectsActivity.class);
        // 205 is the id listed in Constants.getSubjects, so English opens another subject list
        // marked isSubjectAgainOpen.
        assertEquals(205, again.getIntExtra("classid", 0));
        assertTrue(again.getBooleanExtra("isSubjectAgainOpen", false));
    }

    @Test
    public void eachClassListPassesOnItsOwnContentArticleFlag() throws Exception {
        Activity subjects = open(SubjectsActivity.class, "classid", 101, "9th");
        // A second screen opened with IS_CONTENT_ARTICLE true must not change what the first
        // screen passes on.
        Robolectric.buildActivity(SubjectsActivity.class, new Intent(subjects, SubjectsActivity.class).putExtra("IS_CONTENT_ARTICLE", true)).setup();
        Intent books = click(subjects, loadedList(subjects, "Mathematics", "Science", "English"), 0, BooksActivity.class);
        // The first screen, opened without the flag, still sends false.
        assertFalse(books.getBooleanExtra("IS_CONTENT_ARTICLE", true));
    }

    @Test
    public void classHindiMediumOpensNewSubjects() throws Exception {
        Activity subjects = open(SubjectsActivity.class, "classid", 11946, "Hindi Medium");
        Intent next = click(subjects, loadedList(subjects, "Hindi"), 0, NewSubjectsActivity.class);
        // The Hindi Medium class, 11946, leads to NewSubjectsActivity instead of SubjectsActivity.
        assertEquals(207, next.getIntExtra("classid", 0));
    }

    @Test
    public void failedOrEmptyLoadShowsTheEmptyView() throws Exception {
        // Covers both a failed load and an empty one; each must end with the empty view shown.
        for (int classId : new int[]{999, 301}) {
            View empty = open(ClassesActivity.class, "classid", classId, "None").findViewById(R.id.emptyLayout);
            AppHarness.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void booksListsTheSubjectsArticlesAndOpensOne() throws Exception {
        Activity books = open(BooksActivity.class, "subjectId", 201, "Mathematics");
        assertEquals("Mathematics", books.getTitle().toString());
        // Tapping the second row opens that article with its id and title.
        Intent article = click(books, loadedList(books, "Number Systems", "Polynomials"), 1, ImportantInfoDesActivity.class);
        assertEquals(302, article.getIntExtra("id", 0));
        assertEquals("Polynomials", article.getStringExtra("title"));
    }

    private static View bound(int viewType, String title, int position) {
        // Fills positions 0 to position with the title and puts Class 9 right after; for example,
        // position 3 gives four title rows and then Class 9 at index 4.
        ArrayList<ClassModel> items = new ArrayList<>(Collections.nCopies(position + 1, new ClassModel(0, title, 0)));
        items.add(new ClassModel(0, "Class 9", 0));
        ClassListAdapter adapter = new ClassListAdapter(RuntimeEnvironment.getApplication(), viewType, items, null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), viewType);
        // recycled: the holder showed another row before this one
        adapter.bindViewHolder(holder, position + 1);
        // Binding the title row last means any field left over from Class 9 would fail the
        // assertions.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int tint(View row) {
        // Rows of types 1 and 5 show their colour as a BlendModeColorFilter on the background.
        return ((BlendModeColorFilter) row.getBackground().getColorFilter()).getColor();
    }

    @Test
    public void adapterRowsFollowTheirViewTypeInitialsAndColourCycle() {
        Context context = RuntimeEnvironment.getApplication();
        // Type 2 badges show the first character of the title.
        assertEquals("9", text(bound(2, "9th", 0), R.id.first_text));
        assertEquals("T", text(bound(2, "Tenth", 0), R.id.first_text));
        TextView badge = bound(2, "Maths", 9).findViewById(R.id.first_text);
        assertEquals("M", badge.getText().toString());
        // Position 9 falls on the purple entry of the colour cycle for both the text and the badge
        // background.
        assertEquals(context.getColor(R.color.queen_purple_text), badge.getCurrentTextColor());
        assertEquals(R.drawable.round_purple, shadowOf(badge.getBackground()).getCreatedFromResId());
        View split = bound(1, "Class 10 Hindi", 3);
        // Type 1 splits the title, and the two fields joined by a space read Class 10.
        assertEquals("Class 10", text(split, R.id.first_text) + " " + text(split, R.id.second_text));
        assertEquals(context.getColor(R.color.queen_red), tint(split));
        // A one-word title leaves the first field empty.
        assertEquals("", text(bound(1, "Hindi", 0), R.id.first_text));
        View single = bound(5, "Maths", 7);
        // Type 5 rows have no first field and take their tint from the cycle, blue at position 7.
        assertNull(single.findViewById(R.id.first_text));
        assertEquals(context.getColor(R.color.queen_blue), tint(single));
    }
}
