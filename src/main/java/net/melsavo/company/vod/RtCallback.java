/*
 * Links RtComp setup to the room: once initialized, the returned parameter string joins vodRoom
 * with an empty first argument, and any error code shows the error state.
 */
package net.melsavo.company.vod;

import com.gensee.net.RtComp;

class RtCallback implements RtComp.Callback {

    private final VodDetialActivity activity;

    RtCallback(VodDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInited(String rtParam) {
        activity.vodRoom.joinWithParam("", rtParam);
    }

    @Override
    public void onErr(int errCode) {
        activity.showStateOnUi(UiStateRunnable.ERROR);
    }
}
