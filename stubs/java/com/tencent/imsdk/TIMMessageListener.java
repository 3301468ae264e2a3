// Stand-in for the Tencent IM SDK (TIM): told of every message the store takes in, sent or received.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    void onNewMessages(List<TIMMessage> msgs);
}
