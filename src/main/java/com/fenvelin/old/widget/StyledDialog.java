/*
 * Builds a themed alert dialog fluently: the constructor inflates one layout and hides every part,
 * and each chained call reveals a part and returns this. The parts are a progress view, a message,
 * a single confirm button, or an OK/cancel pair. Click handlers wrap a
 * DialogInterface.OnClickListener and pass it one of the BUTTON_ constants. They do not dismiss by
 * themselves, so a listener or one of the ThenDismiss helpers must close the dialog. onCreate only
 * installs the layout those calls already configured.
 */
package com.fenvelin.old.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelin.old.R;

public class StyledDialog extends AlertDialog{
	
	/**
	 * Passed as the which argument of click listeners; these differ from DialogInterface's BUTTON_
	 * values, so listeners must compare against these.
	 */
	public static final int BUTTON_CONFIRM = 1;
	public static final int BUTTON_OK = 2;
	public static final int BUTTON_CANCEL = 3;

	private View layout;
	private View progress;
	private TextView textContent;
	private Button btnConfirm;
	private Button btnOk;
	private View layoutOkCancel;
	private Button btnCancel;

	/**
	 * The only public constructor; the private ones create no views, so every instance a caller
	 * gets has its layout inflated.
	 */
	public StyledDialog(Context context) {

		this(context, R.style.dialog_style);

		layout = getLayoutInflater().inflate(R.layout.layout_dialog, null);
		progress = layout.findViewById(R.id.dialog_progress);
		textContent = (TextView) layout.findViewById(R.id.text_dialog_content);
		btnConfirm = (Button) layout.findViewById(R.id.btn_dialog_confirm);
		layoutOkCancel = layout.findViewById(R.id.layout_dialog_okcancel);
		btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
		btnOk = (Button) layout.findViewById(R.id.btn_dialog_ok);
		
		// Starting with everything hidden means only the parts named by later calls appear.
		hideAllComponents();
	}	
	
	private void hideAllComponents() {
		progress.setVisibility(View.GONE);
		textContent.setVisibility(View.GONE);
		btnConfirm.setVisibility(View.GONE);
		layoutOkCancel.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnOk.setVisibility(View.GONE);
	}

	private StyledDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private StyledDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(layout);
	}

	public StyledDialog progress(){
		
		progress.setVisibility(View.VISIBLE);
		
		return this;
	}
	
	public StyledDialog message(String message) {

		textContent.setVisibility(View.VISIBLE);
		
		textContent.setText(message);
		
		return this;
	}
	
	public StyledDialog message(CharSequence sequence) {

		textContent.setVisibility(View.VISIBLE);
		
		textContent.setText(sequence);
		
		return this;
	}
	
	/**
	 * Only recolours the text; it does not show the button, so pair it with a confirm call.
	 */
	public StyledDialog confirmcolor(int color){
		
		btnConfirm.setTextColor(color);
		
		return this;
	}
	
	public StyledDialog confirm(){
		
		btnConfirm.setVisibility(View.VISIBLE);
		
		return this;
	}
	
	public StyledDialog confirm(boolean enabled){
		
		confirm();
		
		btnConfirm.setEnabled(enabled);
		
		return this;
	}
	
	public StyledDialog confirm(String name){
		
		confirm();
		
		btnConfirm.setText(name);
		
		return this;
	}
	
	/**
	 * Enables and shows the button; a null listener clears any earlier handler, leaving a visible
	 * button that does nothing.
	 */
	public StyledDialog confirm(final OnClickListener ocl){
		
		confirm(true);
		
		if(ocl != null){
			
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ocl.onClick(StyledDialog.this, BUTTON_CONFIRM);
				}
			});
		}else {
			
			btnConfirm.setOnClickListener(null);
		}
		
		return this;
	}
	
	public StyledDialog confirm(String name, final OnClickListener ocl){
		
		confirm(ocl);
		
		btnConfirm.setText(name);
		
		return this;
	}
	
	/**
	 * dialog.cancel() closes the dialog and also runs any OnCancelListener set on it.
	 */
	public StyledDialog confirmThenDismiss(){
		
		confirm(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		return this;
	}
	
	public StyledDialog touchCancelable(boolean c){
		
		setCanceledOnTouchOutside(c);
		
		return this;
	}
	
	public StyledDialog cancelable(boolean c){
		
		setCancelable(c);
		
		return this;
	}
	
	/**
	 * Each button starts GONE from hideAllComponents, so both are made visible along with the
	 * container. Every ok and cancel setter calls this, so setting one button shows both.
	 */
	public StyledDialog okcancel(){
		
		layoutOkCancel.setVisibility(View.VISIBLE);
		
		btnOk.setVisibility(View.VISIBLE);
		
		btnCancel.setVisibility(View.VISIBLE);
		
		return this;
	}
	
	public StyledDialog okcancel(final OnClickListener ok, final OnClickListener cancel){
		
		okcancel();
		
		if(ok != null){
			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					ok.onClick(StyledDialog.this, BUTTON_OK);
				}
			});
		}else {
			
			btnOk.setOnClickListener(null);
		}
		
		if(cancel != null){
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					cancel.onClick(StyledDialog.this, BUTTON_CANCEL);
				}
			});
		}else {
			
			btnCancel.setOnClickListener(null);
		}
		
		return this;
	}
	
	/**
	 * The no-argument cancel() inside the click handler resolves to Dialog.cancel(), not this
	 * class's cancel overloads, so the OK button cancels the dialog. A later ok(...) call replaces
	 * this handler.
	 */
	public StyledDialog okThenDismiss(){
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				cancel();
			}
		});
		
		return okcancel();
	}
	
	public StyledDialog cancelcolor(int color){
		
		btnCancel.setTextColor(color);
		
		return this;
	}
	
	public StyledDialog cancelThenDismiss(){
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				cancel();
			}
		});
		
		return okcancel();
	}
	
	public StyledDialog okcolor(int color){
		
		btnOk.setTextColor(color);
		
		return this;
	}
	
	/**
	 * Sets or clears the OK handler, then shows the pair; the listener must dismiss the dialog
	 * itself.
	 */
	public StyledDialog ok(final OnClickListener ocl){
		
		if(ocl != null){

			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ocl.onClick(StyledDialog.this, BUTTON_OK);
				}
			});
		}else {
			
			btnOk.setOnClickListener(null);
		}
		
		return okcancel();
	}
	
	public StyledDialog ok(String name){
		
		btnOk.setText(name);
		
		return okcancel();
	}
	
	public StyledDialog cancel(final OnClickListener ocl){
		

		if(ocl != null){
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ocl.onClick(StyledDialog.this, BUTTON_CANCEL);
				}
			});
		}else {
			
			btnCancel.setOnClickListener(null);
		}
		
		return okcancel();
	}
	
	public StyledDialog cancel(String name){
		
		btnCancel.setText(name);
		
		return okcancel();
	}
	
	/**
	 * Returns this unchanged; all setup has already been applied to the views by the earlier
	 * calls.
	 */
	public StyledDialog build(){
				

		return this;
	}
}
