package fenvelin.socialkit.share;

/**
 * Share callback api, Share operation has three status.as shown:
 * <li>ok, Share had done.</li>
 * <li>cancel, User close UI</li>
 * <li>faild, Err occured</li>
 */
public interface ShareCallback {
    public void onOk(Plantform plantform);
    public void onCancel(Plantform plantform);
    public void onErr(Plantform plantform);
}
