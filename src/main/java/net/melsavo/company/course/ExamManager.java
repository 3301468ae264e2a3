package net.melsavo.company.course;

/**
 * The course exam in progress: the exam being taken, the score of the attempt (non-null while
 * answering or once graded) and the last graded score.
 */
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

    /** Starts an attempt of the exam. */
    public void setCurrentExam(ExamSummary exam) {
        currentExam = exam;
        summary = null;
        score = new ExamScore();
    }

    /** Keeps the graded exam; its questions (with right answers) become the exam to review. */
    public void setNewScore(ExamSummary graded) {
        summary = graded;
        if (graded == null) {
            return;
        }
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

    /** Null clears the score and the last score. */
    public void setScore(ExamScore score) {
        this.score = score;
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
