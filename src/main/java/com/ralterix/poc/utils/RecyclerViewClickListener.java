package com.ralterix.poc.utils;

import android.view.View;

/**
 * This is a recycler view item click interface
 */
public interface RecyclerViewClickListener {

    /**
     * Called when single click is performed.
     * @param v represents {@link View} object on which operation is being performed.
     * @param position represents position in aray list associated with the recycler view.
     */
    void onClick(View v, int position);

    /**
     * Called when long click is performed.
     * @param v represents {@link View} object on which operation is being performed.
     * @param position represents position in aray list associated with the recycler view.
     */

    void onLongClick(View v, int position);
}
