/*
 * Forwards each pick from PickListDialog along with the task row position fixed at construction,
 * so one callback can handle pickers opened from different task rows.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.tasks.TasksComments;

import java.util.ArrayList;

/**
 * Pick list of a task's comments (its data values). The callback gets the comment text, its index
 * in the list and the task row position given to the constructor.
 */
public class SelectTaskDataSpinner extends PickListDialog<TasksComments> {

    private final onitemClick clickable;
    private final int position;

    public SelectTaskDataSpinner(Activity context, ArrayList<TasksComments> comments, onitemClick onclick, int position) {
        super(context, comments);
        this.clickable = onclick;
        this.position = position;
    }

    @Override
    void onPicked(String text, int index) {
        // E.g. choosing the third comment of the task in row 4 calls onClick(text, 2, 4), since
        // the index is zero-based in the full list.
        clickable.onClick(text, index, position);
    }

    public interface onitemClick {
        void onClick(String name, int reasonPosition, int taskPosition);
    }
}
