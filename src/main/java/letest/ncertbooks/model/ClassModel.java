/*
 * Immutable row of id, title and isContent flag; since equals is not overridden, two rows compare
 * equal only when they are the same object.
 */
package letest.ncertbooks.model;

public class ClassModel {

    private final int id;
    private final String title;
    private final int isContent;

    public ClassModel(int id, String title, int isContent) {
        this.id = id;
        this.title = title;
        this.isContent = isContent;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIsContent() {
        return isContent;
    }
}
