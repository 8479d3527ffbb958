/*
 * Shows how many trade tickets the worker has left. It loads that count once on creation and again
 * each time a ticket-change broadcast arrives. The buy button only opens the purchase screen, and
 * the count on this screen is renewed by the broadcast, not by a result.
 */
package com.fenvelin.worker.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.CommonApi;
import com.fenvelin.worker.recevier.TicketChangedRecevier;

import fenvelin.viewkit.IconButton;

/**
 * The worker's stock of trade tickets and the way to buy more; a finished purchase
 * (TicketChangedRecevier) loads the stock again.
 */
public class TicketActivity extends SuperActivity {

    IconButton btnBack;
    TextView textStock;
    Button btnBuy;

    /**
     * Reloads the whole count on any change. The changed amount it receives is not used.
     */
    TicketChangedRecevier recevier = new TicketChangedRecevier() {
        @Override
        public void onReceive(Context context, int changed) {
            loadStock();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        btnBack = (IconButton) findViewById(R.id.btn_back);
        textStock = (TextView) findViewById(R.id.text_stock);
        btnBuy = (Button) findViewById(R.id.btn_buy);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TicketBuyActivity.class);
            }
        });

        // registered through this activity, so its finish() unregisters it
        recevier.regist(self);
        loadStock();
    }

    void loadStock() {
        // The progress shown here is hidden in completed().
        showProgress();
        new AutoCallback<Integer>(self) {
            @Override
            public void success(Integer data) {
                // A null count from the server shows as 0 tickets.
                textStock.setText("剩余交易券 " + (data == null ? 0 : data) + " 张");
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
                hideProgress();
            }
        }.accept(Server.getService(CommonApi.class).sync());
    }
}
