// Stand-in for the helper library's callbacks (the maker's library, not to be had).
package com.helper.callback;

import android.view.View;

public interface Response {

    interface OnClickListener<T> {
        void onItemClicked(View view, T item);
    }
}
