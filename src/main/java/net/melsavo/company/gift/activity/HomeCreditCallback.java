/*
 * Fetches the member's credit and shows the score on the home page.
 */
package net.melsavo.company.gift.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.CreditInfo;

public class HomeCreditCallback extends TaskCallback<CreditInfo> {

    private final GiftHomePageListActivity activity;

    public HomeCreditCallback(GiftHomePageListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public CreditInfo execute(Object... args) throws Exception {
        return activity.creditService.getMyCredit();
    }

    @Override
    public void onSuccess(CreditInfo info) {
        // A null result, or one with no member, leaves the score view unchanged instead of
        // throwing.
        if (info != null && info.getMember() != null) {
            activity.scoreView.setText(String.valueOf(info.getMember().getScore()));
        }
    }
}
