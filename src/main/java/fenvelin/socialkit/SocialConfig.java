/*
 * Supplies the keys and ids for Weibo, QQ and WeChat, plus pay, auth and share action strings.
 */
package fenvelin.socialkit;

public interface SocialConfig {

    String getWeiboAppKey();
    String getWeiboRedirectUrl();
    String getWeiboScope();
    String getQQAppId();
    String getWeixinAppId();
    String getPayAction();
    String getAuthAction();
    String getShareAction();

}
