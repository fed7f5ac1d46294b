/*
 * Adapts plain names to ClassListAdapter by wrapping each in a ClassModel with id 0, and reports
 * clicks as positions.
 */
package ui.classlist;

import android.content.Context;

import java.util.ArrayList;

import letest.ncertbooks.model.ClassModel;

/**
 * A ClassListAdapter of one row per name; a click reports the row's position.
 */
public class SubjectListAdapter extends ClassListAdapter {

    public interface SubjectClickListener {
        void onCustomClick(int position);
    }

    public SubjectListAdapter(String[] names, Context context, SubjectClickListener listener, int viewType, boolean unused) {
        this(toRows(names), context, listener, viewType);
    }

    private SubjectListAdapter(ArrayList<ClassModel> rows, Context context, SubjectClickListener listener, int viewType) {
        // indexOf compares by identity because ClassModel has no equals, so rows with the same
        // name still report their own position; for example, the second of two Maths rows gives 1.
        super(context, viewType, rows, (view, row) -> listener.onCustomClick(rows.indexOf(row)));
    }

    private static ArrayList<ClassModel> toRows(String[] names) {
        ArrayList<ClassModel> rows = new ArrayList<>();
        for (String name : names) {
            rows.add(new ClassModel(0, name, 0));
        }
        return rows;
    }
}
