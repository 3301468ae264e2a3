/*
 * Shows one exam question with an "n/count" title and answer controls that depend on its type.
 * Essay questions get a text box, multiple-choice questions get checkboxes, and all other types
 * get a radio group. Answers are written back into the ExamQuestion object itself, and the
 * AnswerListener is told when Next is pressed or a radio choice is made. Review mode disables
 * input, hides Next and shows the right answers. On the last question outside review mode, a
 * Submit button stores any essay text and calls ExamQuestionsActivity.commitAnswer.
 */
package net.melsavo.company.course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.course.ExamQuestion;

public class QuestionFragment extends Fragment {

    public interface AnswerListener {
        void onEssayCommit(String answer, ExamQuestion question);

        void onAnswerSelected(List<String> answers, ExamQuestion question);
    }

    private ExamQuestion question;
    private int index;
    private int count;
    private boolean reviewMode;
    private AnswerListener listener;

    private EditText essayInput;

    /**
     * Keeps the values in plain fields, not arguments, so it must be called before the view is
     * created. A fragment recreated by the framework has no question and shows only the empty
     * layout.
     */
    void setQuestion(ExamQuestion question, int index, int count, boolean reviewMode, AnswerListener listener) {
        this.question = question;
        this.index = index;
        this.count = count;
        this.reviewMode = reviewMode;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exam_question_fragment, container, false);
        // With no question set, the bare layout is returned and none of the listeners are wired.
        if (question == null) {
            return view;
        }
        // Ensures a list exists, because the contains, get and remove calls below assume one.
        if (question.getSelectedAnswers() == null) {
            question.setSelectedAnswers(new ArrayList<String>());
        }
        ((TextView) view.findViewById(R.id.question_title)).setText((index + 1) + "/" + count + "  " + question.getTitle());
        LinearLayout options = (LinearLayout) view.findViewById(R.id.question_options);
        essayInput = (EditText) view.findViewById(R.id.question_essay);
        View next = view.findViewById(R.id.question_next);
        if (question.getType() == ExamQuestion.TYPE_ESSAY) {
            essayInput.setVisibility(View.VISIBLE);
            // Restores a saved essay from the first element of the answer list.
            if (!question.getSelectedAnswers().isEmpty()) {
                essayInput.setText(question.getSelectedAnswers().get(0));
            }
            essayInput.setEnabled(!reviewMode);
            // storeEssay runs first so the question holds the trimmed text. The listener still
            // receives the raw text from the box.
            next.setOnClickListener(v -> {
                storeEssay();
                listener.onEssayCommit(essayInput.getText().toString(), question);
            });
        } else if (question.getType() == ExamQuestion.TYPE_MULTIPLE) {
            addCheckBoxes(options);
            // Passes the live answer list, which the checkbox listeners change in place.
            next.setOnClickListener(v -> listener.onAnswerSelected(question.getSelectedAnswers(), question));
        } else {
            addRadioButtons(options);
            // A single choice is reported the moment it is made, so Next is hidden.
            next.setVisibility(View.GONE);
        }
        if (reviewMode) {
            next.setVisibility(View.GONE);
            TextView right = (TextView) view.findViewById(R.id.question_right_answers);
            right.setVisibility(View.VISIBLE);
            right.setText(getString(R.string.exam_right_answers_format, TextUtils.join(", ", question.getRightAnswers())));
        } else if (index == count - 1) {
            View submit = view.findViewById(R.id.question_submit);
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(v -> {
                storeEssay();
                ((ExamQuestionsActivity) getActivity()).commitAnswer();
            });
        }
        return view;
    }

    /**
     * Does nothing for types other than essay. Text that is empty after trimming becomes an empty
     * answer list, not a list holding an empty string.
     */
    private void storeEssay() {
        if (question.getType() == ExamQuestion.TYPE_ESSAY) {
            List<String> answer = new ArrayList<String>();
            String text = essayInput.getText().toString().trim();
            if (!text.isEmpty()) {
                answer.add(text);
            }
            question.setSelectedAnswers(answer);
        }
    }

    private void addRadioButtons(LinearLayout options) {
        RadioGroup group = new RadioGroup(getActivity());
        for (int i = 0; i < question.getOptions().size(); i++) {
            ExamQuestion.Option option = question.getOptions().get(i);
            RadioButton button = new RadioButton(getActivity());
            // Ids start at 1, so subtracting one gives the option index; the third option, id 3,
            // maps to options.get(2).
            button.setId(i + 1);
            button.setText(option.getKey() + ". " + option.getText());
            button.setEnabled(!reviewMode);
            group.addView(button);
            if (question.getSelectedAnswers().contains(option.getKey())) {
                // Checked before the listener is set, so restoring a saved choice does not report
                // it again.
                group.check(i + 1);
            }
        }
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // Guards against the -1 that RadioGroup reports when its check is cleared.
            if (checkedId > 0) {
                List<String> answer = new ArrayList<String>();
                answer.add(question.getOptions().get(checkedId - 1).getKey());
                question.setSelectedAnswers(answer);
                listener.onAnswerSelected(answer, question);
            }
        });
        options.addView(group);
    }

    private void addCheckBoxes(LinearLayout options) {
        for (final ExamQuestion.Option option : question.getOptions()) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(option.getKey() + ". " + option.getText());
            // Restored before the listener is set, so setting the initial state does not change
            // the answer list.
            box.setChecked(question.getSelectedAnswers().contains(option.getKey()));
            box.setEnabled(!reviewMode);
            box.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> {
                List<String> selected = question.getSelectedAnswers();
                // Removing first means a key is never stored twice; unchecking just removes it.
                // The keys end up in the order they were clicked.
                selected.remove(option.getKey());
                if (checked) {
                    selected.add(option.getKey());
                }
            });
            options.addView(box);
        }
    }
}
