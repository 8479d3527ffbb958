/*
 * Page load callbacks with empty defaults, so subclasses override only what they need.
 */
package fenvelin.hybridbridge;

public abstract class PageLoadListener {
    public void onProgress(int progress) {};
    public void onLoad(){};
    public void onError(int err){};
    public void onFinish(){}
    public void onTitle(String title , boolean dynamic){};
}
