/*
 * Lists the articles stored in the local database through BooksActivity.showArticles over the same
 * layout, so taps open them just as in the online list.
 */
package letest.ncertbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import letest.ncertbooks.AppComponent;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.R;

/**
 * The downloaded articles, refreshed on every resume.
 */
public class DownloadListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes articles saved while another screen was shown appear on
        // return.
        BooksActivity.showArticles(requireView(), AppComponent.getInstance().getContentRepository().getArticles());
    }
}
