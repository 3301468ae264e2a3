/*
 * Handles WeChat callbacks entirely through the inherited WXCallbackActivity behaviour.
 */
package net.melsavo.company.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
