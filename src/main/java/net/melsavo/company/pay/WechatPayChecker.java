package net.melsavo.company.pay;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Tells whether WeChat pay can be used on this device.
 */
public class WechatPayChecker {

  /**
   * 检查微信支付是否不可用
   * @return 未安装微信或微信版本不支持支付时返回 true
   */
  public static boolean isWechatPayUnavailable(IWXAPI api) {

    try {
      // True when WeChat is missing or reports an API level below the first one that pays. Any
      // exception gives false.
      return !api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }
}
