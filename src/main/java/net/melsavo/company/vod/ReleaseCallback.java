/*
 * Receives the result of a GenSee release task and only logs success, code and message at debug
 * level, tagged with the activity's simple class name; nothing else reacts to it.
 */
package net.melsavo.company.vod;

import com.gensee.taskret.OnTaskRet;

import cn.easybuild.android.log.Logger;

class ReleaseCallback implements OnTaskRet {

    private final VodDetialActivity activity;

    ReleaseCallback(VodDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskRet(boolean success, int code, String message) {
        Logger.debug(activity.getClass().getSimpleName(), "release: " + success + " " + code + " " + message);
    }
}
