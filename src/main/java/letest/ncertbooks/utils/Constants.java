package letest.ncertbooks.utils;

import java.util.Collections;
import java.util.List;

public class Constants {

    /**
     * The subjects whose list holds further subject lists.
     */
    public static List<Integer> getSubjects() {
        return Collections.singletonList(205);
    }
}
