/*
 * Shows schools in the shared choice list; the school id is compared with the selected id to place
 * the check mark, and the school name fills the row.
 */
package net.melsavo.company.education.adapter;

import android.content.Context;

import java.util.List;

import net.melsavo.company.education.SchoolInfo;

public class SchoolAdapter extends ChoiceAdapter<SchoolInfo> {

    public SchoolAdapter(Context context, int layoutId, List<SchoolInfo> items, String selectedId) {
        super(context, layoutId, items, selectedId);
    }

    @Override
    String idOf(SchoolInfo item) {
        return item.getId();
    }

    @Override
    String nameOf(SchoolInfo item) {
        return item.getName();
    }
}
