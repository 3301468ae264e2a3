/*
 * Presents ExamManager's current exam as one page per question and submits the answers. Swiping is
 * allowed only in review mode. Submission is a chain: commitAnswer asks for confirmation,
 * examCallback sends the exam through finishExam and stores the returned summary as the new score,
 * then scoreCallback fetches the result. If ExamManager then holds a last score, openExamResult
 * starts the result screen. Answer callbacks move the pager on to the next question.
 */
package net.melsavo.company.course.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.easybuild.android.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.analytics.Analytics;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.course.ExamManager;
import net.melsavo.company.course.ExamQuestion;
import net.melsavo.company.course.ExamScore;
import net.melsavo.company.course.ExamSummary;
import net.melsavo.company.course.service.CourseService;
import net.melsavo.company.course.service.CourseServiceImpl;
import net.melsavo.company.course.widgets.CanScrollViewPager;
import net.melsavo.company.util.DialogUtils;

public class ExamQuestionsActivity extends BaseActivity {

	public static final int REQUEST_EXAM_RESULT = 1;

	public static final String EXTRA_SERIES_ID = "series_id";

	public static final String EXTRA_COURSE_ID = "course_id";

	public static final String EXTRA_REVIEW = "review";

	CanScrollViewPager questionPager;
	QuestionPagerAdapter questionAdapter;
	/**
	 * This list is shared with the adapter; showExam appends to it and then tells the adapter to
	 * refresh.
	 */
	List<ExamQuestion> questions = new ArrayList<ExamQuestion>();
	ExamSummary currentExam;
	String courseId;
	boolean reviewMode;

	CourseService answerDataSource = new CourseServiceImpl();
	ExamManager examManager = ExamManager.getInstance();

	/**
	 * 第一次获取焦点，在初次创建，resume时都会调用。
	 */
	private boolean firstFocus = true;

	boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exam_question_layout);

		reviewMode = getIntent().getBooleanExtra(EXTRA_REVIEW, false);

		questionPager = (CanScrollViewPager) findViewById(R.id.question_view_pager);
		// Outside review mode, the pager cannot be swiped by hand; it moves only through
		// scrollToNextPage.
		questionPager.setCanScroll(reviewMode);
		questionAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), questions);
		questionAdapter.setReviewMode(reviewMode);
		questionAdapter.setAnswerListener(answerListener);
		questionPager.setAdapter(questionAdapter);
		questionPager.setOnPageChangeListener(pageListener);

		// 预览时打开
		if (reviewMode) {
			currentExam = examManager.getCurrentExam();
			showExam(currentExam);
		} else {
			currentExam = examManager.getCurrentExam();
			showExam(currentExam);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstFocus) {
			firstFocus = false;
			Analytics.track(this, Analytics.ChatTarget.study_course_exam);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancelled from the result request closes this screen as well.
		if (resultCode != RESULT_CANCELED && requestCode == REQUEST_EXAM_RESULT) {
			finish();
		}
	}

	private void showExam(ExamSummary exam) {
		currentExam = exam;
		// prepare is called before the questions are read.
		currentExam.prepare();
		setTitleText(exam.getTitle());
		questions.addAll(exam.getQuestions());
		questionAdapter.refreshData();
		questionAdapter.notifyPagesChanged();
	}

	final void commitAnswer() {
		// Only the last question is checked, and the question list must not be empty. The confirm
		// dialog appears only when the last question has at least one selected answer.
		List<String> tmpSelections = questions.get(questions.size() - 1).getSelectedAnswers();
		if (tmpSelections != null && tmpSelections.size() >= 1) {
			DialogUtils.showConfirmDialog(this, "", getString(R.string.exam_commit_exam_check), commitListener, true);
		}
	}

	private DialogUtils.ConfirmListener submitListener = new DialogUtils.ConfirmListener() {
		@Override
		public void onPositive(Dialog dialog, View target) {
			executeTask(examCallback);
		}

		@Override
		public void onNegative(Dialog dialog, View target) {
			// Outside review mode, ExamManager.backToCourse runs before the screen closes.
			if (!reviewMode) {
				examManager.backToCourse();
				finish();
			} else {
				finish();
			}
		}

	};

	private TaskCallback<ExamSummary> examCallback = new TaskCallback<ExamSummary>() {

		@Override
		public void handleData(ExamSummary data) {
			// The summary is stored before scoreCallback runs, because the result lookup depends
			// on it.
			examManager.setNewScore(data);
			executeTask(scoreCallback);
		}

		@Override
		public ExamSummary loadData() throws Exception {

			return answerDataSource.finishExam(examManager.getCurrentExam());
		}

		@Override
		public void handleError(Throwable error) {
			showToast(R.string.submit_exam_error);
		}

		@Override
		public void onPostExecute(ExamSummary data) {
			super.onPostExecute(data);
			// A full score of zero is treated as a failed submission and shows the same error
			// toast.
			if (data.getFullScore() == 0) {
				showToast(R.string.submit_exam_error);
			}
		}

	};

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
		}

	};

	/**
	 * 打开考试结果页面。
	 */
	final void openExamResult() {

		Intent intent = new Intent(this, ExamResultActivity.class);
		// The ids are copied from this screen's own intent.
		intent.putExtra(EXTRA_SERIES_ID, getIntent().getStringExtra(EXTRA_SERIES_ID));
		intent.putExtra(EXTRA_COURSE_ID, getIntent().getStringExtra(EXTRA_COURSE_ID));
		// The task is added as an extra only when it is non-null.
		if (mTask != null) {
			intent.putExtra(ExamResultActivity.TASK_EXAM_RESULT, mTask);
		}
		startActivity(intent);
		// The result is set before finish so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	private DialogUtils.ConfirmListener commitListener = new DialogUtils.ConfirmListener() {

		@Override
		public void onPositive(Dialog dialog, View target) {
			executeTask(examCallback);
		}

		@Override
		public void onNegative(Dialog dialog, View target) {
		}
	};

	TaskCallback<ExamScore> scoreCallback = new TaskCallback<ExamScore>() {

		@Override
		public void handleData(ExamScore data) {
			// The result screen opens only when ExamManager holds a last score.
			if (examManager.getLastScore() != null) {
				openExamResult();
			}
		}

		@Override
		public ExamScore loadData() throws Exception {
			return answerDataSource.getResultById(currentExam);
		}
	};

	private QuestionFragment.AnswerListener answerListener = new QuestionFragment.AnswerListener() {

		@Override
		public void onEssayCommit(String answer, ExamQuestion question) {
			// Answers are ignored in review mode and while ExamManager has no score. Otherwise the
			// pager moves on unless this is the last question: with 5 questions, an answer on
			// index 4 stays on that page.
			if (reviewMode || examManager.getScore() == null) {
				return;
			}
			if (questions.indexOf(question) != questions.size() - 1) {
				questionPager.scrollToNextPage();
			}

		}

		@Override
		public void onAnswerSelected(List<String> answers, ExamQuestion question) {
			// The same rule applies to selection answers as to essay answers.
			if (reviewMode || examManager.getScore() == null) {
				return;
			}
			if (questions.indexOf(question) != questions.size() - 1) {
				questionPager.scrollToNextPage();
			}
		}

	};

}
