/*
 * Process-wide singleton for the exam in progress and its scores. setCurrentExam starts a fresh
 * attempt with an empty score and no graded summary. setNewScore stores a graded summary and
 * records its score as both the current and the last score.
 */
package net.melsavo.company.course;

public final class ExamManager {

    private static final ExamManager INSTANCE = new ExamManager();

    private ExamSummary currentExam;
    private ExamSummary summary;
    private ExamScore score;
    private ExamScore lastScore;

    private ExamManager() {
    }

    public static ExamManager getInstance() {
        return INSTANCE;
    }

    public ExamSummary getCurrentExam() {
        return currentExam;
    }

    public void setCurrentExam(ExamSummary exam) {
        currentExam = exam;
        summary = null;
        score = new ExamScore();
    }

    public void setNewScore(ExamSummary graded) {
        summary = graded;
        if (graded == null) {
            return;
        }
        // A graded summary with no questions keeps the existing exam as current.
        if (!graded.getQuestions().isEmpty()) {
            currentExam = graded;
        }
        score = new ExamScore(graded.getScore(), graded.isPassed());
        lastScore = score;
    }

    public ExamSummary getSummary() {
        return summary;
    }

    public ExamScore getScore() {
        return score;
    }

    public void setScore(ExamScore score) {
        this.score = score;
        // Clearing the score also forgets the last score, while backToCourse clears only the
        // current one.
        if (score == null) {
            lastScore = null;
        }
    }

    public ExamScore getLastScore() {
        return lastScore;
    }

    public void backToCourse() {
        score = null;
    }
}
