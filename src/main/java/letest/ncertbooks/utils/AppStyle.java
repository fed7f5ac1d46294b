/*
 * Reads the is_apply_self_study_design boolean resource for the given context.
 */
package letest.ncertbooks.utils;

import android.content.Context;

import letest.ncertbooks.R;

public class AppStyle {

    public static boolean isApplySelfStudyDesign(Context context) {
        return context.getResources().getBoolean(R.bool.is_apply_self_study_design);
    }
}
