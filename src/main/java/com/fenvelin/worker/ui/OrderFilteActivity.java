/*
 * Lets the user pick one order-status filter from four toggle buttons and, on submit, returns it
 * as the status extra with RESULT_OK. setRadioStyle styles each button and replaces its view id
 * with the status code. It also installs a listener that unchecks the other three buttons and
 * stores that id in status. Reset clears every button and sets status to -1, meaning no filter.
 * The incoming status extra decides which button starts checked.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;

import fenvelin.toolkit.ButtonUtil;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.ColorStateListBuilder;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

public class OrderFilteActivity extends SuperActivity {
	
	@BindView(R.id.img_x) ImageView imgX;
	@BindView(R.id.radio_1) RadioButton radio1;
	@BindView(R.id.radio_2) RadioButton radio2;
	@BindView(R.id.radio_3) RadioButton radio3;
	@BindView(R.id.radio_4) RadioButton radio4;
	@BindView(R.id.btn_reset) Button btnReset;
	@BindView(R.id.btn_submit) Button btnSubmit;
	/**
	 * -1 when no button is chosen; otherwise the id, and thus the status code, of the checked
	 * button.
	 */
	int status = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_order_filte);
		ButterKnife.bind(this);
		
		imgX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ButtonUtil.setStrokeButtonStyle(btnReset, Color.WHITE, Color.BLACK, 4);
		ButtonUtil.setStrokeButtonStyle(btnSubmit, Color.WHITE, getColorRes(R.color.zhaowo_green), 4);
		
		setRadioStyle(radio1, "待确认", 3);
		setRadioStyle(radio2, "待服务", 4);
		setRadioStyle(radio3, "待评论", -4);
		setRadioStyle(radio4, "已取消", 9);
		
		// This check runs the listener and sets status to 3, but the intent value read below
		// replaces it and rechecks the buttons.
		radio1.setChecked(true);
		
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RadioButton[] radios = new RadioButton[]{
						radio1, radio2, radio3, radio4
				};
				for(RadioButton radio: radios){
					radio.setChecked(false);
				}
				status = -1;
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("status", status);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		// With no extra, status is -1 and the loop unchecks every button, including radio1. With
		// 4, only radio2 stays checked, and its listener sets status to 4 again.
		status = getIntent().getIntExtra("status", -1);
		RadioButton[] radios = new RadioButton[]{
				radio1, radio2, radio3, radio4
		};
		for(RadioButton radio: radios){
			radio.setChecked(radio.getId() == status);
		}
	}
	
	private void setRadioStyle(RadioButton button, String text, int status) {
		button.setBackgroundDrawable(makeDrawable());
		ColorStateListBuilder colorStateList = new ColorStateListBuilder();
		colorStateList.addCheckedState(Color.WHITE);
		colorStateList.addNormalState(0xffb2b2b2);
		
		button.setTextColor(colorStateList.build());
		button.setText(text);
		// The view id becomes the status code, which is how onCheck and the intent matching find a
		// button's status.
		button.setId(status);
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					RadioButton[] radios = new RadioButton[]{
							radio1, radio2, radio3, radio4
					};
					for (RadioButton r : radios) {
						// Unchecking the other buttons runs their listeners with isChecked false,
						// which do nothing, so the loop does not recurse.
						if(r == buttonView) continue;
						r.setChecked(false);
					}
					onCheck(buttonView.getId());
				}
			}
		});
	}
	
	private void onCheck(int id) {
		status = id;
	}
	
	/**
	 * Built anew for each button: a green rounded fill when checked, and otherwise a white fill
	 * with a 1-unit grey border, both with 4 dp corners.
	 */
	private StateListDrawable makeDrawable() {
		StateListDrawableBuilder builder = new StateListDrawableBuilder();
		{
			RoundDrawable drawable = new RoundDrawable();
			drawable.setFillColor(getColorRes(R.color.zhaowo_green));
			drawable.setRadius(DimenUtil.dp2px(4));
			builder.addCheckedState(drawable);
		}
		{
			RoundDrawable drawable = new RoundDrawable();
			drawable.setFillColor(Color.WHITE);
			drawable.setStroke(1, 0xffb2b2b2);
			drawable.setRadius(DimenUtil.dp2px(4));
			builder.addNormalState(drawable);
		}
		return builder.build();
	}
}
