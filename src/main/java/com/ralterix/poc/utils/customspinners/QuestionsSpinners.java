/*
 * A PickListDialog whose onPicked drops the option index and reports instead the question position
 * and label view kept from construction, so one callback can serve every select-box question on a
 * form.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;
import android.widget.TextView;

import com.ralterix.poc.model.questionsresponse.FormResponse;

import java.util.ArrayList;

/**
 * Pick list of a select-box question's options. The callback gets the option's display name, the
 * question position and the label view that shows the answer.
 */
public class QuestionsSpinners extends PickListDialog<FormResponse> {

    private final onitemsSelected selected;
    private final int position;
    private final TextView label;

    public QuestionsSpinners(Activity context, ArrayList<FormResponse> options, onitemsSelected selected, int position, TextView label) {
        super(context, options);
        this.selected = selected;
        this.position = position;
        this.label = label;
    }

    @Override
    void onPicked(String text, int index) {
        // The callback can write the chosen name straight into label, the view captured when this
        // picker was built.
        selected.onSelected(text, position, label);
    }

    public interface onitemsSelected {
        void onSelected(String name, int position, TextView label);
    }
}
