/*
 * Shows a paged list of orders fetched from OrderApi ten at a time, with an optional footer row
 * that reports the loading state. Tapping the footer loads the next page or retries. reload, which
 * pull-to-refresh also triggers through onRefresh, fetches from offset 0 and replaces the list,
 * while footer taps fetch from the current size and append. Each request gets a sequence number,
 * and its callbacks return early unless it is still the latest, so a refresh supersedes a page
 * load already in flight. status and order are sent as filters but take effect only on the next
 * load.
 */
package com.fenvelin.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.OrderApi;
import com.fenvelin.worker.data.bean.Order;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.holder.OrderItemViewHolder;
import com.fenvelin.worker.widget.RefreshView;

import fenvelin.toolkit.DimenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, RefreshView.OnRefreshAction {

    /**
     * The footer row is shown in every state except load_state_none, and the other four states
     * choose its text.
     */
    final static int load_state_none = 0;
    final static int load_state_ing = 1;
    final static int load_state_more = 2;
    final static int load_state_end = 3;
    final static int load_state_faild = 4;

    final OrderItemViewHolder.ActionListener actionListener;
    /**
     * True from reload until the latest request completes. It makes success replace the list
     * instead of appending, and it blocks footer-triggered loads.
     */
    boolean updating = false;
    int load_state = 0;
    /**
     * Incremented for each request. Callbacks compare their captured value with it to drop stale
     * responses.
     */
    int requestSeq = 0;
    Context context;
    ArrayList<Order> data;
    /**
     * Held weakly, so the adapter does not keep the refresh view alive.
     */
    WeakReference<RefreshView> refreshView;

    /**
     * Filter values passed to api.orders. -1 and 0 are what get sent until the setters are called.
     */
    int status = -1;
    int order = 0;

    public OrderListAdapter(Context context, final OrderItemViewHolder.ActionListener actionListener){
        this.actionListener = actionListener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        // Any view type other than 0 gets the footer TextView, which uses this adapter as its
        // click listener. Type 0 gets an order card with side and top margins.
        switch (viewType){
            default:
                TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setTextColor(0xFF999999);
                textView.setText("加载中...");
                textView.setOnClickListener(this);
                textView.setPadding(0, DimenUtil.dp2pxInt(15), 0, DimenUtil.dp2pxInt(15));
                h = new RecyclerView.ViewHolder(textView) {};
                break;
            case 0:
                OrderItemViewHolder oh = OrderItemViewHolder.create(parent);
                h = oh;
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int dp10 = DimenUtil.dp2pxInt(10);
                lp.rightMargin = dp10;
                lp.leftMargin = dp10;
                lp.topMargin = dp10;
                oh.itemView.setLayoutParams(lp);
                oh.setActionListener(actionListener);
                break;
        }
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        int viewType = getItemViewType(position);
        switch(viewType){
            default :
                TextView textView = (TextView) h.itemView;
                // load_state_none has no case because the footer row is absent in that state.
                switch (load_state){
                    case load_state_ing:
                        textView.setText("加载中...");
                        break;
                    case load_state_more:
                        textView.setText("点击加载更多");
                        break;
                    case load_state_end:
                        textView.setText("已全部加载");
                        break;
                    case load_state_faild:
                        textView.setText("加载失败,点击重试");
                        break;
                }
                break;
            case 0:
                OrderItemViewHolder holder = (OrderItemViewHolder)h;
                // getDataStartPosition is 0, so the adapter position and the list index coincide.
                holder.bind(data.get(getDataStartPosition() + position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the footer, which exists only while showLoading is true and always sits
        // after the last order.
        return position == getItemCount()-1 && showLoading() ? 2 : 0;
    }

    @Override
    public int getItemCount() {
        int dataSize = getDataSize();
        // Example: 20 orders in state load_state_more give 21 rows, and the 21st is the footer.
        return dataSize + (showLoading() ? 1 : 0);
    }

    private int getDataSize(){ return data == null ? 0 : data.size(); }

    int getDataStartPosition(){
        return 0;
    }

    boolean showRefresh(){
        return updating;
    }

    boolean showLoading(){
        return load_state != load_state_none;
    }

    void loadData(int offset){

        // While a request is in flight, further calls return without starting another one. A
        // refresh still starts, and the earlier request's results are then ignored.
        if(load_state == load_state_ing && !updating) return;

        setLoadState(load_state_ing);
        // Captured by the callback below. Any later loadData call increments requestSeq and makes
        // this request's callbacks return early.
        final int seq = ++requestSeq;

        OrderApi api = Server.getService(OrderApi.class);

        Observable<Result<ListData<Order>>> observable =
                api.orders(offset, 10,status,order);

        new AutoCallback<ListData<Order>>(context){
            @Override
            public void completed() {
                // Ends the refresh by clearing updating and stopping the spinner if the view is
                // still alive.
                if(seq != requestSeq) return;
                setUpdating(false);
                if(refreshView != null && refreshView.get() != null){
                    refreshView.get().setRefreshing(false);
                }
            }

            @Override
            public void success(ListData<Order> data) {
                if(seq != requestSeq) return;
                if( updating ) setData(data);
                else addData(data);
                // A full page of 10 means more may exist, so the footer offers to load more. A
                // shorter page, for example 7, marks the end.
                setLoadState( data.size() == 10 ? load_state_more : load_state_end );
            }

            @Override
            public void faild(String code, String desc) {
                if(seq != requestSeq) return;
                setLoadState(load_state_faild);
            }

            @Override
            public void error(Throwable throwable) {
                if(seq != requestSeq) return;
                setLoadState(load_state_faild);
            }
        }.accept(observable);
    }

    public void reload(){
        // A second refresh while one is running is ignored.
        if(updating) return;
        if (refreshView != null && refreshView.get() != null ){
            if( !refreshView.get().isRefreshing() ) {
                refreshView.get().setRefreshing(true);
            }
        }
        // Must be set before loadData, so that its in-flight guard lets the refresh through and
        // success replaces the list.
        setUpdating(true);
        loadData(0);
    }

    public void setUpdating(boolean updating) {
        if(this.updating != updating){
            this.updating = updating;
        }
    }

    public void setLoadState(int state){
        if( load_state != state ){
            // Compares row counts before and after the change to pick the narrowest notification.
            // With 5 orders, going from none to ing changes 5 rows to 6 and inserts row 5. Going
            // from ing to more keeps 6 rows and changes row 5. Going from ing to none changes 6
            // rows to 5 and removes row 5, the old footer.
            int oldCount = getItemCount();
            load_state = state;
            int newCount = getItemCount();
            if(oldCount == newCount) {
                if(showLoading()){
                    notifyItemChanged(newCount - 1);
                }
            } else {
                if(showLoading()){
                    notifyItemInserted(newCount - 1);
                } else {
                    notifyItemRemoved(newCount);
                }
            }
        }
    }

    /**
     * Keeps the given list itself as the backing list and redraws every row.
     */
    public void setData(ArrayList<Order> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Order> data) {
        if(this.data == null) this.data = new ArrayList<>();
        // Example: 10 orders plus a page of 10 notifies an insert of 10 rows at position 10. An
        // empty page changes no count and notifies nothing.
        int oldCount = getItemCount();
        this.data.addAll(data);
        int newCount = getItemCount();
        // new rows start where the old data ended
        if(oldCount != newCount)
            notifyItemRangeInserted(getDataStartPosition() + getDataSize() - data.size(), data.size());
    }

    boolean hasMore(){
        // A failed load counts as having more, so tapping the footer retries.
        return load_state == load_state_more || load_state == load_state_faild;
    }

    @Override
    public void onClick(View v) {
        // Fetches the next page from the number of orders already held, for example offset 20
        // after two full pages. Ignored during a refresh or once the end is reached.
        if(!updating && hasMore()) loadData(getDataSize());
    }

    @Override
    public void onRefresh(RefreshView view) {
        // Remembered so that completion can stop this view's spinner.
        refreshView = new WeakReference<RefreshView>(view);
        reload();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only stores the value. Call reload for it to affect the list.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
