/*
 * Holds the single ContentRepository and exposes the most recently constructed instance
 * statically; McqApplication.onCreate builds it, so getInstance returns null before then.
 */
package letest.ncertbooks;

import android.content.Context;

import database.ContentRepository;

public class AppComponent {

    private static AppComponent instance;
    private final ContentRepository contentRepository;

    AppComponent(Context context) {
        contentRepository = new ContentRepository(context);
        instance = this;
    }

    public static AppComponent getInstance() {
        return instance;
    }

    public ContentRepository getContentRepository() {
        return contentRepository;
    }
}
