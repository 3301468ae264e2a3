/*
 * Routes picker choices: item 0 goes to photoClick and item 1 to albumClick, each with a null
 * view; other positions do nothing.
 */
package net.melsavo.company.member.activity;

import net.melsavo.company.widgets.ActionSheet;

class PhotoPickerItemListener implements ActionSheet.ActionSheetListener {

    private final MyCreditActivity activity;

    PhotoPickerItemListener(MyCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            activity.photoClick(null);
        } else if (position == 1) {
            activity.albumClick(null);
        }
    }
}
