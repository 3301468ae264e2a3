// Stand-in for the Tencent IM SDK (TIM): a group system tip (join, quit, rename...).
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
}
