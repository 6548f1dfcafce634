/*
 * Shows a scrolling list of form questions and writes each answer back into the question objects
 * as the user types, ticks, selects or picks. Each row is bound by display type: text fields get
 * text watchers, radio and checkbox options are built as views at bind time, and select boxes open
 * a spinner dialog. Option answers are stored as comma-terminated ids such as "3,7,". An id is
 * found by matching an option's label against the display names of the entries in the shared
 * response list that carry the question's lovId. Text edits also restart the host activity's
 * shared timer.
 */
package com.ralterix.poc.adapter.questions;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.questions.ConsecutiveProgressNotesActivity;
import com.ralterix.poc.model.questionsresponse.FormDatum;
import com.ralterix.poc.model.questionsresponse.FormResponse;
import com.ralterix.poc.utils.customspinners.QuestionsSpinners;

import java.util.ArrayList;
import java.util.List;

public class ConsecutiveQuestionsAdapter extends RecyclerView.Adapter<ConsecutiveQuestionsAdapter.MyViewHolder> {
    //Answers list
    List<FormResponse> formDats;
    Context mContext;
    //Questions list
    List<FormDatum> mAddQuestionsList;
    private final RadioGroup lastCheckedRadioGroup = null;

    /**
     * Shared by every row and overwritten on each bind or select-box click, so it holds the
     * entries of whichever question touched it last.
     */
    ArrayList<FormResponse> mSelectboxdata = new ArrayList<>();
    ArrayList<FormResponse> mRadiodata = new ArrayList<>();
    ArrayList<FormResponse> mCheckboxdata = new ArrayList<>();
    Activity activity;
    QuestionsSpinners questionsSpinner;

