/*
 * Shows the outcome of a finished exam: the score, pass or fail, and for course exams the right
 * count, the wrong count and the correct rate. The IndependentExam intent extra selects the mode.
 * If it is present, the score and pass flag come from that exam and the per-question views are
 * hidden. Otherwise the score and summary are read from the shared ExamManager singleton. The
 * buttons either reopen the questions in review mode, start a retest, or close the page, and both
 * navigating handlers finish this activity after starting the next one.
 */
package net.melsavo.company.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.course.ExamManager;
import net.melsavo.company.course.ExamScore;
import net.melsavo.company.course.ExamSummary;
import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.common.Task;

/**
 * 试卷结果页面
 *
 */
public class ExamResultActivity extends BaseActivity {
    /**
     * SERIES_ID and COURSE_ID are read from this activity's intent and forwarded unchanged to
     * ExamQuestionsActivity by showAnswer and by the course-exam branch of retest.
     */
    public static final String SERIES_ID = "series_id";
    public static final String COURSE_ID = "course_id";
    /**
     * The key carries a whole serialized IndependentExam, not an id.
     */
    public static final String INDEPENDENT_EXAM = "independent_exam_id";
    /**
     * Key of an optional serialized Task; whatever it yields is handed to showTaskDialog as the
     * last step of onCreate.
     */
    public static final String TASK_EXAM_RESULT = "Task_exam_result";

    TextView scoreText;
    TextView correctRateText;
    TextView resultText;

    TextView rightCountText;
    TextView failCountText;

    /**
     * Set by either branch of onCreate before the shared code below reads its score and pass flag.
     */
    ExamScore examScore; // 成绩
    /**
     * Only filled in course-exam mode; in independent-exam mode it stays null.
     */
    private ExamSummary summary; //综合考试结果。
    /**
     * Non-null means independent-exam mode; retest reads it again to choose which screen to
     * reopen.
     */
    private IndependentExam independentExam;
    /**
     * In course-exam mode the score and summary this manager holds when onCreate runs are what the
     * page shows.
     */
    ExamManager examManager = ExamManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exam_result);

        setTitleText(getString(R.string.exam_result_title));
        // Whether this extra is present decides which of the two display branches runs.
        independentExam = (IndependentExam) getIntent().getSerializableExtra(INDEPENDENT_EXAM);
        if (independentExam != null) {
            // Independent exams show no per-question counts or answer review, so those views are
            // hidden and the return button is shown instead.
            findViewById(R.id.question_result_layout).setVisibility(View.GONE);

            findViewById(R.id.show_answer_btn).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.return_before_btn).setVisibility(View.VISIBLE);

            examScore = new ExamScore();
            // The last result takes priority; for example, a last result of 80 and passed is shown
            // even if the exam's own score fields differ.
            if (independentExam.getLastResult() != null) {
                examScore.setScore(independentExam.getLastResult().getScore());
                examScore.setPassed(independentExam.getLastResult().isPassed());
            } else {
                examScore.setScore(independentExam.getScore());
                examScore.setPassed(independentExam.isPassed());
            }
        } else {
            // 成绩
            examScore = examManager.getScore();

            // 综合考试结果
            summary = examManager.getSummary();

            // 答对数目
            rightCountText = (TextView) findViewById(R.id.question_right_count_value);
            rightCountText.setText(getString(R.string.exam_questoin_right_count_format, summary.getRightCount()));

            // 错题数目
            failCountText = (TextView) findViewById(R.id.question_fail_count_value);
            failCountText.setText(getString(R.string.exam_questoin_fail_count_format, summary.getFailCount()));
            // The correct rate is an integer percentage that truncates: 7 right and 2 wrong gives
            // 700 / 9 = 77. If nothing was answered it shows 0 instead of dividing by zero.
            int answered = summary.getRightCount() + summary.getFailCount();
            ((TextView) findViewById(R.id.correct_rate)).setText(getString(R.string.exam_correct_rate_format,
                    answered == 0 ? 0 : summary.getRightCount() * 100 / answered));
        }

        // 分数
        scoreText = (TextView) findViewById(R.id.srcore_value);
        scoreText.setText(getString(R.string.exam_srcore_format, examScore.getScore()));

        // 正确率
        correctRateText = (TextView) findViewById(R.id.correct_rate);

        // 考试结果描述text
        resultText = (TextView) findViewById(R.id.exam_result);

        // The pass flag picks one of two strings, which is then inserted into exam_result_format.
        String resultFormatText = examScore.isPassed() ? getString(R.string.exam_pass) : getString(R.string.exam_failed);

        // 考试结果
        resultText.setText(getString(R.string.exam_result_format, resultFormatText));

        // 显示任务弹窗
        showTaskDialog((Task) getIntent().getSerializableExtra(TASK_EXAM_RESULT));
    }

    /**
     * Reopens the same series and course questions with the review flag set, and finishes this
     * page so Back does not return to the result.
     */
    public void showAnswer(View view) {
        Intent intent = new Intent(this, ExamQuestionsActivity.class);
        // 标志是考试结果查看模式
        intent.putExtra(ExamQuestionsActivity.EXTRA_REVIEW, true);
        intent.putExtra(SERIES_ID, getIntent().getStringExtra(SERIES_ID));
        intent.putExtra(COURSE_ID, getIntent().getStringExtra(COURSE_ID));
        startActivity(intent);
        finish();
    }

    /**
     * In course mode this restarts ExamQuestionsActivity with the same ids. In independent mode it
     * passes the whole exam under "DETAIL_ID_KEY", the key IndependentExamDetailActivity reads.
     */
    public void retest(View view) {
        Intent intent;
        if (null == independentExam) {
            intent = new Intent(this, ExamQuestionsActivity.class);
            intent.putExtra(SERIES_ID, getIntent().getStringExtra(SERIES_ID));
            intent.putExtra(COURSE_ID, getIntent().getStringExtra(COURSE_ID));
        } else {
            intent = new Intent(this, IndependentExamDetailActivity.class);
            intent.putExtra("DETAIL_ID_KEY", independentExam);
        }
        startActivity(intent);
        finish();
    }

    /**
     * reStudy and returnBefore both only close this page, returning to whatever screen started it.
     */
    public void reStudy(View view) {
        finish();
    }

    public void returnBefore(View view) {
        finish();
    }
}
