/*
 * Shows the signed-in worker's order summary for a recent period and reloads it when the period
 * changes. onCreate binds the views, wires the listeners and requests period 1 straight away.
 * Picking an entry in the date popup stores the period code in dateType and requests again. The
 * retry handler also re-requests with dateType, so a retry repeats the last chosen period. Each
 * successful response is kept in summaryData and written into the count and amount text views.
 */
package com.fenvelin.old.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.result.OrderSummaryResult;
import com.fenvelin.old.widget.ColorStateDrawable;
import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.worker.data.ServerSetting;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class OrderCountActivity extends BaseActivity implements LoadingTips.OnRetryListener{

    protected ImageButton btnBack;
    TextView textSelectDate;
    TextView textOrderCount;
    TextView textFinishedOrderCount;
    TextView textUnfinishedOrderCount;
    TextView textTradeAmount;
    TextView textTradeOrderAmount;
    TextView textShare;
    TextView textDetail;
    
    LoadingTips loadingTips;

    /**
     * Created on the first tap of the date label by createPopWindow, then reused for later taps.
     */
    SelectDatePopWindow selectDatePopWindow;
    
    /**
     * Stays null until a request succeeds, so code that reads it has to check for null first.
     */
    OrderSummaryResult.Summary summaryData;
    
    // 当前查询日期类型  1.近一个月 2.近两个月 4.近三个月
    int dateType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_count);
        btnBack = (ImageButton)findViewById(R.id.btn_title_back);
        textSelectDate = (TextView)findViewById(R.id.text_select_date);
        textOrderCount = (TextView)findViewById(R.id.text_order_count);
        textFinishedOrderCount = (TextView)findViewById(R.id.text_finish_order_count);
        textUnfinishedOrderCount = (TextView)findViewById(R.id.text_unfinish_order_count);
        textTradeAmount = (TextView)findViewById(R.id.text_trade_amount);
        textTradeOrderAmount = (TextView)findViewById(R.id.text_trade_order_amount);
        textShare = (TextView)findViewById(R.id.text_share);
        textDetail = (TextView)findViewById(R.id.text_detail);
        loadingTips = (LoadingTips)findViewById(R.id.loading_tips);
        
        bindViewById();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCountActivity.this.finish();
            }
        });
        
        textSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup has to exist before showAsDropDown is called, so it is created here if
                // needed and then shown under the date label.
                createPopWindow();
                selectDatePopWindow.showAsDropDown(textSelectDate);
            }
        });
        
        //TODO :分享
        textShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is no summary to read, so nothing
                // happens.
                if(summaryData != null){
                    if(dateType == 1 || dateType == 2 || dateType == 4){
                        int unfinished = summaryData.getUnfinishedOrder();
                        int finished = summaryData.getCompleteOrder();
                    }
                }
            }
        });
        
        textDetail.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                
            }
        });
        // Gives the date label a translucent dark tint while it is pressed.
        ColorStateDrawable drawable = new ColorStateDrawable();
        drawable.addState(ColorStateDrawable.State.ENABLED_PRESSED, 0x22000000);
        textSelectDate.setBackgroundDrawable(drawable);
        
        loadingTips.setOnRetryListener(this);
        
        // Starts with period 1, the same as the default dateType, so the label and the data agree
        // on first load.
        getOrderSummary(1);
    }

    /**
     * Closes the popup, copies the tapped entry's text into the date label, then maps the view id
     * to a period code. For example, tapping the three-month entry sets dateType to 4. An id that
     * matches no branch keeps the previous dateType, and that period is fetched again.
     */
    final View.OnClickListener onDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectDatePopWindow.dismiss();
            TextView textView = (TextView)v;
            textSelectDate.setText(textView.getText());
            //查询
            int viewId = v.getId();
            if(viewId == R.id.text_recent_one_month){
                dateType =1;
            }else if(viewId == R.id.text_recent_two_month){
                dateType =2;
            }else if(viewId == R.id.text_recent_three_month){
                dateType =4;
            }
            
            getOrderSummary(dateType);
        }
    };

    /**
     * Inflates the popup layout and attaches the item listeners only once; later calls return at
     * once and keep the same window.
     */
    private void createPopWindow() {
        if(selectDatePopWindow == null){
            LinearLayout contentView = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_select_date, null);
            selectDatePopWindow = new SelectDatePopWindow(contentView);
            selectDatePopWindow.init();
        }
    }

    /**
     * Drop-down list of the three period choices; init must be called after construction to set
     * its size, touch behaviour and item listeners.
     */
    public class SelectDatePopWindow extends PopupWindow {

        public SelectDatePopWindow(View contentView) {
            super(contentView);
        }

        TextView textRecentOneMonth;
        TextView textRecentTwoMonth;
        TextView textRecentThreeMonth;

        public void init() {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background set, so a tap outside the list
            // closes the popup.
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(0x000000));

            View contentView = getContentView();
            textRecentOneMonth = (TextView)contentView.findViewById(R.id.text_recent_one_month);
            textRecentTwoMonth = (TextView)contentView.findViewById(R.id.text_recent_two_month);
            textRecentThreeMonth = (TextView)contentView.findViewById(R.id.text_recent_three_month);
            
            textRecentOneMonth.setOnClickListener(onDateClickListener);
            textRecentThreeMonth.setOnClickListener(onDateClickListener);
            textRecentTwoMonth.setOnClickListener(onDateClickListener);
        }
    }

    /**
     * Groups thousands with commas, always prints at least one integer digit and shows up to two
     * decimals with trailing zeros dropped, so 1234.5 becomes "1,234.5" and 12.0 becomes "12".
     */
    DecimalFormat df = new DecimalFormat("###,###,##0.##");
    
    /**
     * Handles a raw JSON reply: a null body counts as a network failure, otherwise the body is
     * parsed with Gson and rendered the same way as in getOrderSummary.
     */
    private void dataCallback(String url, String json, AjaxStatus status) {
        if (json == null) {
            loadingTips.showRetry("网络好像有点问题，点击重试");
            toastLong("获取数据失败:" + status.getMessage());
        } else {
            OrderSummaryResult result = JsonUtil.gsonParse(json, OrderSummaryResult.class);
            if(result.isOk()){
                summaryData = result.getData();
                int unfinished = summaryData.getUnfinishedOrder();
                int finished = summaryData.getCompleteOrder();
                
                // The total shown is the sum of the two parts, e.g. 3 unfinished and 5 finished
                // shows 8.
                textOrderCount.setText(String.valueOf(unfinished+finished));
                textFinishedOrderCount.setText(String.valueOf(finished));
                textUnfinishedOrderCount.setText(String.valueOf(unfinished));
                // The amount is multiplied by 0.01 before formatting, so a value of 123456 shows
                // as "1,234.56".
                textTradeAmount.setText(df.format(summaryData.getTotalAmount()*0.01));
                textTradeOrderAmount.setText(df.format(summaryData.getDepostAmount()*0.01)); 
                
            }else{
            	loadingTips.showRetry("获取数据失败，点击重试");
                toastLong("获取数据失败:" + result.getMessage());
            }
        }

    }
    
    /**
     * Shows the progress state, then posts the period code with the stored worker id and the app
     * token. The worker id falls back to an empty string when none is saved.
     */
    protected void getOrderSummary(int type){
        //当前用户
        loadingTips.showProgress();
        AjaxCallback<String> cb = new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                dataCallback(url, json, status);
            }
        };

        UserPreference userPreference = UserPreference.getInstance(BaseApp.getInstance());
        String workerId = userPreference.get("WORKER_ID", "");

        String url = ServerSetting.url("https://open.api.example/worker/v1/order/summary/get.do");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("workerId", workerId);
        params.put("token", BaseApp.getInstance().getToken());
        // The reply arrives as an OrderSummaryResult. A null object shows the network retry
        // message, a result that is not ok shows the data retry message, and only an ok result
        // hides the loading tips and fills the views.
        getAquery().ajax(url, params, OrderSummaryResult.class, new JsonCallback<OrderSummaryResult>() {
            @Override
            public void callback(String url, OrderSummaryResult object, AjaxStatus status) {
                if(object == null){
                    loadingTips.showRetry("网络好像有点问题，点击重试");
                }else{
                    if(object.isOk()){
                        // The loading overlay is hidden before the views are filled, so the
                        // numbers become visible.
                        loadingTips.hideAll();
                        summaryData = object.getData();
                        int unfinished = summaryData.getUnfinishedOrder();
                        int finished = summaryData.getCompleteOrder();
                        
                        textOrderCount.setText(String.valueOf(unfinished+finished));
                        textFinishedOrderCount.setText(String.valueOf(finished));
                        textUnfinishedOrderCount.setText(String.valueOf(unfinished));
                        textTradeAmount.setText(df.format(summaryData.getTotalAmount()*0.01));
                        textTradeOrderAmount.setText(df.format(summaryData.getDepostAmount()*0.01));
                    }else{
                        loadingTips.showRetry("获取数据失败，点击重试");
                    }
                }
                
            }
        });
    }

    /**
     * Called from the LoadingTips retry action.
     */
    @Override
    public void onRetry(LoadingTips tipsView) {
        // 当前查询日期类型  1.近一个月 2.近两个月 4.近三个月
        getOrderSummary(dateType);
    }

}