    /**
     * The activity serves both as the Context for views and toasts and as the Activity handed to
     * the spinner dialog.
     */
    public ConsecutiveQuestionsAdapter(List<FormDatum> mQuestionsList, ConsecutiveProgressNotesActivity consecutiveProgressNotesActivity, List<FormResponse> mFormData) {
        mAddQuestionsList = mQuestionsList;
        mContext = consecutiveProgressNotesActivity;
        formDats = mFormData;
        activity = consecutiveProgressNotesActivity;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_questions_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final FormDatum formDatum = mAddQuestionsList.get(position);
        // Question numbers are 1-based, so position 0 shows as "1. ".
        holder.mQuestionTv.setText((position + 1) + ". " + formDatum.getQuestion());

        // Holders are recycled, so every section is hidden first and only the one for this display
        // type is shown again; an unknown type leaves all of them hidden.
        holder.teaxtboxLL.setVisibility(View.GONE);
        holder.textareaLl.setVisibility(View.GONE);
        holder.radioLl.setVisibility(View.GONE);
        holder.checkboxLl.setVisibility(View.GONE);
        holder.selectboxlL.setVisibility(View.GONE);
        // The previous bind's watchers are removed before setText, otherwise filling the field
        // would fire them and write this text into the question at the position they were created
        // for.
        holder.mtextareaEt.removeTextChangedListener(holder.textareaWatcher);
        holder.textboxEt.removeTextChangedListener(holder.textboxWatcher);

        if (formDatum.getDisplayType().equalsIgnoreCase("textarea")) {
            // Stored text answers end in a comma. Dropping the last character shows the plain
            // text, so "abc," appears as "abc". An empty answer clears the field instead, because
            // substring(0, -1) would throw.
            if (mAddQuestionsList.get(position).getAnswer().length() > 0) {
                holder.mtextareaEt.setText(mAddQuestionsList.get(position).getAnswer().substring(0, mAddQuestionsList.get(position).getAnswer().length() - 1));
            } else {
                holder.mtextareaEt.setText("");
            }
            holder.textareaLl.setVisibility(View.VISIBLE);
        } else if (formDatum.getDisplayType().equalsIgnoreCase("textbox")) {
            if (mAddQuestionsList.get(position).getAnswer().length() > 0) {
                holder.textboxEt.setText(mAddQuestionsList.get(position).getAnswer().substring(0, mAddQuestionsList.get(position).getAnswer().length() - 1));
            } else {
                holder.textboxEt.setText("");
            }
            holder.teaxtboxLL.setVisibility(View.VISIBLE);
        } else if (formDatum.getDisplayType().equalsIgnoreCase("radio")) {
            // Radio options are rebuilt from the question's own response list, whose check flags
            // hold the saved choice.
            mRadiodata = new ArrayList<>();
            holder.radioLl.setVisibility(View.VISIBLE);
            addButtons(formDatum.getFormResponseList(), holder.mRadioGroup, holder.radioLl, position);
        } else if (formDatum.getDisplayType().equalsIgnoreCase("checkbox")) {
            mCheckboxdata = new ArrayList<>();
            holder.checkboxLl.setVisibility(View.VISIBLE);
            addCheckboxButtons(formDatum.getFormResponseList(), holder.checkboxLl, position);
        } else if (formDatum.getDisplayType().equalsIgnoreCase("selectbox")) {
            Log.d("POSposition", String.valueOf(position));
            // Shows the label last chosen for this question, which selectItem stores as the answer
            // text.
            holder.spinnerNameTv.setText(formDatum.getAnwserText());

            holder.selectboxlL.setVisibility(View.VISIBLE);
            // Collects every response whose lovId matches this question. The list is rebuilt on
            // every bind and again when the row is clicked. The spinner dialog only checks that it
            // is non-empty.
            int lovId = formDatum.getLovId();
            mSelectboxdata = new ArrayList<>();
            for (int j = 0; j < formDats.size(); j++) {
                if (formDats.get(j).getLovId() == lovId) {
                    mSelectboxdata.add(formDats.get(j));
                }
            }
        }

        holder.checkboxRv.setOnClickListener(view -> {
            int pos2 = holder.checkboxRv.getChildLayoutPosition(view);
            String countryCode = String.valueOf(mSelectboxdata.get(pos2));
        });

        holder.radioRv.setOnClickListener(view -> {
            int pos2 = holder.radioRv.getChildLayoutPosition(view);
            String countryCode = String.valueOf(mRadiodata.get(pos2));
        });

        // The list is rebuilt on click because other rows' binds may have overwritten
        // mSelectboxdata since this row was bound; selectItem later matches the picked label
        // against this rebuilt list.
        holder.questionSpinerLl.setOnClickListener(view -> {
            mSelectboxdata = new ArrayList<>();
            for (int j = 0; j < formDats.size(); j++) {
                if (formDats.get(j).getLovId().equals(formDatum.getLovId())) {
                    mSelectboxdata.add(formDats.get(j));
                }
            }
            // The dialog is built from the question's own response list, while the emptiness check
            // below uses the entries filtered from formDats.
            questionsSpinner = new QuestionsSpinners(activity, (ArrayList<FormResponse>) formDatum.getFormResponseList(), selectItem, position, holder.spinnerNameTv);
            if (mSelectboxdata.size() > 0) {
                questionsSpinner.showSpinerDialog();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }

        });


        holder.textareaWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "abc" stores "abc,", matching the comma-terminated format that bind trims
                // off again; clearing the field stores "" so the bind path takes its empty branch.
                mAddQuestionsList.get(position).setAnswer(s.toString() + ",");
                if (s.toString().length() == 0)
                    mAddQuestionsList.get(position).setAnswer("");

                // Each edit cancels the activity's shared timer and starts it again, unless the
                // session has timed out or expired, in which case it stays stopped.
                ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
                if (!ConsecutiveProgressNotesActivity.sessionTimedOut && !ConsecutiveProgressNotesActivity.sessionExpired)
                    ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.start();
            }
        };
        // Kept on the holder so the next bind of this holder can remove exactly this watcher.
        holder.mtextareaEt.addTextChangedListener(holder.textareaWatcher);

        holder.textboxWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same storage rule as the text area: text plus a trailing comma, or "" when
                // empty.
                mAddQuestionsList.get(position).setAnswer(s.toString() + ",");
                if (s.toString().length() == 0)
                    mAddQuestionsList.get(position).setAnswer("");
                ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
                if (!ConsecutiveProgressNotesActivity.sessionTimedOut && !ConsecutiveProgressNotesActivity.sessionExpired)
                    ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.start();
            }
        };
        holder.textboxEt.addTextChangedListener(holder.textboxWatcher);

        // This static callback is replaced on every bind, so all rows share the latest one; it
        // uses the pos passed in by the spinner rather than a captured position, and reads
        // mSelectboxdata as it stands when an item is picked.
        selectItem = (s, pos, _spinText) -> {
            // The answer is cleared first, so a label with no matching entry leaves "". A match on
            // an entry with lovValueId 4 stores "4," and keeps its display name as the answer
            // text.
            mAddQuestionsList.get(pos).setAnswer("");
            _spinText.setText(s);

            for (int i = 0; i < mSelectboxdata.size(); i++) {
                if (s.equalsIgnoreCase(mSelectboxdata.get(i).getDisplayName())) {
                    mAddQuestionsList.get(pos).setAnswer(mSelectboxdata.get(i).getLovValueId() + ",");
                    mAddQuestionsList.get(pos).setAnwserText(mSelectboxdata.get(i).getDisplayName());
                }
            }

        };

    }

    /**
     * Rebuilds the option boxes from scratch on each bind, one CheckBox per response, with each
     * box's checked state restored from its response's check flag.
     */
    private void addCheckboxButtons(List<FormResponse> checkboxdata, LinearLayout linearLayout, int position) {
        int countForCheckedItems = 0;
        // Old boxes are removed first, otherwise a recycled row would keep the previous question's
        // options.
        linearLayout.removeAllViews();
        //Get checkedItems count
        for (int k = 0; k < checkboxdata.size(); k++) {
            if (checkboxdata.get(k).isCheck()) {
                countForCheckedItems = countForCheckedItems + 1;
            }
        }

        for (int i = 0; i < checkboxdata.size(); i++) {
            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setText(checkboxdata.get(i).getDisplayName());
            checkBox.setTextSize(17);
            checkBox.setOnClickListener(getOnClickDoSomething(checkBox, position));
            checkBox.setPadding(15, 0, 10, 0);
            checkBox.setButtonTintList(new ColorStateList(
                    new int[][]{
                            new int[]{mContext.getResources().getColor(R.color.colorSpinnerButton)}
                    },
                    new int[]{mContext.getResources().getColor(R.color.colorSpinnerButton)}
            ));
            // A new CheckBox starts unchecked, so with at least one flag set only flagged boxes
            // are checked, and with none every box is unchecked; either way each box ends up
            // matching its flag.
            if (countForCheckedItems > 0) {
                if (checkboxdata.get(i).isCheck())
                    checkBox.setChecked(true);
            } else if (countForCheckedItems == 0) {
                checkBox.setChecked(false);
            }
            linearLayout.addView(checkBox);
        }
    }

    /**
     * A click toggles this option's id in the answer string at position1. The option is found by
     * comparing its label, ignoring case, against the display names of this question's entries
     * in formDats (same lovId). The last match
     * wins, and the id is 0 if nothing matches.
     */
    private View.OnClickListener getOnClickDoSomething(final CheckBox cb, int position1) {
        return v -> {
            String number = cb.getText().toString();
            String countryName;
            int CountryUId = 0;
            // Every entry is scanned, so when several entries share the label and lovId the last
            // one's id is used.
            for (int i = 0; i < formDats.size(); i++) {
                countryName = formDats.get(i).getDisplayName();
                if (number.equalsIgnoreCase(countryName) && formDats.get(i).getLovId().equals(mAddQuestionsList.get(position1).getLovId())) {
                    CountryUId = formDats.get(i).getLovValueId();
                }
            }
            // Only the iteration where l equals position1 does any work; the other indices are
            // skipped.
            for (int l = 0; l < mAddQuestionsList.size(); l++) {
                if (l == position1) {

                    //add answer
                    String newAnswer = mAddQuestionsList.get(position1).getAnswer() + CountryUId + ",";
                    // Toggle rule: if "id," is already one of the answer's entries, it is removed;
                    // otherwise it is appended. For example, with "3,7,", clicking 7 gives "3,",
                    // and clicking 5 gives "3,7,5,".
                    if (("," + mAddQuestionsList.get(position1).getAnswer()).contains("," + CountryUId + ",")) {
                        // The leading comma lets the first entry match too and keeps one id from
                        // matching inside another: with "13," clicking 3 tests ",13," for ",3,"
                        // and finds nothing, while with "3,13," it gives ",13," and then "13,".
                        String deleteanswer = ("," + mAddQuestionsList.get(position1).getAnswer()).replace("," + CountryUId + ",", ",").substring(1);
                        mAddQuestionsList.get(position1).setAnswer(deleteanswer);
                    } else {
                        mAddQuestionsList.get(position1).setAnswer(newAnswer);
                    }

                    //Set check True to respective item
                    List<FormResponse> formResponseList = mAddQuestionsList.get(l).getFormResponseList();
                    // Records the clicked option's checked state on its response item so that the
                    // box comes back the same after a rebind.
                    for (int p = 0; p < formResponseList.size(); p++) {
                        countryName = formResponseList.get(p).getDisplayName();
                        if (number.equalsIgnoreCase(countryName)) {
                            // A CheckBox toggles before its click listener runs, so isChecked()
                            // here is already the new state.
                            mAddQuestionsList.get(l).getFormResponseList().get(p).setCheck(cb.isChecked());
                        }
                    }
                }
            }

        };
    }

    /**
     * Rebuilds the question's radio buttons inside the holder's RadioGroup on each bind, with the
     * checked button taken from the response check flags; the linearLayout argument is not used
     * here.
     */
    private void addButtons(
            final List<FormResponse> radiodata,
            final RadioGroup radioGroup, final LinearLayout linearLayout, int position) {
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        int countForCheckedItems = 0;
        // Clears the group's buttons so a recycled row does not keep another question's options.
        radioGroup.removeAllViews();
        //Get checkedItems count
        for (int k = 0; k < radiodata.size(); k++) {
            if (radiodata.get(k).isCheck()) {
                countForCheckedItems = countForCheckedItems + 1;
            }
        }
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < radiodata.size(); i++) {

            RadioButton radioButton = new RadioButton(mContext);
            // RadioGroup keeps its buttons mutually exclusive by view id, so each new button needs
            // an id of its own.
            radioButton.setId(View.generateViewId());
            radioButton.setText(radiodata.get(i).getDisplayName());
            radioButton.setTextSize(17);
            radioButton.setPadding(15, 0, 10, 0);

            // Restores the saved choice; the block after the click listener applies the same flag
            // again.
            radioButton.setChecked(radiodata.get(i).isCheck());
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    new int[]{mContext.getResources().getColor(R.color.colorSpinnerButton)}},
                    new int[]{mContext.getResources().getColor(R.color.colorSpinnerButton)}
            );
            // Selecting a radio replaces the whole answer with a single "id,", for example "12,".
            // The id is looked up by label among this question's entries in formDats (same lovId),
            // and it is 0 if no label matches.
            radioButton.setOnClickListener(v -> {
                String number = String.valueOf(radioButton.getText());
                String countryName;
                int CountryUId = 0;
                for (int j = 0; j < formDats.size(); j++) {
                    countryName = formDats.get(j).getDisplayName();
                    // As with checkboxes, the last entry whose label and lovId match supplies the
                    // id.
                    if (number.equalsIgnoreCase(countryName) && formDats.get(j).getLovId().equals(mAddQuestionsList.get(position).getLovId())) {
                        CountryUId = formDats.get(j).getLovValueId();
                    }
                }

                for (int l = 0; l < mAddQuestionsList.size(); l++) {
                    if (l == position) {
                        // A radio answer always holds exactly one id, replacing any earlier
                        // choice.
                        mAddQuestionsList.get(l).setAnswer(CountryUId + ",");
                        List<FormResponse> formResponseList = mAddQuestionsList.get(l).getFormResponseList();
                        // Marks only the clicked label as checked and clears every other option's
                        // flag, so a later rebind shows a single selection.
                        for (int p = 0; p < formResponseList.size(); p++) {
                            countryName = formResponseList.get(p).getDisplayName();

                            if (number.equalsIgnoreCase(countryName)) {
                                mAddQuestionsList.get(l).getFormResponseList().get(p).setCheck(true);
                            } else {
                                mAddQuestionsList.get(l).getFormResponseList().get(p).setCheck(false);
                            }
                        }
                    }
                }
            });

            // Has the same effect as the setChecked call above: each button ends up matching its
            // response's check flag.
            if (countForCheckedItems > 0) {
                if (radiodata.get(i).isCheck())
                    radioButton.setChecked(true);
            } else if (countForCheckedItems == 0) {
                radioButton.setChecked(false);
            }
            radioButton.setButtonTintList(colorStateList);
            radioGroup.addView(radioButton);
            // adds the buttons to the bottom of the radiogroup
        }
    }

    @Override
    public int getItemCount() {
        // One row per question, in list order.
        return mAddQuestionsList.size();
    }

    /**
     * Static, so it is shared by every adapter instance and holds whichever callback the most
     * recent bind assigned.
     */
    public static QuestionsSpinners.onitemsSelected selectItem;

    /**
     * Holds the row's views, looked up once, plus the text watchers added on the last bind so they
     * can be detached before the holder is reused.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mQuestionTv, spinnerNameTv;
        LinearLayout teaxtboxLL, textareaLl, radioLl, checkboxLl, selectboxlL, questionSpinerLl;
        AppCompatEditText mtextareaEt, textboxEt;
        RecyclerView radioRv, checkboxRv;
        RadioGroup mRadioGroup;
        /**
         * Null until the first bind; removing a null watcher before that first bind has no effect.
         */
        TextWatcher textareaWatcher, textboxWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            mQuestionTv = itemView.findViewById(R.id.questionTv);
            spinnerNameTv = itemView.findViewById(R.id.questionSpinnernameTv);
            teaxtboxLL = itemView.findViewById(R.id.textboxLl);
            textareaLl = itemView.findViewById(R.id.textareaLL);
            radioLl = itemView.findViewById(R.id.radioLL);
            checkboxLl = itemView.findViewById(R.id.cheackboxLl);
            selectboxlL = itemView.findViewById(R.id.selectboxLl);
            questionSpinerLl = itemView.findViewById(R.id.questionspinnerLL);
            mtextareaEt = itemView.findViewById(R.id.textareaEt);
            textboxEt = itemView.findViewById(R.id.textBoxEt);
            radioRv = itemView.findViewById(R.id.radioRv);
            checkboxRv = itemView.findViewById(R.id.checkBoxRv);
            mRadioGroup = itemView.findViewById(R.id.radiogroup);

        }
    }
}
