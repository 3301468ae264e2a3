// Stand-in for the Tencent IM SDK (TIM): result callback carrying a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
