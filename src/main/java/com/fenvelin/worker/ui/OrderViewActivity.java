/*
 * Shows one order loaded by its id and lets the worker answer it while it waits for confirmation.
 * onCreate reads the id, wires the buttons, then calls load(). load() fetches the order, hands it
 * to setupView(), then calls loadPlanner(). setupView() keeps the order in the shared field that
 * the dial, map and answer handlers read, and it decides whether the action buttons show.
 * Accepting or refusing goes through act(), which reloads the order on success, so the buttons
 * follow the new status.
 */
package com.fenvelin.worker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.OrderApi;
import com.fenvelin.worker.data.bean.CheckOrderPlanerInfo;
import com.fenvelin.worker.data.bean.Order;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.util.DateFormatUtil;
import com.fenvelin.worker.util.MoneyFormat;
import com.fenvelin.worker.widget.TitleView;

import fenvelin.app.base.BaseActivity;
import rx.Observable;

/**
 * One order ("orderId"): its service, costs, customer and planner. A new order (status 3, to be
 * confirmed) can be accepted or, when the server allows it, refused.
 */
public class OrderViewActivity extends SuperActivity {

    /** Status of a paid order that waits for the worker's confirmation. */
    static final int STATUS_WAIT_CONFIRM = 3;

    /**
     * These views are filled by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.row_transport) LinearLayout rowTransport;
    @BindView(R.id.text_planner_name) TextView textPlannerName;
    @BindView(R.id.row_stay) LinearLayout rowStay;
    @BindView(R.id.row_place) LinearLayout rowPlace;
    @BindView(R.id.image_address_arrow) ImageView imageAddressArrow;
    @BindView(R.id.img_order) ImageView imgOrder;
    @BindView(R.id.img_surplus) ImageView imgSurplus;
    @BindView(R.id.img_place) ImageView imgPlace;
    @BindView(R.id.img_transport) ImageView imgTransport;
    @BindView(R.id.row_call) LinearLayout rowCall;
    @BindView(R.id.row_transport_url) LinearLayout rowTransportUrl;
    @BindView(R.id.text_stay) TextView textStay;
    @BindView(R.id.text_service_cost) TextView textServiceCost;
    @BindView(R.id.title_view) TitleView titleView;
    @BindView(R.id.text_service_fee_name) TextView textServiceFeeName;
    @BindView(R.id.text_service_name) TextView textServiceName;
    @BindView(R.id.text_service_time) TextView textServiceTime;
    @BindView(R.id.text_service_address) TextView textServiceAddress;
    @BindView(R.id.arrow_service_address) LinearLayout arrowServiceAddress;
    @BindView(R.id.text_cost_total) TextView textCostTotal;
    @BindView(R.id.text_accept) TextView textAccept;
    @BindView(R.id.text_cost_order) TextView textCostOrder;
    @BindView(R.id.text_cost_surplus) TextView textCostSurplus;
    @BindView(R.id.text_cost_place) TextView textCostPlace;
    @BindView(R.id.text_place_person) TextView textPlacePerson;
    @BindView(R.id.text_cost_transport) TextView textCostTransport;
    @BindView(R.id.text_transport_person) TextView textTransportPerson;
    @BindView(R.id.text_user_name) TextView textUserName;
    @BindView(R.id.text_user_tel) TextView textUserTel;
    @BindView(R.id.text_user_msg) TextView textUserMsg;
    @BindView(R.id.text_state) TextView textState;
    @BindView(R.id.text_time) TextView textTime;
    @BindView(R.id.text_number) TextView textNumber;
    @BindView(R.id.view_place_holder) View viewPlaceHolder;
    @BindView(R.id.refresh_view) SwipeRefreshLayout refreshView;
    @BindView(R.id.tip_text) TextView tipText;
    @BindView(R.id.btn_refuse) Button btnRefuse;
    @BindView(R.id.view_diver) View viewDiver;
    @BindView(R.id.btn_submit) Button btnSubmit;

    /**
     * Read once from the "orderId" extra that open() writes. Every request on this screen sends
     * it.
     */
    String orderId;
    /**
     * This is the last order passed to setupView, and it is null until the first load succeeds.
     * The click handlers test it before they use it.
     */
    Order order;

