/*
 * Builds a centred dialog holding a distance edit box, pre-filled with the value AutoUnit returns
 * from getAutoHomeDistance, plus confirm and cancel buttons; tapping outside does not dismiss it.
 * Callers attach button listeners through the setters and read the typed text with getKM, which
 * calls the given callback at once. The static fields hold the instance and the AutoUnit from the
 * latest createDialog call.
 */
package com.norvidor.quadano.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvidor.quadano.R;
import com.norvidor.quadano.common.AutoUnit;

public class MyAutoHomeDialog extends Dialog{
	
	public MyAutoHomeDialog(Context context) {
		super(context);
	}
	
	public MyAutoHomeDialog(Context context, int theme) {
		super(context, theme);
	}
	
	private static MyAutoHomeDialog customProgressDialog = null;
	/**
	 * Replaced with a new AutoUnit on every createDialog call.
	 */
	private static AutoUnit mAutoUnit;
	

	/**
	 * Each call replaces the static instance; every setter and getKM below works on the dialog
	 * it is called on.
	 */
	public static MyAutoHomeDialog createDialog(Context context){
		customProgressDialog = new MyAutoHomeDialog(context,R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.my_auto_home_dialog_layout);
		EditText kmEditText = (EditText)customProgressDialog.findViewById(R.id.km_edit_text);
		Button cancelButton = (Button)customProgressDialog.findViewById(R.id.btn_cancel);
		Button yesButton = (Button)customProgressDialog.findViewById(R.id.btn_yes); 
		mAutoUnit = new AutoUnit(context);
		// The stored distance is turned into text with String.valueOf.
		kmEditText.setText(String.valueOf(mAutoUnit.getAutoHomeDistance()));
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		
		return customProgressDialog;
	}
	
	
	// 确定按钮的点击响应事件
	public void setYesBtnListener(android.view.View.OnClickListener l) {
		Button btnYes = (Button)findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(l);
	}
	
	// 读取输入框内容并回调
	public void getKM(OnTouchListener l) {
		// Looked up afresh on each call, so the callback gets whatever text is in the box at that
		// moment.
		EditText kmEditText = (EditText)findViewById(R.id.km_edit_text);
		
		// The callback runs at once, on the caller's thread, with both the text and the edit box,
		// so it can, for example, put an error on the field.
		l.onTouchListener(kmEditText.getText().toString(),kmEditText);
	}
	
	// 取消按钮的点击响应事件
	public void setCancelBtnListener(android.view.View.OnClickListener l) {
		Button btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(l);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
    }
	
    public MyAutoHomeDialog setMessage(String strMessage) {
        // A layout without this id skips the update instead of failing.
        TextView message = (TextView) findViewById(R.id.message);

        if (message != null) {
            message.setText(strMessage);
        }

        // Returns the static instance from the latest createDialog, which is this dialog only when
        // it was the last one created.
        return customProgressDialog;
    }
    
    public interface OnTouchListener{  
        /**
         * Receives the edit box's text together with the box itself.
         */
        public void onTouchListener(String message,EditText view);  
    }  
}
