/*
 * Binds a list of form questions to list rows and writes each answer back into its FormDatum as
 * the user edits. Every row uses one layout and shows only the section that matches the question's
 * display type: textarea, textbox, radio, checkbox or selectbox. Answers are kept as
 * comma-terminated strings: free text plus a trailing comma, or one or more option value ids such
 * as "12,15,". A tapped option's value id comes from the shared form data, matched on the
 * question's lov id and the option's display name. Selectbox rows open a QuestionsSpinners dialog,
 * which reports the pick through the static selectItem callback.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.model.questionsresponse.FormDatum;
import com.ralterix.poc.model.questionsresponse.FormResponse;
import com.ralterix.poc.utils.customspinners.QuestionsSpinners;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the question list and the option pool by reference, so answers written here are visible to
 * whoever passed those lists in.
 */
public class QuestionListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Pool of options for all questions, grouped by lov id; radio, checkbox and selectbox lookups
     * filter it by the question's lov id.
     */
    List<FormResponse> formDats;
    Context mContext;
    Activity activity;
    /**
     * The questions shown, one per row; getView and the listeners change their answer, answer text
     * and option check flags in place.
     */
    List<FormDatum> mAddQuestionsList;
    QuestionsSpinners questionsSpinner;

    /**
     * Position of the row whose textarea was last clicked or touched. It starts at 0, so row 0's
     * textarea asks for focus until another textarea is touched.
     */
    private int touchPosition = 0;
    /**
     * Selectbox options gathered from formDats while rows bind. New entries are appended on each
     * bind and the list is never cleared; its size decides whether the spinner dialog opens.
     */
    ArrayList<FormResponse> mSelectboxdata = new ArrayList<>();
    ArrayList<FormResponse> mRadiodata = new ArrayList<>();
    List<FormResponse> mCheckboxdata = new ArrayList<>();
    /**
     * Static, so the callback handed to a spinner is whichever lambda the most recent getView call
     * assigned.
     */
    public static QuestionsSpinners.onitemsSelected selectItem;

    /**
     * The same activity fills all three context fields. Both lists are stored as passed, so
     * changes made by the caller or by the adapter are shared.
     */
    public QuestionListAdapter(QuestionsActivity questionsActivity,
                               List<FormDatum> mQuestionsList, List<FormResponse> mFormData) {
        this.context = questionsActivity;
        this.mAddQuestionsList = mQuestionsList;
        this.formDats = mFormData;
        this.mContext = questionsActivity;
        this.activity = questionsActivity;
        Log.d("inAdapter","CheckMain");
    }

    @Override
    public int getCount() {
        // One row per question. The option pool does not affect the count.
        return mAddQuestionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return  mAddQuestionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;

        // Reuses a recycled row when one is given, so every per-row setting below must be reset or
        // replaced on each bind.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.adapter_questions_layout, parent, false);
        } else {
            rowView = convertView;
        }
        AppCompatTextView q_Tv = (AppCompatTextView) rowView.findViewById(R.id.questionTv);
        q_Tv.setText((position + 1) + ". " + mAddQuestionsList.get(position).getQuestion());
        AppCompatTextView spinnerTvQuestionName = (AppCompatTextView) rowView.findViewById(R.id.questionSpinnernameTv);
        LinearLayout texboxLl = (LinearLayout) rowView.findViewById(R.id.textboxLl);
        LinearLayout tvareaLl = (LinearLayout) rowView.findViewById(R.id.textareaLL);
        LinearLayout etRadioLl = (LinearLayout) rowView.findViewById(R.id.radioLL);
        LinearLayout etCheckboxLl = (LinearLayout) rowView.findViewById(R.id.cheackboxLl);
        LinearLayout selectboxLL = (LinearLayout) rowView.findViewById(R.id.selectboxLl);
        LinearLayout spinnerLL = (LinearLayout) rowView.findViewById(R.id.questionspinnerLL);
        AppCompatEditText tvareaEt = (AppCompatEditText) rowView.findViewById(R.id.textareaEt);
        AppCompatEditText texboxEt = (AppCompatEditText) rowView.findViewById(R.id.textBoxEt);
        RadioGroup radioGroup = (RadioGroup) rowView.findViewById(R.id.radiogroup);
        // Watchers from the row's previous binding are kept in the view tags. They are removed
        // before setText, so filling the field neither fires an old watcher nor writes this text
        // into the question that row showed before.
        if (tvareaEt.getTag() instanceof TextWatcher) {
            tvareaEt.removeTextChangedListener((TextWatcher) tvareaEt.getTag());
        }
        if (texboxEt.getTag() instanceof TextWatcher) {
            texboxEt.removeTextChangedListener((TextWatcher) texboxEt.getTag());
        }
        // Hides every section first, since a recycled row may still show the section of a
        // different display type.
        texboxLl.setVisibility(View.GONE);
        tvareaLl.setVisibility(View.GONE);
        etRadioLl.setVisibility(View.GONE);
        etCheckboxLl.setVisibility(View.GONE);
        selectboxLL.setVisibility(View.GONE);

        // The stored answer ends with a comma, which is stripped for display; for example, a
        // stored "abc," shows as "abc".
        if (mAddQuestionsList.get(position).getDisplayType().equalsIgnoreCase("textarea")) {
            tvareaEt.setText(mAddQuestionsList.get(position).getAnswer().replaceAll(",$", ""));
            tvareaLl.setVisibility(View.VISIBLE);
            texboxLl.setVisibility(View.GONE);
            etRadioLl.setVisibility(View.GONE);
            etCheckboxLl.setVisibility(View.GONE);
            selectboxLL.setVisibility(View.GONE);
        }

        if (mAddQuestionsList.get(position).getDisplayType().equalsIgnoreCase("textbox")) {
            texboxEt.setText(mAddQuestionsList.get(position).getAnswer().replaceAll(",$", ""));
            texboxLl.setVisibility(View.VISIBLE);
            tvareaLl.setVisibility(View.GONE);
            etRadioLl.setVisibility(View.GONE);
            etCheckboxLl.setVisibility(View.GONE);
            selectboxLL.setVisibility(View.GONE);
        }
        // Radio rows rebuild their buttons from the question's own option list on every bind.
        if (mAddQuestionsList.get(position).getDisplayType().equalsIgnoreCase("radio")) {
            List<FormResponse> questions = new ArrayList<>();
            questions = mAddQuestionsList.get(position).getFormResponseList();
            etRadioLl.setVisibility(View.VISIBLE);
            texboxLl.setVisibility(View.GONE);
            tvareaLl.setVisibility(View.GONE);
            etCheckboxLl.setVisibility(View.GONE);
            selectboxLL.setVisibility(View.GONE);
            addButtons(questions, radioGroup, etRadioLl, position);
        }
        // Checkbox rows use the question's option list directly, so check flags changed by the
        // click listener persist across rebinds.
        if (mAddQuestionsList.get(position).getDisplayType().equalsIgnoreCase("checkbox")) {
            etCheckboxLl.addView(new View(context));
            mCheckboxdata = new ArrayList<>();
            etCheckboxLl.setVisibility(View.VISIBLE);
            texboxLl.setVisibility(View.GONE);
            tvareaLl.setVisibility(View.GONE);
            etRadioLl.setVisibility(View.GONE);
            selectboxLL.setVisibility(View.GONE);
            mCheckboxdata = new ArrayList<>();
            mCheckboxdata = mAddQuestionsList.get(position).getFormResponseList();
            addCheckboxButtons(mCheckboxdata, etCheckboxLl, position);
        }
        // Fills the label from the saved answer text. The matching options are then appended to
        // mSelectboxdata for later lookup by selectItem.
        if (mAddQuestionsList.get(position).getDisplayType().equalsIgnoreCase("selectbox")) {
            if (mAddQuestionsList.get(position).getAnwserText().length() > 0) {
                spinnerTvQuestionName.setText(mAddQuestionsList.get(position).getAnwserText());
            } else {
                spinnerTvQuestionName.setText("Choose");
            }
            spinnerTvQuestionName.setText(mAddQuestionsList.get(position).getAnwserText());
            selectboxLL.setVisibility(View.VISIBLE);
            texboxLl.setVisibility(View.GONE);
            tvareaLl.setVisibility(View.GONE);
            etRadioLl.setVisibility(View.GONE);
            etCheckboxLl.setVisibility(View.GONE);
            int lovId = mAddQuestionsList.get(position).getLovId();
            // Compares lov ids with ==, the same lov id read at the line above.
            for (int i = 0; i < formDats.size(); i++) {
                if (formDats.get(i).getLovId() == lovId) {
                    mSelectboxdata.add(formDats.get(i));
                }
            }
        }
        // Records this row as the one being edited, so the focus check below and the textarea
        // watcher target it.
        tvareaEt.setOnClickListener(v -> {
            touchPosition = position;
        });
        // Returning false lets the touch continue to the field's normal handling, such as cursor
        // placement and the keyboard.
        tvareaEt.setOnTouchListener((v, event) -> {
            touchPosition = position;
            return false;
        });
        // Focus follows touchPosition, so after a rebind only the textarea of the last touched row
        // keeps focus.
        if (touchPosition == position) {
            tvareaEt.requestFocus();
        } else {
            tvareaEt.clearFocus();
        }
        TextWatcher tvareaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes to the question at touchPosition rather than the captured position.
                // Typing "hi" stores "hi,", and clearing the field stores "".
                mAddQuestionsList.get(touchPosition).setAnswer(editable.toString()+",");
                if (editable.toString().length() == 0) {
                    mAddQuestionsList.get(touchPosition).setAnswer("");
                }
            }
        };
        tvareaEt.addTextChangedListener(tvareaWatcher);
        // Kept in the tag so the next bind of this view can remove exactly this watcher.
        tvareaEt.setTag(tvareaWatcher);
        TextWatcher texboxWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The textbox watcher writes to the position captured at bind time, with the same
                // trailing comma and empty-string rule.
                mAddQuestionsList.get(position).setAnswer(editable.toString()+",");
                if (editable.toString().length() == 0) {
                    mAddQuestionsList.get(position).setAnswer("");
                }
            }
        };
        texboxEt.addTextChangedListener(texboxWatcher);
        texboxEt.setTag(texboxWatcher);

        // Creates a new spinner on each click, built from this question's options and the current
        // selectItem. The callback gets the row position and label so it knows which question and
        // view to update.
        spinnerLL.setOnClickListener(v -> {
            questionsSpinner = new QuestionsSpinners(activity, (ArrayList<FormResponse>) mAddQuestionsList.get(position).getFormResponseList(),
                    selectItem, position, spinnerTvQuestionName);
            // The dialog opens only when at least one selectbox option has been gathered from any
            // row; otherwise a no-data toast is shown.
            if (mSelectboxdata.size() > 0)
                questionsSpinner.showSpinerDialog();
            else {
                Toast.makeText(mContext, mContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        });

        // Clears both answer fields, then sets the label to the chosen name. If a gathered
        // option with this question's lov id has a matching display name, ignoring case, the
        // answer becomes that option's value id plus a comma. With several matches the last one
        // wins.
        selectItem = (d, i1, spinnerName) -> {
            mAddQuestionsList.get(i1).setAnswer("");
            mAddQuestionsList.get(i1).setAnwserText("");
            spinnerName.setText(d);
            mAddQuestionsList.get(i1).setAnwserText(d);
            for (int n = 0; n < mSelectboxdata.size(); n++) {
                if (d.equalsIgnoreCase(mSelectboxdata.get(n).getDisplayName())
                        && mSelectboxdata.get(n).getLovId().equals(mAddQuestionsList.get(i1).getLovId())) {
                    mAddQuestionsList.get(i1).setAnswer(mSelectboxdata.get(n).getLovValueId() + ",");
                    mAddQuestionsList.get(i1).setAnwserText(mSelectboxdata.get(n).getDisplayName());
                }
            }
        };
        return rowView;
    }

    /**
     * Rebuilds the radio group from scratch; removeAllViews drops any buttons a recycled row still
     * holds.
     */
    private void addButtons(final List<FormResponse> mRadiodata, final RadioGroup mRadioGroup, LinearLayout radioLayout, int position) {
        mRadioGroup.setOrientation(RadioGroup.VERTICAL);
        mRadioGroup.removeAllViews();
        // Counts options flagged as checked. When the count is 0, every button is set unchecked;
        // otherwise only the flagged ones are checked.
        int isTrueRadio = 0;
        for (int i = 0; i < mRadiodata.size(); i++) {
            if (mRadiodata.get(i).isCheck()) {
                isTrueRadio++;
            }
        }
        for (int i = 0; i < mRadiodata.size(); i++) {
            RadioButton rb = new RadioButton(context);
            // A generated id on each button lets the RadioGroup track which one is checked and
            // keep them mutually exclusive.
            rb.setId(View.generateViewId());
            rb.setText(mRadiodata.get(i).getDisplayName());
            rb.setTextSize(17);
            rb.setPadding(15, 0, 10, 0);
            // A single state row and a single color, so the tint uses colorSpinnerButton.
            int[][] states = new int[][]{
                    new int[]{context.getResources().getColor(R.color.colorSpinnerButton)},
            };

            int[] colors = new int[]{
                    context.getResources().getColor(R.color.colorSpinnerButton),
            };
            ColorStateList myList = new ColorStateList(states, colors);
            rb.setOnClickListener(v -> {
                // Maps the clicked label to a value id by display name over the form data sharing
                // this question's lov id, ignoring case. The last match wins, and 0 is stored when
                // nothing matches.
                String value = String.valueOf(rb.getText());
                int LovId = 0;
                for (int n = 0; n < formDats.size(); n++) {
                    if (formDats.get(n).getLovId().equals(mAddQuestionsList.get(position).getLovId())
                            && value.equalsIgnoreCase(formDats.get(n).getDisplayName())) {
                        LovId = formDats.get(n).getLovValueId();
                    }
                }
                // Only the entry at this row's position is changed. Its answer becomes a single id
                // such as "34,", and its flags are set so only options named like the clicked
                // label are checked.
                for (int k = 0; k < mAddQuestionsList.size(); k++) {
                    if (k == position) {
                        mAddQuestionsList.get(k).setAnswer(LovId + ",");
                        List<FormResponse> rdioBtns = mAddQuestionsList.get(k).getFormResponseList();
                        for (int i1 = 0; i1 < rdioBtns.size(); i1++) {
                            mAddQuestionsList.get(k).getFormResponseList().get(i1).setCheck(
                                    value.equalsIgnoreCase(rdioBtns.get(i1).getDisplayName()));
                        }
                    }
                }
                setButtons(mAddQuestionsList, mRadioGroup, radioLayout);
            });
            if (isTrueRadio > 0) {
                if (mRadiodata.get(i).isCheck()) {
                    rb.setChecked(true);
                }
            } else if (isTrueRadio == 0) {
                rb.setChecked(false);
            }

            rb.setButtonTintList(myList);  //set the color tint list
            mRadioGroup.addView(rb);
        }
    }

    private void setButtons(List<FormDatum> mAddQuestionsList, RadioGroup mRadioGroup, LinearLayout radioLayout) {
        for (int i = 0; i < mAddQuestionsList.size(); i++) {
            for (int j = 0; j < mAddQuestionsList.get(i).getFormResponseList().size(); j++) {
                mAddQuestionsList.get(i).getFormResponseList().get(j).isCheck();
            }
        }
    }

    /**
     * Rebuilds the checkbox list on each bind. Unlike radio, every listener works on its own box
     * through getOnClickDoSomething.
     */
    private void addCheckboxButtons(final List<FormResponse> mCheckboxdata, LinearLayout etCheckboxLl, int position) {
        etCheckboxLl.removeAllViews();
        int isTrueCheckBox = 0;
        for (int i = 0; i < mCheckboxdata.size(); i++) {
            if (mCheckboxdata.get(i).isCheck()) {
                isTrueCheckBox++;
            }
        }
        for (int i = 0; i < mCheckboxdata.size(); i++) {
            CheckBox rb = new CheckBox(context);
            rb.setText(mCheckboxdata.get(i).getDisplayName());
            rb.setTextSize(17);
            // The listener captures the box and the row position and reads the box's text and
            // checked state when clicked.
            rb.setOnClickListener(getOnClickDoSomething(rb, position));
            rb.setPadding(15, 0, 10, 0);
            int[][] states = new int[][]{
                    new int[]{context.getResources().getColor(R.color.colorSpinnerButton)},
            };

            int[] colors = new int[]{
                    context.getResources().getColor(R.color.colorSpinnerButton),
            };
            ColorStateList myList = new ColorStateList(states, colors);
            rb.setButtonTintList(myList);  //set the color tint list
            // With no flagged option, all boxes start unchecked. Otherwise each box checks only if
            // its own option is flagged.
            if (isTrueCheckBox > 0) {
                if (mCheckboxdata.get(i).isCheck()) {
                    rb.setChecked(true);
                }
            } else if (isTrueCheckBox == 0) {
                rb.setChecked(false);
            }

            etCheckboxLl.addView(rb);
        }
    }

    /**
     * Toggles the clicked option's value id within the question's comma-terminated answer and
     * syncs its check flag with the box.
     */
    private View.OnClickListener getOnClickDoSomething(final CheckBox button, int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = button.getText().toString();
                int lovId = 0;
                // Lookup by display name over the form data sharing this question's lov id,
                // ignoring case. The last match wins, and 0 is used when nothing matches.
                for (int n = 0; n < formDats.size(); n++) {
                    if (formDats.get(n).getLovId().equals(mAddQuestionsList.get(position).getLovId())
                            && value.equalsIgnoreCase(formDats.get(n).getDisplayName())) {
                        lovId = formDats.get(n).getLovValueId();
                    }
                }
                for (int k = 0; k < mAddQuestionsList.size(); k++) {
                    if (k == position) {
                        // Used when the id is not present yet. An answer "15," and id 7 give
                        // "15,7,".
                        String myAnswer = mAddQuestionsList.get(position).getAnswer() + lovId + ",";
                        // answers are stored as "id,id,"; match whole ids only
                        if (("," + mAddQuestionsList.get(position).getAnswer()).contains("," + lovId + ",")) {
                            String ans = "," + mAddQuestionsList.get(position).getAnswer();
                            ans = ans.replace("," + lovId + ",", ",").substring(1);
                            mAddQuestionsList.get(position).setAnswer(ans);
                        } else {
                            mAddQuestionsList.get(position).setAnswer(myAnswer);
                        }
                        // Options whose names match take the box's current checked state, so
                        // unticking a box clears the model flag.
                        List<FormResponse> rdioBtns = mAddQuestionsList.get(k).getFormResponseList();
                        for (int i = 0; i < rdioBtns.size(); i++) {
                            if (value.equalsIgnoreCase(rdioBtns.get(i).getDisplayName())) {
                                mAddQuestionsList.get(k).getFormResponseList().get(i).setCheck(button.isChecked());
                            }
                        }
                    }
                }
            }
        };
    }
}
