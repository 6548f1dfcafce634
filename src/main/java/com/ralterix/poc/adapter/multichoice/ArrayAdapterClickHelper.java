/*
 * Callbacks for a single checkbox change and a list of selected IDs.
 */
package com.ralterix.poc.adapter.multichoice;

import java.util.ArrayList;

public interface ArrayAdapterClickHelper {
    void clickDelegate(int pos, boolean check, String s);
    void onPositiveButtonClick(ArrayList<Integer> allSelectedID);
}
