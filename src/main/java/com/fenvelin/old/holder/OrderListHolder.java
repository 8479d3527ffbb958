/*
 * Binds one OrderView to an order-list row. The constructors find the row's text views and action
 * button by id, inflating the row layout first when given an inflater. bindData copies the order's
 * text into those views and picks label visibility, colour and head background by order state. The
 * state switch sets the head background first, and an end-time check may then set it to gray, so
 * that check must stay after the switch.
 */
package com.fenvelin.old.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelin.old.BaseHolder;
import com.fenvelin.old.R;
import com.fenvelin.old.views.OrderView;

public class OrderListHolder extends BaseHolder<OrderView> {
	protected TextView userHead;
	protected TextView userName;
	protected TextView vname;
	protected TextView vtime;
	protected TextView price;
	protected TextView state;
	protected Button action;
	
	/**
	 * Extra int kept for callers through getIndex and setIndex; bindData neither reads nor sets
	 * it, so callers must set it themselves.
	 */
	int index;
	
	/**
	 * Every cast assumes the layout holds a TextView or Button under the matching id; a missing id
	 * leaves that field null, and bindData would then fail on it.
	 */
	public OrderListHolder(View layout) {
		super(layout);
		userHead = (TextView) layout.findViewById(R.id.text_order_list_item_user_head);
		userName = (TextView) layout.findViewById(R.id.text_order_list_item_user_name);
		vname = (TextView) layout.findViewById(R.id.text_order_list_item_vname);
		vtime = (TextView) layout.findViewById(R.id.text_order_list_item_vtime);
		price = (TextView) layout.findViewById(R.id.text_order_list_item_price);
		state = (TextView) layout.findViewById(R.id.text_order_list_item_state);
		action = (Button) layout.findViewById(R.id.btn_order_list_item_action);
	}
	
	public OrderListHolder(LayoutInflater inflater) {
		// Inflating with a null root gives the row no parent layout params at this point.
		this(inflater.inflate(R.layout.layout_order_item, null));
	}

	@Override
	public BaseHolder<OrderView> bindData(OrderView data) {
		userHead.setText(data.getWrote());
		userName.setText(data.getUserName());
		vname.setText(data.getVname());
		vtime.setText(data.getVtime());
		price.setText(data.getPrice());
		// Each branch sets the label visibility, the button visibility and the head background, so
		// nothing from an earlier bind of this holder carries over.
		switch (data.getState()) {
		// Only orders waiting for confirmation show the action button; the state label is hidden
		// and not updated.
		case WAITE_CONFIRM:
			state.setVisibility(View.GONE);
			action.setVisibility(View.VISIBLE);
			userHead.setBackgroundResource(R.drawable.rounded_green_text_bg);
			break;
		// Deposit-paid orders show their state text in an opaque green.
		case PAY_DEPOSIT:
			state.setTextColor(0xFF4EBB7F);
			state.setVisibility(View.VISIBLE);
			state.setText(data.getState().show);
			action.setVisibility(View.GONE);
			userHead.setBackgroundResource(R.drawable.rounded_green_text_bg);
			break;
		// Finished-payment and booking orders share this branch by falling through: gray label on
		// a green head.
		case PAY_FINISHED:
		case BOOKING:
			state.setTextColor(Color.GRAY);
			state.setVisibility(View.VISIBLE);
			state.setText(data.getState().show);
			action.setVisibility(View.GONE);
			userHead.setBackgroundResource(R.drawable.rounded_green_text_bg);
			break;
		// Any other state gets a gray label and a gray head.
		default:
			state.setTextColor(Color.GRAY);
			state.setVisibility(View.VISIBLE);
			state.setText(data.getState().show);
			action.setVisibility(View.GONE);
			userHead.setBackgroundResource(R.drawable.rounded_gray_text_bg);
			break;
		}
		// The bean's end time is compared with epoch milliseconds, so it must be in the same unit.
		// Once that time has passed, the head turns gray in every state; for example, an expired
		// order waiting for confirmation keeps its button but loses the green head.
		if (System.currentTimeMillis() > data.getBean().getEndTime()) {
			userHead.setBackgroundResource(R.drawable.rounded_gray_text_bg);
		}
		// Returns the holder itself so calls can be chained.
		return this;
	}

	public TextView getUserHead() {
		return userHead;
	}

	public void setUserHead(TextView userHead) {
		this.userHead = userHead;
	}

	public TextView getUserName() {
		return userName;
	}

	public void setUserName(TextView userName) {
		this.userName = userName;
	}

	public TextView getVname() {
		return vname;
	}

	public void setVname(TextView vname) {
		this.vname = vname;
	}

	public TextView getVtime() {
		return vtime;
	}

	public void setVtime(TextView vtime) {
		this.vtime = vtime;
	}

	public TextView getPrice() {
		return price;
	}

	public void setPrice(TextView price) {
		this.price = price;
	}

	public TextView getState() {
		return state;
	}

	public void setState(TextView state) {
		this.state = state;
	}

	public Button getAction() {
		return action;
	}

	public void setAction(Button action) {
		this.action = action;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
