/*
 * Builds a QuestionFragment for each question, giving it the review mode and listener current at
 * creation time. refreshData only marks the pages stale. notifyPagesChanged then calls
 * notifyDataSetChanged while they are stale, so getItemPosition answers POSITION_NONE and every
 * page is rebuilt with the current settings, after which the flag is cleared. Calling
 * notifyPagesChanged without refreshData keeps the existing pages and their old mode.
 */
package net.melsavo.company.course.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import net.melsavo.company.course.ExamQuestion;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list is kept as given, not copied, so its size drives getCount.
     */
    private final List<ExamQuestion> questions;
    private boolean reviewMode;
    private QuestionFragment.AnswerListener answerListener;
    private boolean stale;

    public QuestionPagerAdapter(FragmentManager fm, List<ExamQuestion> questions) {
        super(fm);
        this.questions = questions;
    }

    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    public void setAnswerListener(QuestionFragment.AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    public void refreshData() {
        stale = true;
    }

    public void notifyPagesChanged() {
        notifyDataSetChanged();
        stale = false;
    }

    @Override
    public Fragment getItem(int position) {
        QuestionFragment fragment = new QuestionFragment();
        fragment.setQuestion(questions.get(position), position, questions.size(), reviewMode, answerListener);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED keeps existing fragments; POSITION_NONE makes the pager drop and
        // recreate them.
        return stale ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return questions.size();
    }
}
