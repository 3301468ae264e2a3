package net.melsavo.company.pay;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The method name reads as "supported", but a true result means payment cannot go ahead.
 */
public class WechatPayChecker {

  /**
   * 检查微信支付是否不可用
   * @return 未安装微信或微信版本不支持支付时返回 true
   */
  public static boolean isWechatPaySupported(IWXAPI api) {

    try {
      // True when WeChat is missing or reports an API level below this constant. Any exception
      // gives false.
      return !api.isWXAppInstalled() || api.getWXAppSupportAPI() < 0x22000001;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }
}
