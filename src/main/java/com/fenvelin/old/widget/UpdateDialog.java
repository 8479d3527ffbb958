/*
 * Shows an app update prompt: the constructor inflates the layout and keeps a VersionResult.
 * onCreate lists each entry of its update log as a grey bullet line, then wires the two buttons.
 * The back key cannot close the dialog; each button calls its listener if one was set, and
 * otherwise just dismisses.
 */
package com.fenvelin.old.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelin.old.R;
import com.fenvelin.old.views.result.VersionResult;

import java.util.List;

public class UpdateDialog extends AlertDialog {

	private UpdateDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	private View layout;

	LinearLayout layoutUpdateLogs;

	private VersionResult result;

	View cancelView;

	View okView;

	/**
	 * result must be non-null, since onCreate calls getUpdates on it.
	 */
	public UpdateDialog(Context context, VersionResult result) {
		this(context, R.style.dialog_style);

		layout = getLayoutInflater().inflate(R.layout.layout_update_dialog,
				null);

		layoutUpdateLogs = (LinearLayout) layout
				.findViewById(R.id.layout_update_logs);
		
		cancelView = layout.findViewById(R.id.btn_dialog_cancel);
		
		okView = layout.findViewById(R.id.btn_dialog_ok);

		this.result = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(layout);
		
		setCancelable(false);

		// Clears old children so the log starts empty each time; with a null update list the
		// container keeps the visibility its layout gives it.
		layoutUpdateLogs.removeAllViews();

		List<String> updates = result.getUpdates();
		
		if(updates != null){
			
			layoutUpdateLogs.setVisibility(View.VISIBLE);
			
			int count = updates.size();
			
			for (int i = 0; i < count; i++) {
				
				String upd = updates.get(i);
				
				TextView child = new TextView(getContext());
				
				child.setTextColor(android.graphics.Color.GRAY);
				
				child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				
				// Each entry goes through Html.fromHtml, so markup in the update text is rendered
				// rather than shown literally.
				child.setText(Html.fromHtml("• " + upd));
				
				layoutUpdateLogs.addView(child);
				
			}
		}
		
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// When a listener is set, the dialog stays open unless the listener dismisses it.
				if(cancelListener != null){
					
					cancelListener.onClick(UpdateDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}else {
					
					dismiss();
				}
			}
		});
		
		okView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(okListener != null){
					
					okListener.onClick(UpdateDialog.this, DialogInterface.BUTTON_POSITIVE);
				}else {
					
					dismiss();
				}
				
			};
		});

	}

	OnClickListener cancelListener;
	
	OnClickListener okListener;
	
	/**
	 * Takes a click listener, not a Dialog OnCancelListener, so it overloads rather than replaces
	 * Dialog.setOnCancelListener. It is read at click time, so it can be set after show.
	 */
	public void setOnCancelListener(OnClickListener listener){
		
		cancelListener = listener;
	}
	
	public void setOnOKListener(OnClickListener listener){

		okListener = listener;
		
	}

}
