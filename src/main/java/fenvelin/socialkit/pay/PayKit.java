package fenvelin.socialkit.pay;

import com.tencent.mm.sdk.modelpay.PayReq;

import fenvelin.socialkit.SocialKit;

/**
 * Starts a WeChat payment. The result is not returned here.
 */
public class PayKit {

    /**
     * Charge
     * <p>Sends a WeChat pay request built from the given parameters.</p>
     * @param partnerId partner id
     * @param prepayId returned by service
     * @param nonceStr returned by service
     * @param timeStamp returned by service
     * @param sign returned by service
     */
    public static void charge(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        SocialKit social = SocialKit.getSocialKit();
        PayReq request = new PayReq();
        request.appId = social.getConfig().getWeixinAppId();
        // Fixed package value that goes with the server-provided fields below. The app id comes
        // from the config, not from the caller.
        request.packageValue = "Sign=WXPay";
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // Nothing is sent back to the caller, and there is no return value to check.
        social.getWXApi().sendReq(request);
    }
}
