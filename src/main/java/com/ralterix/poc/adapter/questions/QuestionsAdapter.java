/*
 * Renders a list of form questions in a RecyclerView and writes each answer back into the
 * question's FormDatum as a comma-terminated string. onBindViewHolder picks one of five input
 * panels (textarea, textbox, radio, checkbox, selectbox) from the display type and hides the rest.
 * Text fields report through per-holder TextWatchers, radio and checkbox rows are rebuilt from
 * each question's option list with click listeners, and selectbox rows open a QuestionsSpinners
 * dialog that replies through the static selectItem callback. Option ids are found by matching a
 * display name and lovId against formDats, and every text edit restarts QuestionsActivity's
 * progressNotesTimer.
 */
package com.ralterix.poc.adapter.questions;

import android.annotation.SuppressLint;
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
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.model.questionsresponse.FormDatum;
import com.ralterix.poc.model.questionsresponse.FormResponse;
import com.ralterix.poc.utils.customspinners.QuestionsSpinners;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.MyViewHolder> {
    private final RadioGroup lastCheckedRadioGroup = null;
    Context mContext;
    /**
     * Questions in display order. Answers and option check flags are written straight into these
     * objects, so whoever holds the same list sees every edit.
     */
    List<FormDatum> mAddQuestionsList;
    /**
     * Collects the formDats entries whose lovId matches a bound selectbox question; entries are
     * appended each time such a row is bound, and selectItem filters them by lovId again when
     * resolving a choice.
     */
    ArrayList<FormResponse> mSelectboxdata = new ArrayList<FormResponse>();
    ArrayList<FormResponse> mRadiodata = new ArrayList<FormResponse>();
    ArrayList<FormResponse> mCheckboxdata = new ArrayList<FormResponse>();
    /**
     * Options of all questions, each tagged with the lovId of its question; the click handlers
     * look up a chosen option's lovValueId here.
     */
    List<FormResponse> formDats;
    QuestionsSpinners questionsSpinner;
    /**
     * Static, so every bind reassigns it. Each QuestionsSpinners receives whichever instance was
     * set last when its row is clicked, which serves any row because the callback acts on the pos
     * it is handed rather than on a bound position.
     */
    public static QuestionsSpinners.onitemsSelected selectItem;
    Activity activity;

    /**
     * The activity serves both as the Context for views and toasts and as the host passed to
     * QuestionsSpinners.
     */
    public QuestionsAdapter(List<FormDatum> mQuestionsList, QuestionsActivity questionsActivity,
                            List<FormResponse> mFormData) {
        this.mAddQuestionsList = mQuestionsList;
        this.mContext = questionsActivity;
        this.formDats = mFormData;
        this.activity = questionsActivity;
    }

    @NonNull
    @Override
    public QuestionsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout holding all five input panels; onBindViewHolder
        // decides which one is visible.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_questions_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        FormDatum currentItem = mAddQuestionsList.get(position);
        // Numbers questions from 1, so position 0 shows as "1. " followed by the question text.
        int noofQuestions = position + 1;
        holder.mQuestionTv.setText(noofQuestions + ". " + currentItem.getQuestion());

        // All panels are hidden first because a recycled holder may still show the panel of the
        // question it held before.
        holder.teaxtboxLL.setVisibility(View.GONE);
        holder.textareaLl.setVisibility(View.GONE);
        holder.radioLl.setVisibility(View.GONE);
        holder.checkboxLl.setVisibility(View.GONE);
        holder.selectboxlL.setVisibility(View.GONE);
        // Removing the old watchers before the setText calls below keeps the loaded text from
        // being written into the previous row's answer and from restarting the timer.
        if (holder.textareaWatcher != null)
            holder.mtextareaEt.removeTextChangedListener(holder.textareaWatcher);
        if (holder.textboxWatcher != null)
            holder.textboxEt.removeTextChangedListener(holder.textboxWatcher);

        // Stored answers end with a trailing comma, which is stripped for display
        if (currentItem.getDisplayType().equalsIgnoreCase("textarea")) {
            // Example: a stored "hello," displays as "hello"; an empty answer skips the substring,
            // which would throw on an end index of -1.
            if (mAddQuestionsList.get(position).getAnswer().length() > 0)
                holder.mtextareaEt.setText(mAddQuestionsList.get(position).getAnswer().substring(0, mAddQuestionsList.get(position).getAnswer().length() - 1));
            else
                holder.mtextareaEt.setText("");

            holder.textareaLl.setVisibility(View.VISIBLE);
        } else if (currentItem.getDisplayType().equalsIgnoreCase("textbox")) {
            if (mAddQuestionsList.get(position).getAnswer().length() > 0)
                holder.textboxEt.setText(mAddQuestionsList.get(position).getAnswer().substring(0, mAddQuestionsList.get(position).getAnswer().length() - 1));
            else
                holder.textboxEt.setText("");

            holder.teaxtboxLL.setVisibility(View.VISIBLE);
        } else if (currentItem.getDisplayType().equalsIgnoreCase("radio")) {


            mRadiodata = new ArrayList<>();
            holder.radioLl.setVisibility(View.VISIBLE);
            // The question's own options are passed, so the buttons' checked state comes from the
            // isCheck flags that earlier clicks left on them.
            addButtons(currentItem.getFormResponseList(), holder.mRadioGroup, holder.radioLl, position);

        } else if (currentItem.getDisplayType().equalsIgnoreCase("checkbox")) {

            mCheckboxdata = new ArrayList<>();
            holder.checkboxLl.setVisibility(View.VISIBLE);
            // The checkbox panel is emptied and refilled, so boxes from the holder's previous
            // question do not remain.
            addCheckboxButtons(currentItem.getFormResponseList(), holder.checkboxLl, position);

        } else if (currentItem.getDisplayType().equalsIgnoreCase("selectbox")) {

            Log.d("POSposition", String.valueOf(position));
            // The label shows the stored answer text, which selectItem updates after a choice.
            holder.spinnerNameTv.setText(currentItem.getAnwserText());
            holder.selectboxlL.setVisibility(View.VISIBLE);

            // Copies this question's options from formDats into the shared mSelectboxdata, which
            // the spinner click handler and selectItem read.
            int questionid = currentItem.getLovId();
            for (int i = 0; i < formDats.size(); i++) {

                if (formDats.get(i).getLovId() == questionid) {
                    mSelectboxdata.add(formDats.get(i));
                }
            }

        }
        holder.checkboxRv.setOnClickListener(view -> {

            int itemPosition = holder.checkboxRv.getChildLayoutPosition(view);
            String item = String.valueOf(mSelectboxdata.get(itemPosition));
        });

        holder.radioRv.setOnClickListener(view -> {

            int itemPosition = holder.radioRv.getChildLayoutPosition(view);
            String item = String.valueOf(mRadiodata.get(itemPosition));
        });
        holder.questionSpinerLl.setOnClickListener(view -> {
            // The dialog lists this question's own options and receives the position and label
            // view, so the callback can update the right question and text. It is shown only while
            // mSelectboxdata has entries; otherwise a no_data toast appears.
            questionsSpinner = new QuestionsSpinners(activity, (ArrayList<FormResponse>) currentItem.getFormResponseList(), selectItem, position, holder.spinnerNameTv);
            if (mSelectboxdata.size() > 0)
                questionsSpinner.showSpinerDialog();
            else
                Toast.makeText(mContext, mContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        });


        // Holders are recycled, so the watchers of the previous bind are removed at the top of this
        // method and each EditText writes only to the position of its current bind.
        holder.textareaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "ab" stores "ab,"; clearing the field stores "" rather than ",".
                mAddQuestionsList.get(position).setAnswer(s.toString() + ",");
                if (s.toString().length() == 0)
                    mAddQuestionsList.get(position).setAnswer("");

                // Cancel followed by start restarts the timer on each edit, unless the session has
                // timed out or expired, in which case it stays cancelled.
                QuestionsActivity.progressNotesTimer.cancel();
                if (!QuestionsActivity.sessionTimedOut && !QuestionsActivity.sessionExpired)
                    QuestionsActivity.progressNotesTimer.start();
            }
        };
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
                // Same answer format and timer handling as the textarea watcher.
                mAddQuestionsList.get(position).setAnswer(s.toString() + ",");
                if (s.toString().length() == 0)
                    mAddQuestionsList.get(position).setAnswer("");

                QuestionsActivity.progressNotesTimer.cancel();
                if (!QuestionsActivity.sessionTimedOut && !QuestionsActivity.sessionExpired)
                    QuestionsActivity.progressNotesTimer.start();
            }
        };
        holder.textboxEt.addTextChangedListener(holder.textboxWatcher);
        selectItem = (text, pos, tv) -> {

            // The answer is cleared first, so if no entry matches both name and lovId the question
            // is left unanswered while the label still shows the chosen text.
            mAddQuestionsList.get(pos).setAnswer("");
            tv.setText(text);

            for (int i = 0; i < mSelectboxdata.size(); i++) {
                if (text.equalsIgnoreCase(mSelectboxdata.get(i).getDisplayName())
                        && mSelectboxdata.get(i).getLovId().equals(mAddQuestionsList.get(pos).getLovId())) {
                    // Example: choosing an option whose lovValueId is 12 stores "12,"; if several
                    // entries match, the last one wins.
                    mAddQuestionsList.get(pos).setAnswer(mSelectboxdata.get(i).getLovValueId() + ",");
                    mAddQuestionsList.get(pos).setAnwserText(mSelectboxdata.get(i).getDisplayName());
                }
            }
        };
    }

    /**
     * Builds one CheckBox per option of the question at questionPosition. The parameter shadows
     * the field of the same name and is that question's own option list.
     */
    private void addCheckboxButtons(List<FormResponse> mCheckboxdata, LinearLayout checkboxLl, int questionPosition) {

        checkboxLl.removeAllViews();
        // When no option is flagged, every box is explicitly unchecked; otherwise only the flagged
        // ones are ticked.
        int selecteditems = 0;
        for (int i = 0; i < mCheckboxdata.size(); i++) {
            if (mCheckboxdata.get(i).isCheck())
                selecteditems++;
        }


        for (int i = 0; i < mCheckboxdata.size(); i++) {

            CheckBox value = new CheckBox(mContext);
            value.setText(mCheckboxdata.get(i).getDisplayName());

            value.setTextSize(17);

            // The listener is tied to the question position rather than the holder, so it writes
            // to the question the box was built for.
            value.setOnClickListener(getOnClickDoSomething(value, questionPosition));
            value.setPadding(15, 0, 10, 0);

            ColorStateList csl = new ColorStateList(new int[][]{new int[]{mContext.getResources().getColor(R.color.colorSpinnerButton)}},
                    new int[]{mContext.getResources().getColor(R.color.colorSpinnerButton)});
            value.setButtonTintList(csl);

            if (selecteditems > 0) {

                if (mCheckboxdata.get(i).isCheck()) {
                    value.setChecked(true);
                }
            } else if (selecteditems == 0)
                value.setChecked(false);

            checkboxLl.addView(value);
        }

    }

    /**
     * Toggles the clicked option's id in the answer and mirrors the box's state into the option's
     * isCheck flag. A CheckBox flips its state before its click listener runs, so cb.isChecked()
     * is the state after the click.
     */
    private View.OnClickListener getOnClickDoSomething(final CheckBox cb, final int position) {
        return v -> {

            String displayname = cb.getText().toString();
            // lovid stays 0 when no formDats entry matches both the display name and the
            // question's lovId; with several matches the last one is used.
            int lovid = 0;
            for (int j = 0; j < formDats.size(); j++) {
                if (displayname.equalsIgnoreCase(formDats.get(j).getDisplayName())
                        && formDats.get(j).getLovId().equals(mAddQuestionsList.get(position).getLovId()))
                    lovid = formDats.get(j).getLovValueId();
            }
            // Only the entry at position is changed; the loop passes over the others without
            // effect.
            for (int i = 0; i < mAddQuestionsList.size(); i++) {
                if (i == position) {

                    // Used when the id is absent: answer "3," and id 9 give "3,9,".
                    String lovs = mAddQuestionsList.get(position).getAnswer() + lovid + ",";

                    // The presence test and the removal both match the whole id between commas, so
                    // with id 1 and answer "12," the test is false and 1 is added.
                    boolean contains = ("," + mAddQuestionsList.get(position).getAnswer()).contains("," + lovid + ",");
                    if (contains) {
                        // Example: answer "3,7," with id 7 becomes ",3,7,", in which ",7," is
                        // replaced by ",", giving ",3,", and dropping the leading comma leaves
                        // "3,". Unticking the only id in "7," leaves "".
                        lovs = ("," + mAddQuestionsList.get(position).getAnswer()).replace("," + lovid + ",", ",").substring(1);
                        mAddQuestionsList.get(position).setAnswer(lovs);
                    } else
                        mAddQuestionsList.get(position).setAnswer(lovs);

                    // Every option with the same display name, compared case-insensitively, gets
                    // the new checked state.
                    List<FormResponse> lists = mAddQuestionsList.get(i).getFormResponseList();
                    for (int w = 0; w < lists.size(); w++) {
                        if (displayname.equalsIgnoreCase(lists.get(w).getDisplayName())) {
                            mAddQuestionsList.get(i).getFormResponseList().get(w).setCheck(cb.isChecked());
                        }
                    }

                }
            }
        };
    }

    /**
     * Rebuilds the RadioGroup with one RadioButton per option. A click replaces the answer with
     * the single chosen id and moves the isCheck flag to that option, which the next bind uses to
     * restore the selection.
     */
    private void addButtons(List<FormResponse> radioList, RadioGroup mRadioGroup, LinearLayout radioLayout, int questionPosition) {
        mRadioGroup.setOrientation(LinearLayout.VERTICAL);
        mRadioGroup.removeAllViews();
        int selectedbuttons = 0;
        for (int i = 0; i < radioList.size(); i++) {
            if (radioList.get(i).isCheck())
                selectedbuttons++;
        }
        mRadioGroup.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < radioList.size(); i++) {

            RadioButton value = new RadioButton(mContext);
            // Gives each button its own id, which RadioGroup uses to keep track of the checked
            // button.
            value.setId(View.generateViewId());
            value.setText(radioList.get(i).getDisplayName());
            value.setTextSize(17);

            value.setPadding(15, 0, 10, 0);

            value.setChecked(radioList.get(i).isCheck());
            ColorStateList csl = new ColorStateList(new int[][]{new int[]{mContext.getResources().getColor(R.color.colorSpinnerButton)}},
                    new int[]{mContext.getResources().getColor(R.color.colorSpinnerButton)});

            value.setOnClickListener(v -> {
                String displayname = String.valueOf(value.getText());
                int lovid = 0;
                for (int j = 0; j < formDats.size(); j++) {
                    if (displayname.equalsIgnoreCase(formDats.get(j).getDisplayName())
                            && formDats.get(j).getLovId().equals(mAddQuestionsList.get(questionPosition).getLovId()))
                        lovid = formDats.get(j).getLovValueId();
                }
                for (int j = 0; j < mAddQuestionsList.size(); j++) {
                    if (j == questionPosition) {
                        // Example: picking an option with lovValueId 4 stores "4,", replacing any
                        // earlier choice; with no matching formDats entry it stores "0,".
                        mAddQuestionsList.get(j).setAnswer(lovid + ",");
                        List<FormResponse> arrayList = mAddQuestionsList.get(j).getFormResponseList();
                        for (int k = 0; k < arrayList.size(); k++) {
                            // Every option's flag is rewritten, so only options whose name matches
                            // the clicked one stay flagged.
                            mAddQuestionsList.get(j).getFormResponseList().get(k).setCheck(displayname.equalsIgnoreCase(arrayList.get(k).getDisplayName()));
                        }
                    }
                }


            });
            // As with the checkboxes, no flagged option leaves every button unchecked.
            if (selectedbuttons > 0) {
                if (radioList.get(i).isCheck()) {

                    value.setChecked(true);
                }
            } else if (selectedbuttons == 0)
                value.setChecked(false);

            value.setButtonTintList(csl);
            mRadioGroup.addView(value);
        }
    }

    @Override
    public int getItemCount() {
        // One row per question.
        return mAddQuestionsList.size();
    }

    /**
     * Holds every panel's views for one row plus the two watchers from its last bind, which
     * onBindViewHolder needs in order to detach them when the holder is reused.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mQuestionTv, spinnerNameTv;
        LinearLayout teaxtboxLL, textareaLl, radioLl, checkboxLl, selectboxlL, questionSpinerLl;
        AppCompatEditText mtextareaEt, textboxEt;
        RecyclerView radioRv, checkboxRv;
        RadioGroup mRadioGroup;
        TextWatcher textareaWatcher, textboxWatcher;

        public MyViewHolder(@NonNull View itemView) {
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
