/*
 * Binds rows exactly as IndependentExamAdapter does and adds no behaviour of its own.
 */
package net.melsavo.company.course.activity;

import android.content.Context;

import java.util.List;

import net.melsavo.company.course.IndependentExam;

public class MyIndependentExamAdapter extends IndependentExamAdapter {

    public MyIndependentExamAdapter(Context context, int layoutId, List<IndependentExam> items) {
        super(context, layoutId, items);
    }
}
