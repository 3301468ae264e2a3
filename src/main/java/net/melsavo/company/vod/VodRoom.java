/*
 * GenSee room implementation that reports join and leave to VodDetialActivity. A successful join
 * stores the user's own UserInfo and shows the joined state, any other join result shows the error
 * state, and leaving shows the left state.
 */
package net.melsavo.company.vod;

import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.UserInfo;

class VodRoom extends RtSimpleImpl {

    private final VodDetialActivity activity;

    VodRoom(VodDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onRoomJoin(int result, UserInfo self) {
        if (result == JOIN_OK) {
            // userInfo is stored before the state is shown, so it is already present when the
            // joined state applies.
            activity.userInfo = self;
            activity.showStateOnUi(UiStateRunnable.JOINED);
        } else {
            activity.showStateOnUi(UiStateRunnable.ERROR);
        }
    }

    @Override
    protected void onRoomLeave(int reason) {
        activity.showStateOnUi(UiStateRunnable.LEFT);
    }
}
