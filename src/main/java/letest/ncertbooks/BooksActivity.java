/*
 * Shows the article list of one subject, fetched from the server tree, and opens an article on
 * tap. DownloadListFragment also uses showArticles, with articles from the local database, so both
 * screens need a layout holding registration_list and emptyLayout.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import callback.SubCategoriesCallback;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.utils.NetworkUtil;
import ui.classlist.ClassListAdapter;

/**
 * The articles of the subject in the extras ("subjectId", "subjectName"), from the server.
 */
public class BooksActivity extends AppCompatActivity {

    /**
     * Lists the articles in root's list; a tap opens the article.
     */
    public static void showArticles(View root, ArrayList<ClassModel> articles) {
        RecyclerView list = root.findViewById(R.id.registration_list);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // A tap starts ImportantInfoDesActivity with the row's id and title as extras; the adapter
        // is given view type 0.
        list.setAdapter(new ClassListAdapter(root.getContext(), 0, articles, (view, article) -> view.getContext().startActivity(
                new Intent(view.getContext(), ImportantInfoDesActivity.class).putExtra("id", article.getId()).putExtra("title", article.getTitle()))));
        // An empty list, including the one shown after a failed load, reveals the empty view;
        // otherwise the empty view is hidden.
        root.findViewById(R.id.emptyLayout).setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register);
        setTitle(getIntent().getStringExtra("subjectName"));
        // The decor view contains the content layout, so showArticles can find its views from it.
        View root = getWindow().getDecorView();
        new NetworkUtil(this).getSubCategoriesTree(null, getIntent().getIntExtra("subjectId", 0), new SubCategoriesCallback() {
            @Override
            public void onFailure(Exception exception) {
                showArticles(root, new ArrayList<>());
            }

            @Override
            public void onSuccess(ArrayList<ClassModel> articles, String[] titles, ClassModel subject) {
                showArticles(root, articles);
            }
        });
    }
}
