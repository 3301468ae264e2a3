// Stand-in for the Gensee live/VOD SDK (native, no registry build): outcome of an SDK task.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean success, int code, String message);
}
