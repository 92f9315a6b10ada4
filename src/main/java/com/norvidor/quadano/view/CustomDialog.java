/*
 * Builds a centred, themed dialog from the error layout; tapping outside it dismisses it. The
 * setters and the checkbox query find their views by id in that layout, so they work only after
 * createDialog has set it as the content view.
 */
package com.norvidor.quadano.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvidor.quadano.R;

public class CustomDialog extends Dialog implements DialogInterface{

	protected CustomDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	private static CustomDialog customDialog = null;
	
	
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * The instance is stored in a static field; the setters below act on the dialog they are
	 * called on.
	 */
	public static CustomDialog createDialog(Context context){
		// The style comes from the theme id, and the window's gravity attribute is set to centre
		// after the content view is attached.
		customDialog = new CustomDialog(context,R.style.CustomProgressDialog);
		customDialog.setContentView(R.layout.auto_home_error_dialog_layout);
		customDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customDialog.setCanceledOnTouchOutside(true);
		
		return customDialog;
	}
	
	
	// 确定按钮的点击响应事件
		public void setYesBtnListener(android.view.View.OnClickListener l) {
			// findViewById searches this dialog's content, so the button must exist in the layout
			// set by createDialog.
			Button btnError = (Button)findViewById(R.id.error_btn_home);
			btnError.setOnClickListener(l);
		}
	
		public void setTextError(String error){
			TextView tvError = (TextView)findViewById(R.id.error_tv_home);
			tvError.setText(error);
		}
		
		public void setTextError(int resId){
			TextView tvError = (TextView)findViewById(R.id.error_tv_home);
			tvError.setText(resId);
		}
		
		public boolean getCheckBoxIsCheck(){
			CheckBox cbError = (CheckBox) findViewById(R.id.error_cb_home);
			// Reports the checkbox's state at the moment of the call; the dialog keeps no copy of
			// it.
			return cbError.isChecked();
		}

}
