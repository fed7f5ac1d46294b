/*
 * Receives the outcome of a tree load: either a failure, or the children, their titles and the
 * parent node.
 */
package callback;

import java.util.ArrayList;

import letest.ncertbooks.model.ClassModel;

public interface SubCategoriesCallback {

    void onFailure(Exception exception);

    void onSuccess(ArrayList<ClassModel> classes, String[] subNameTree, ClassModel selectedClass);

    /**
     * Empty by default, so implementers may leave it out; NetworkUtil calls it with true right
     * after onSuccess.
     */
    default void onDataRefreshFromServer(boolean isDataRefreshedFromServer) {
    }
}
