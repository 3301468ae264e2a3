// Stand-in for the Tencent IM SDK (TIM): base of the parts a message is made of.
package com.tencent.imsdk;

public class TIMElem {
}