    /**
     * Puts the id under the same "orderId" key that onCreate reads back.
     */
    public static void open(BaseActivity activity, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        activity.startActivity(OrderViewActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_view);
        ButterKnife.bind(this);
        titleView.setTitleText("订单详情");

        orderId = getIntent().getStringExtra("orderId");
        // Without an id no request can be built, so the screen closes before any listener or load
        // is set up.
        if (orderId == null) {
            toast("无效订单数据");
            finish();
            return;
        }

        // nothing to show on these rows until an order carries them
        rowStay.setVisibility(View.GONE);
        rowTransportUrl.setVisibility(View.GONE);
        // No order is held yet, so this hides every action, including the refuse button.
        showActions(false);

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both the order and, through load(), its planner.
                load();
            }
        });
        rowCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. Nothing happens
                // until an order with a phone number has loaded.
                if (order != null && !TextUtils.isEmpty(order.getContactTel())) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getContactTel())));
                }
            }
        });
        arrowServiceAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order == null || TextUtils.isEmpty(order.getServiceAddr())) return;
                // The address is URI-encoded, so spaces and symbols survive inside the geo query.
                Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(order.getServiceAddr())));
                // Without this check, a device with no map app would throw when the activity
                // starts.
                if (map.resolveActivity(getPackageManager()) != null) {
                    startActivity(map);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("确认接受这个订单吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the dialog is confirmed. The submit button is shown only
                        // by setupView for a loaded waiting order.
                        accept();
                    }
                });
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("确定拒绝这个订单吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refuse();
                    }
                });
            }
        });

        load();
    }

    /**
     * Loads the order, then its planner.
     */
    void load() {
        // The spinner is turned on for the first load and for pulls alike. completed() turns it
        // off again.
        refreshView.setRefreshing(true);
        new AutoCallback<Order>(self) {
            @Override
            public void success(Order data) {
                // The planner is requested only after the order arrived, so a failed order load
                // also leaves the planner text unchanged.
                setupView(data);
                loadPlanner();
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void error(Throwable e) {
                toast("网络异常，请检查网络");
            }

            @Override
            public void completed() {
                refreshView.setRefreshing(false);
            }
        }.accept(Server.getService(OrderApi.class).item(orderId));
    }

    void loadPlanner() {
        new AutoCallback<CheckOrderPlanerInfo>(self) {
            @Override
            public void success(CheckOrderPlanerInfo data) {
                // A missing planner or an empty shop name shows "无" instead of a blank.
                textPlannerName.setText(data == null || TextUtils.isEmpty(data.getShopName()) ? "无" : data.getShopName());
            }

            // Planner failures stay silent, and the text keeps whatever an earlier load set.
            @Override
            public void faild(String errorCode, String errorMessage) {
            }

            @Override
            public void error(Throwable e) {
            }
        }.accept(Server.getService(OrderApi.class).getPlanner(orderId));
    }

    void accept() {
        // Reads the transport cost and id from the loaded order, so this relies on setupView
        // having stored a non-null order.
        act("正在确认订单", "订单已确认",
                Server.getService(OrderApi.class).confirm(orderId, order.getTransportCost(), order.getTransportId()));
    }

    void refuse() {
        act("正在拒绝订单", "已拒绝订单", Server.getService(OrderApi.class).refuse(orderId));
    }

    /**
     * Sends an answer to the order under a progress note, then shows done, reloads the order and
     * tells the screen that opened it (the order list) that the order changed.
     */
    <T> void act(String progress, final String done, Observable<Result<T>> request) {
        showProgress(progress);
        new AutoCallback<T>(self) {
            @Override
            public void success(T data) {
                // RESULT_OK tells the caller to refresh. The reload then redraws the status and
                // hides the buttons once the order no longer waits.
                toast(done);
                setResult(RESULT_OK);
                load();
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                // Server refusals show in a dialog the worker must close, while network errors
                // only toast.
                alert(null, errorMessage);
            }

            @Override
            public void error(Throwable e) {
                toast("网络异常，请检查网络");
            }

            @Override
            public void completed() {
                hideProgress();
            }
        }.accept(request);
    }

    void setupView(Order order) {
        // The order is stored before the null check, so a null answer also clears the field the
        // click handlers read.
        this.order = order;
        if (order == null) return;

        textState.setText(order.statusStr());
        textState.setTextColor(order.statusColor());
        textNumber.setText("订单号：" + order.getCode());
        // Only the creation time is guarded against null. The service start and end times are
        // formatted as they come.
        textTime.setText("下单时间：" + (order.getCtime() == null ? "" : DateFormatUtil.format("yyyy-MM-dd HH:mm", order.getCtime())));

        textServiceName.setText(order.getServiceName());
        textServiceTime.setText(DateFormatUtil.format("yyyy-MM-dd HH:mm", order.getStartTime())
                + " - " + DateFormatUtil.format("HH:mm", order.getEndTime()));
        textServiceAddress.setText(order.getServiceAddr());

        // amounts are in cents
        int surplus = order.getTotalAmount() - order.getDepostAmount();
        textServiceFeeName.setText("服务费");
        textServiceCost.setText(MoneyFormat.calcWithSign(order.getTotalAmount()));
        // The grand total adds the car and distance charges to the service total, and the deposit
        // is part of it, not extra.
        textCostTotal.setText("合计 " + MoneyFormat.calcWithSign(order.getTotalAmount() + order.getCarCharge() + order.getRemoteCharge()));
        textCostOrder.setText("订金 " + MoneyFormat.calcWithSign(order.getDepostAmount()));
        textCostSurplus.setText("尾款 " + MoneyFormat.calcWithSign(surplus));
        textCostPlace.setText("超远费 " + MoneyFormat.calcWithSign(order.getRemoteCharge()));
        textCostTransport.setText("车费 " + MoneyFormat.calcWithSign(order.getCarCharge()));
        // The same people count, such as "3人", labels both the distance row and the car row. A
        // count of zero or less leaves both labels empty.
        String people = order.getPeopleNumber() > 0 ? order.getPeopleNumber() + "人" : "";
        textPlacePerson.setText(people);
        textTransportPerson.setText(people);
        // A charge row shows only when its charge is above zero. Its paid mark and amount are
        // still counted below.
        rowPlace.setVisibility(order.getRemoteCharge() > 0 ? View.VISIBLE : View.GONE);
        rowTransport.setVisibility(order.getCarCharge() > 0 ? View.VISIBLE : View.GONE);

        // a part counts as received once the server has its payment date
        int received = 0;
        // For example, a paid deposit of 100000 with no other dates set gives a received sum of
        // 100000.
        received += paid(imgOrder, order.getDepostAmountDate(), order.getDepostAmount());
        received += paid(imgSurplus, order.getRetainageDate(), surplus);
        received += paid(imgPlace, order.getRemoteChargeDate(), order.getRemoteCharge());
        received += paid(imgTransport, order.getCarChargeDate(), order.getCarCharge());
        textAccept.setText("已收 " + MoneyFormat.calcWithSign(received));

        textUserName.setText(order.getContactName());
        textUserTel.setText(order.getContactTel());
        textUserMsg.setText(TextUtils.isEmpty(order.getServiceMemo()) ? "无" : order.getServiceMemo());

        boolean waiting = order.getStatus() == STATUS_WAIT_CONFIRM;
        // The tip and the actions follow the same test, so both disappear once a reload returns a
        // status other than 3.
        tipText.setVisibility(waiting ? View.VISIBLE : View.GONE);
        tipText.setText("新人已支付订金，请尽快确认订单");
        showActions(waiting);
    }

    /**
     * Shows the paid mark when the part has a payment date and gives the amount received.
     */
    private int paid(ImageView mark, Long date, int amount) {
        // INVISIBLE, not GONE, keeps the mark's space, so the rows stay aligned whether paid or
        // not.
        mark.setVisibility(date != null ? View.VISIBLE : View.INVISIBLE);
        return date != null ? amount : 0;
    }

    private void showActions(boolean show) {
        // Refusal needs both show and the server's isRefusable flag. The divider between the two
        // buttons follows it, so it never shows beside a single button.
        boolean refusable = show && order != null && order.isRefusable();
        btnSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        btnRefuse.setVisibility(refusable ? View.VISIBLE : View.GONE);
        viewDiver.setVisibility(refusable ? View.VISIBLE : View.GONE);
        viewPlaceHolder.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
