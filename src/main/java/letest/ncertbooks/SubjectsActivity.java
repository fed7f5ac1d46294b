/*
 * Same behaviour as ClassesActivity, registered as its own activity.
 */
package letest.ncertbooks;

public class SubjectsActivity extends ClassesActivity {
}
