/*
 * Shows one order row with the customer's avatar and name, the total with a currency sign, the
 * service name and a colored status label, and reports row taps. create inflates the row layout.
 * bind copies the order into the views and keeps it for the click handler. The listener receives
 * both the holder and that order.
 */
package com.fenvelin.worker.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.Order;
import com.fenvelin.worker.util.DateFormatUtil;
import com.fenvelin.worker.util.ImgUrlFixer;
import com.fenvelin.worker.util.MoneyFormat;

import fenvelin.app.base.BaseHolder;
import fenvelin.app.base.Holder;

public class OrderItemViewHolder extends BaseHolder {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.text_nick_name)
    TextView textNickName;
    @BindView(R.id.text_price)
    TextView textPrice;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_service)
    TextView textService;
    @BindView(R.id.text_state)
    TextView textState;

    public OrderItemViewHolder(View view) {
        super(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    // Both values are read when tapped, so the order is the latest one bound, or
                    // null before the first bind.
                    actionListener.onItemClick(OrderItemViewHolder.this , data);
                }
            }
        });
    }

    public static OrderItemViewHolder create(ViewGroup parent) {
        return new OrderItemViewHolder(inflate(R.layout.layout_order_item2 , parent));
    }

    Order data;

    public void bind(Order order){
        this.data = order;

        // The avatar URL is adjusted to a 256 px size before loading.
        avatar.setImageURI(ImgUrlFixer.fixAliImgUri(order.getUserHeadPic() , 256));
        textNickName.setText(order.getUserName());
        textPrice.setText(MoneyFormat.calcWithSign(order.getTotalAmount()));
        // The start shows the full date and time, and the end shows only hours and minutes, joined
        // by a dash.
        textTime.setText(DateFormatUtil.format("yyyy年MM月dd日 HH:mm" , order.getStartTime()) + "-" + DateFormatUtil.format("HH:mm" , order.getEndTime()));
        textService.setText(order.getServiceName());
        textState.setText(order.statusStr());
        // The label's text and color both come from the order's status.
        textState.setTextColor(order.statusColor());
    }

    public interface ActionListener {
        void onItemClick(Holder holder , Order order);
    }

    ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
