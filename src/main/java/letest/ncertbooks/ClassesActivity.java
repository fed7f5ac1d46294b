/*
 * Hosts a ClassesFragment that fills the screen and receives a copy of the intent extras as its
 * arguments, with classid repeated under langids.
 */
package letest.ncertbooks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ui.classes.ClassesFragment;

/**
 * Shows the ClassesFragment of the class in the extras ("classid", "title", "IS_CONTENT_ARTICLE").
 */
public class ClassesActivity extends AppCompatActivity {

    public static final String TAG_DOWNLOAD = "Home";
    /**
     * Static and shared by every ClassesActivity and subclass: each onCreate overwrites it, so it
     * holds the path of the latest screen opened, for example Home->9th.
     */
    public static String downloadTag = TAG_DOWNLOAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle(getIntent().getExtras());
        setTitle(args.getString("title"));
        downloadTag = args.getString("tag_download", TAG_DOWNLOAD);
        args.putInt("langids", args.getInt("classid"));
        ClassesFragment fragment = new ClassesFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
