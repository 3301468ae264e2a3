/*
 * Shows majors in the shared choice list, using the major id to decide which row carries the check
 * mark and the major name as the row text.
 */
package net.melsavo.company.education.adapter;

import android.content.Context;

import java.util.List;

import net.melsavo.company.education.MajorInfo;

public class MajorAdapter extends ChoiceAdapter<MajorInfo> {

    public MajorAdapter(Context context, int layoutId, List<MajorInfo> items, String selectedId) {
        super(context, layoutId, items, selectedId);
    }

    @Override
    String idOf(MajorInfo item) {
        return item.getId();
    }

    @Override
    String nameOf(MajorInfo item) {
        return item.getName();
    }
}
