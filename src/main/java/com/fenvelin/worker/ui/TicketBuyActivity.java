/*
 * Lets the user buy tickets either as one of four preset packages or as a typed count, then hands
 * the choice to TicketPayActivity. After the views are bound, getSelling is queued with post. Its
 * reply binds the listed packages to the four slots in order, hides unused slots and stores the
 * unit entry used to price typed counts. Package selection and typing exclude each other: clicking
 * a slot unchecks the others and shows its count and price, while any edit unchecks every slot.
 * The pay button sends the checked slot's data, or else a positive typed count.
 */
package com.fenvelin.worker.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.CommonApi;
import com.fenvelin.worker.data.bean.TicketInfo;
import com.fenvelin.worker.data.bean.TicketPackage;
import com.fenvelin.worker.data.bean.TicketSelling;
import com.fenvelin.worker.data.result.Result;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;
import fenvelin.viewkit.IconButton;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TicketBuyActivity extends SuperActivity {

    @BindView(R.id.btn_back) IconButton btnBack;
    @BindView(R.id.span_title) RelativeLayout spanTitle;
    @BindView(R.id.edit_size) EditText editSize;
    @BindView(R.id.text_total) TextView textTotal;
    @BindView(R.id.text_cost) TextView textCost;
    @BindView(R.id.text_pay) TextView textPay;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tacket_buy);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                TicketBuyActivity.this.finish();
            }
        });


        // One wrapper per slot layout. The list order matches the ids below, and getSelling binds
        // the i-th package from the server to the i-th wrapper.
        packages = new ArrayList<>();
        int[] ids = {R.id.layout_tacket1, R.id.layout_tacket2,R.id.layout_tacket3,R.id.layout_tacket4};
        for (int id : ids) {
            View view = findViewById(id);
            packages.add(new TacketPackage(view));
        }


        RoundDrawable drawable = new RoundDrawable();
        drawable.setFillColor(Color.WHITE);
        drawable.setRadius(DimenUtil.dp2px(4));
        editSize.setBackgroundDrawable(drawable);


        textPay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A checked slot wins over the typed count. If that slot was never bound, its data
                // is null and the click does nothing rather than falling back to the typed count.
                for (TacketPackage p : packages) {
                    if(p.check){
                        if (p.data == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("TicketPackage", p.data);
                        startActivity(TicketPayActivity.class, bundle);
                        return;
                    }
                }
                // Reached only when no slot is checked. An empty field or a count of zero sends
                // nothing; a positive count goes over as the number extra.
                String text = editSize.getText().toString();
                if (!text.isEmpty()) {
                    int number = Integer.parseInt(text);
                    if (number > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("number", number);
                        startActivity(TicketPayActivity.class, bundle);
                    }
                }

            }
        });

        // Tapping the field also unchecks every slot and refreshes the totals, showing zeros while
        // the unit price is still unknown.
        editSize.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                for (TacketPackage tp : packages) {
                    tp.setCheck(false);
                }

                if (unit == null) {
                    textTotal.setText("0");
                    textCost.setText("0");
                } else {
                    String text = editSize.getText().toString();
                    int number = 0;
                    if (!text.isEmpty()) {
                        number = Integer.parseInt(text);
                    }
                    textTotal.setText(String.valueOf(number));
                    // Cost is the unit price times the count, then divided by 100, the same
                    // scaling bind applies to package prices; a price of 250 and a count of 3
                    // computes 750 / 100.
                    textCost.setText(String.valueOf(unit.getPrice() * number / 100));
                }
            }
        });
        editSize.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit unchecks all packages; it recomputes once the unit price is known, and
            // before that, typed counts are not priced.
            @Override public void afterTextChanged(Editable s) {
                for (TacketPackage tp : packages) {
                    tp.setCheck(false);
                }
                if (unit != null) {
                    String text = editSize.getText().toString();
                    int number = 0;
                    if (!text.isEmpty()) {
                        number = Integer.parseInt(text);
                    }
                    textTotal.setText(String.valueOf(number));
                    textCost.setText(String.valueOf(unit.getPrice() * number / 100));
                }
            }
        });


        // The server request runs from a posted task instead of directly inside onCreate.
        post(new Runnable() {
            @Override public void run() {
                getSelling();
            }
        });
    }


    /**
     * Shows progress while the selling info loads, and completed hides it. On success, slot i gets
     * prix entry i when one exists and is hidden otherwise. With two entries, slots 3 and 4
     * disappear, and entries past the fourth are never shown. The first element of getUnit becomes
     * unit, which enables pricing of typed counts.
     */
    private void getSelling(){
        CommonApi service = Server.getService(CommonApi.class);
        Observable<Result<TicketSelling>> observable=service.ticketsilling();
        showProgress();
        new AutoCallback<TicketSelling>(self) {
            @Override public void success(TicketSelling data) {
                ArrayList<TicketPackage> prix = data.getPrix();
                for(int i = 0;i<packages.size();i++){
                    if(prix.size()<=i){
                        packages.get(i).hide();
                    }else{
                        packages.get(i).bind(prix.get(i));
                    }
                }
                unit = data.getUnit().get(0);
            }

            @Override public void faild(String code, String desc) {

            }

            @Override public void error(Throwable e) {

            }

            @Override public void completed() {
                hideProgress();
            }
        }.accept(observable);
    }

    /**
     * Slot wrappers built in onCreate, always four. They are shared by the pay button, the edit
     * listeners and each slot's own click handler.
     */
    List<TacketPackage> packages ;
    /**
     * Wraps one package slot view and holds its bound TicketPackage, its checked flag and the
     * styling for both states.
     */
    class TacketPackage implements View.OnClickListener{
        final View view;
        TextView textNumber;
        TextView textPrice;
        TicketPackage data;
        private boolean check = true;

        TacketPackage(View view) {
            this.view = view;
            textNumber = (TextView) view.findViewById(R.id.text_number);
            textPrice = (TextView) view.findViewById(R.id.text_price);
            view.setOnClickListener(this);
            // check starts as true so that this call applies the unchecked style
            setCheck(false);
        }

        /**
         * Only an unchecked slot reacts, so a second click on the checked slot does nothing and
         * cannot uncheck it. Unchecking the others first keeps at most one slot checked before
         * this one is marked and its totals shown.
         */
        @Override public void onClick(View v) {
            if(!check){
                for (TacketPackage p : packages) {
                    if(p != TacketPackage.this){
                        p.setCheck(false);
                    }
                }
                setCheck(true);
                onCheck(data);
            }
        }

        /**
         * Restyles only when the state actually changes. A checked slot gets a green fill with
         * white text; an unchecked one gets a white fill with a black count and a grey price.
         */
        public void setCheck(boolean check) {
            if(this.check != check){
                this.check = check;
                if(check){
                    RoundDrawable drawable = new RoundDrawable();
                    drawable.setFillColor(getColorRes(R.color.zhaowo_green));
                    drawable.setRadius(DimenUtil.dp2px(4));
                    view.setBackgroundDrawable(drawable);
                    textNumber.setTextColor(Color.WHITE);
                    textPrice.setTextColor(Color.WHITE);
                }else{
                    RoundDrawable drawable = new RoundDrawable();
                    drawable.setFillColor(Color.WHITE);
                    drawable.setRadius(DimenUtil.dp2px(4));
                    view.setBackgroundDrawable(drawable);
                    textNumber.setTextColor(Color.BLACK);
                    textPrice.setTextColor(0xff9b9b9b);
                }
            }
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }

        /**
         * Makes the slot visible again and shows the price divided by 100 next to the count. A
         * price of 1500 with 10 tickets reads as 15 and 10, each with its unit suffix.
         */
        public void bind(TicketPackage ticketPackage) {
            data = ticketPackage;
            view.setVisibility(View.VISIBLE);
            textPrice.setText(String.valueOf(ticketPackage.getPrice()/100)+"元");
            textNumber.setText(String.valueOf(ticketPackage.getNumber())+"张");
        }
    }

    /**
     * Per-ticket price entry, null until getSelling succeeds. While it is null, edits to the count
     * are not priced.
     */
    TicketInfo unit;
    /**
     * Shows a checked slot's totals after taking focus away from the count field. Null data, from
     * an unbound slot, shows zeros.
     */
    private void onCheck(TicketPackage data) {
        editSize.clearFocus();
        if(data == null){
            textTotal.setText("0");
            textCost.setText("0");
        }else{
            textTotal.setText(String.valueOf(data.getNumber()));
            textCost.setText(String.valueOf(data.getPrice() / 100));
        }
    }
}
