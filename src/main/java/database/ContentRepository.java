/*
 * Stores downloaded articles in a local SQLite table keyed by id, which is created on first open.
 * saveArticle writes or overwrites one row and getDescription reads one body. getArticles lists id
 * and title pairs as rows for the article list, and callDBFunction wraps a batch of such calls in
 * one transaction.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.model.ClassModel;

/**
 * The downloaded articles, one table of id, title and description.
 */
public class ContentRepository extends SQLiteOpenHelper {

    public ContentRepository(Context context) {
        super(context, "content.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE articles (id INTEGER PRIMARY KEY, title TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Commits only if function returns normally; if it throws, endTransaction rolls the work back
     * and the exception reaches the caller. The helper hands back the same open database each
     * time, so writes made through this repository inside function, on this thread, join the
     * transaction.
     */
    public void callDBFunction(Callable<Void> function) throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            function.call();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public String getDescription(int id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT description FROM articles WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            // An id with no row yields an empty string rather than null.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public void saveArticle(int id, String title, String description) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("description", description);
        // CONFLICT_REPLACE makes a second save of the same id overwrite the first instead of
        // failing.
        getWritableDatabase().insertWithOnConflict("articles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<ClassModel> getArticles() {
        ArrayList<ClassModel> articles = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title FROM articles ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                // Rows come in id order, and isContent is 0 because only id and title are stored.
                articles.add(new ClassModel(cursor.getInt(0), cursor.getString(1), 0));
            }
        }
        return articles;
    }
}
