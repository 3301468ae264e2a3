// Stand-in for the Gensee live/VOD SDK (native, no registry build): checks the join parameters and
// hands back the room parameter string that RtSimpleImpl.joinWithParam takes, on the main thread.
package com.gensee.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RtComp {

    public static final int ERR_PARAM = -100;

    public interface Callback {
        void onInited(String rtParam);

        void onErr(int errCode);
    }

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(InitParam param) {
        if (isEmpty(param.getDomain()) || isEmpty(param.getNumber())) {
            handler.post(() -> callback.onErr(ERR_PARAM));
            return;
        }
        // The parameter string is built locally, with no request to the Gensee site, which the
        // real RtComp contacts to resolve the room.
        String rtParam = "domain=" + encode(param.getDomain()) + "&number=" + encode(param.getNumber())
                + "&nickName=" + encode(param.getNickName()) + "&joinPwd=" + encode(param.getJoinPwd());
        handler.post(() -> callback.onInited(rtParam));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
