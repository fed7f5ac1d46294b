// Stand-in for the PDF library (the maker's library, not to be had), with no rendering: saves a PDF
// from its url into the app's pdf folder and lists the saved or the bookmarked ones.
package com.pdfviewer;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.helper.task.TaskRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PDFViewer {

    private static File getPdfFolder(Context context) {
        return new File(context.getFilesDir(), "pdf");
    }

    /**
     * Saves the PDF as fileName.pdf, then shows the saved ones.
     */
    public static void openPdfDownloadActivity(Activity activity, String url, String fileName) {
        File file = new File(getPdfFolder(activity), fileName + ".pdf");
        TaskRunner.getInstance().executeAsync(() -> {
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream()) {
                return Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }, size -> openPdfDownloadedListActivity(activity));
    }

    public static void openPdfDownloadedListActivity(Context context) {
        context.startActivity(new Intent(context, PdfListActivity.class));
    }

    public static void openPdfBookmarkActivity(Context context) {
        context.startActivity(new Intent(context, PdfListActivity.class).putExtra("bookmarks", true));
    }

    public static class PdfListActivity extends ListActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ArrayList<String> names = new ArrayList<>();
            if (getIntent().getBooleanExtra("bookmarks", false)) {
                setTitle("Bookmarks");
                names.addAll(getSharedPreferences("pdf_bookmarks", MODE_PRIVATE).getStringSet("files", Collections.emptySet()));
            } else {
                setTitle("Downloaded PDFs");
                String[] files = getPdfFolder(this).list();
                names.addAll(Arrays.asList(files == null ? new String[0] : files));
            }
            setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }
    }
}
