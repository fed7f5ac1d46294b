/*
 * Blocking HTTP GET helper plus two asynchronous loaders that fetch JSON from the host_url server
 * on TaskRunner and deliver results through callbacks. getSubCategoriesTree turns a node's
 * children into ClassModel rows. fetchContentImportantID extracts one article's description.
 */
package letest.ncertbooks.utils;

import android.content.Context;

import com.helper.task.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import callback.SubCategoriesCallback;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.R;
import letest.ncertbooks.model.ClassModel;

/**
 * Requests to the content server at the host_url setting.
 */
public class NetworkUtil {

    public interface OnCustomResponse {
        void onCustomResponse(boolean success, String response);
    }

    private final Context context;

    public NetworkUtil(Context context) {
        this.context = context;
    }

    public static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body as UTF-8; a failed connection or read throws IOException to the
            // caller.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static ClassModel toClassModel(JSONObject node) {
        // The opt getters fill a missing id or isContent with 0 instead of throwing.
        return new ClassModel(node.optInt("id"), node.optString("title"), node.optInt("isContent"));
    }

    /**
     * Hands the node's children, their titles and the node itself to the callback, or the failure.
     */
    public void getSubCategoriesTree(String hostType, int id, SubCategoriesCallback callback) {
        // For example, id 201 requests host_url followed by tree?id=201.
        String url = context.getString(R.string.host_url) + "tree?id=" + id;
        TaskRunner.getInstance().executeAsync(() -> new JSONObject(get(url)), node -> {
            // A null node is reported as a failed load with the url in the message.
            if (node == null) {
                callback.onFailure(new IOException("No tree from " + url));
                return;
            }
            JSONArray children = node.optJSONArray("children");
            ArrayList<ClassModel> classes = new ArrayList<>();
            String[] titles = new String[children.length()];
            // titles[i] always matches classes.get(i).getTitle(), so callers may index either
            // array.
            for (int i = 0; i < titles.length; i++) {
                classes.add(toClassModel(children.optJSONObject(i)));
                titles[i] = classes.get(i).getTitle();
            }
            callback.onSuccess(classes, titles, toClassModel(node));
            // The refresh notice comes only after onSuccess has been delivered.
            callback.onDataRefreshFromServer(true);
        });
    }

    /**
     * The flag is true when the response holds the article's description.
     */
    public static void fetchContentImportantID(int id, OnCustomResponse response) {
        String url = McqApplication.getInstance().getString(R.string.host_url) + "content?id=" + id;
        // A null result becomes a false flag, passed along with the null string.
        TaskRunner.getInstance().executeAsync(() -> new JSONObject(get(url)).getString("description"),
                description -> response.onCustomResponse(description != null, description));
    }
}
