// Stand-in for the Gensee live/VOD SDK (native, no registry build): one room. joinWithParam enters
// the room described by RtComp's parameter string and shows its video in the video view; leave
// exits. Outcomes reach onRoomJoin / onRoomLeave on the main thread.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class RtSimpleImpl {

    public static final int JOIN_OK = 0;
    public static final int JOIN_RELEASED = -1;
    public static final int JOIN_BAD_PARAM = -2;

    private static long nextUserId = 1;

    private final RtSdk rtSdk = new RtSdk();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSVideoView videoView;
    private InitParam joinedParam;

    protected abstract void onRoomJoin(int result, UserInfo self);

    protected abstract void onRoomLeave(int reason);

    public void setVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public boolean joinWithParam(String userData, String rtParam) {
        InitParam param = parse(rtParam);
        int result = rtSdk.isReleased() ? JOIN_RELEASED : param == null ? JOIN_BAD_PARAM : JOIN_OK;
        UserInfo self = null;
        if (result == JOIN_OK) {
            joinedParam = param;
            self = new UserInfo(nextUserId++, param.getNickName());
            if (videoView != null) {
                videoView.setVideoSource(param.getNumber());
            }
        }
        int code = result;
        UserInfo user = self;
        handler.post(() -> onRoomJoin(code, user));
        return result == JOIN_OK;
    }

    public boolean leave(boolean release) {
        boolean wasIn = joinedParam != null;
        joinedParam = null;
        if (videoView != null) {
            videoView.setVideoSource(null);
        }
        if (release) {
            rtSdk.release(null);
        }
        if (wasIn) {
            handler.post(() -> onRoomLeave(0));
        }
        return wasIn;
    }

    public InitParam getJoinedParam() {
        return joinedParam;
    }

    private static InitParam parse(String rtParam) {
        if (rtParam == null) {
            return null;
        }
        InitParam param = new InitParam();
        try {
            for (String pair : rtParam.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                switch (pair.substring(0, eq)) {
                case "domain":
                    param.setDomain(value);
                    break;
                case "number":
                    param.setNumber(value);
                    break;
                case "nickName":
                    param.setNickName(value);
                    break;
                case "joinPwd":
                    param.setJoinPwd(value);
                    break;
                default:
                    break;
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return param.getNumber() == null || param.getNumber().isEmpty() ? null : param;
    }
}
