/*
 * Shows one wedding's details and its team members. The weddingId extra is required: without it a
 * toast is shown and nothing is loaded. Otherwise the team adapter is attached and the detail
 * request starts. On success, the team list goes to the adapter and the header text fields are
 * filled, with placeholder text for empty names, hotel and style. Failures and network errors are
 * only logged.
 */
package com.fenvelin.worker.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.adapter.WedTeamAdapter;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.WeddingApi;
import com.fenvelin.worker.data.bean.WeddingDetail;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.util.DateUtil;

import rx.Observable;

public class WeddingInfoActivity extends SuperActivity {

    @BindView(R.id.tv_bride_name) TextView brideTv;
    @BindView(R.id.tv_groom_name) TextView groomTv;
    @BindView(R.id.tv_date_name) TextView dateTv;
    @BindView(R.id.tv_hotel_name) TextView hotelTv;
    @BindView(R.id.tv_price_name) TextView priceTv;
    @BindView(R.id.tv_total_price_name) TextView totalPriceTv;
    @BindView(R.id.tv_type_name) TextView typeTv;
    @BindView(R.id.lv_team) ListView listView;
    @BindView(R.id.tv_table_num_name) TextView tabTv;

    /**
     * Holds the requested id, and is reset to empty when the extra is missing.
     */
    private String weddingId = "";
    private WedTeamAdapter mAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        weddingId = getIntent().getStringExtra("weddingId");
        if (weddingId == null) {
            weddingId = "";
            toast("未获取到婚礼Id信息");
        } else {
            // The adapter must exist before getWedInfo runs, because its success handler calls
            // mAdapter.setList.
            listView.setAdapter(mAdapter = new WedTeamAdapter(this));
            getWedInfo(weddingId);
        }
    }

    /**
     * Fills the header fields from the nested wedding bean, and a null bean leaves all of them
     * unchanged. Empty text fields get the placeholder, while meal standard, budget and table
     * count are shown as they are, with their unit suffixes.
     */
    private void setView(WeddingDetail weddingDetail) {
        WeddingDetail.WeddingBean weddingBean = weddingDetail.getWedding();
        if (weddingBean == null) {
            return;
        }
        brideTv.setText(TextUtils.isEmpty(weddingBean.getBrideName()) ? "未设置" : weddingBean.getBrideName());
        groomTv.setText(TextUtils.isEmpty(weddingBean.getGroomName()) ? "未设置" : weddingBean.getGroomName());
        dateTv.setText(DateUtil.getDay(weddingBean.getWeddingDate()));
        hotelTv.setText(TextUtils.isEmpty(weddingBean.getHotelName()) ? "未设置" : weddingBean.getHotelName());
        priceTv.setText(weddingBean.getMealStandard() + "元/桌");
        totalPriceTv.setText(weddingBean.getBudget() + "元（总预算）");
        typeTv.setText(TextUtils.isEmpty(weddingBean.getStyle()) ? "未设置" : weddingBean.getStyle());
        tabTv.setText(weddingBean.getTableNumber() + "桌");
    }

    /**
     * Bound to the back button id; the switch finishes the activity only for that id.
     */
    @OnClick(R.id.ib_back) public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void getWedInfo(String weddingId) {
        WeddingApi api = Server.getService(WeddingApi.class);
        Observable<Result<WeddingDetail>> observable = api.weddingDetail(weddingId);
        new AutoCallback<WeddingDetail>(this) {
            @Override public void success(WeddingDetail data) {
                // A null body or a null team list counts as missing data: the toast is shown and
                // no field changes.
                if (data == null || data.getTeamMembers() == null) {
                    toast("未获取到婚礼信息，请联系系统管理员");
                    return;
                }
                // The team list is set before the header fields, and setView leaves them unfilled
                // when getWedding is null.
                mAdapter.setList(data.getTeamMembers());
                setView(data);
            }

            // Both failure paths only log, so the screen keeps its unfilled fields.
            @Override public void faild(String code, String desc) {
                Log.e("获取成功", code.toString());
            }

            @Override public void error(Throwable e) {
                Log.e("获取成功", e.toString());
            }
        }.accept(observable);
    }

}
