// Stand-in for the helper library's TaskRunner (the maker's library, not to be had): runs a task on a
// background thread and hands its result, or null when it failed, to the callback on the main thread.
package com.helper.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    public interface Callback<R> {
        void onComplete(R result);
    }

    private static final TaskRunner INSTANCE = new TaskRunner();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            R finalResult = result;
            handler.post(() -> callback.onComplete(finalResult));
        });
    }
}
