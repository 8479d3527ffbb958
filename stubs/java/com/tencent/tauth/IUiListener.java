/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener): no registry serves that SDK.
 * Only the members the app uses.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
