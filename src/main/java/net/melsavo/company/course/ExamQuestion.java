/*
 * Serializable exam question with a type code, a title, answer options, correct answers and the
 * user's chosen answers.
 */
package net.melsavo.company.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamQuestion implements Serializable {

    /**
     * Values for type: single choice, multiple choice and essay.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 2;
    public static final int TYPE_ESSAY = 3;

    /**
     * One answer choice, with a key and display text.
     */
    public static class Option implements Serializable {
        private String key;
        private String text;

        public String getKey() {
            return key;
        }

        public String getText() {
            return text;
        }
    }

    private String id;
    private int type;
    private String title;
    private List<Option> options;
    private List<String> rightAnswers;
    private List<String> selectedAnswers;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * options and rightAnswers are created empty on first read, but selectedAnswers is not: it
     * stays null until ExamSummary.prepare or the setter fills it.
     */
    public List<Option> getOptions() {
        if (options == null) {
            options = new ArrayList<Option>();
        }
        return options;
    }

    public List<String> getRightAnswers() {
        if (rightAnswers == null) {
            rightAnswers = new ArrayList<String>();
        }
        return rightAnswers;
    }

    /**
     * Can return null, unlike the other list getters.
     */
    public List<String> getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSelectedAnswers(List<String> selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }
}
