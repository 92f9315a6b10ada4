/*
 * Shows a two-digit number as digit images, followed by a third image picked by a flag. There are
 * three styles of image, chosen by interface_type. setTem clears the layout and adds the same
 * three reused ImageViews again in order: tens digit, units digit, then the flag image.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvidor.quadano.R;

public class TemTextView extends LinearLayout {

	/**
	 * The three tables are indexed by digit, so entry n is the image for digit n.
	 */
	private int[] digImage;
	private int[] boydigImage;
	private int[] girldigImage;

	/**
	 * Created once in init and reused on every setTem call instead of being rebuilt.
	 */
	private ImageView mDecadeView;
	private ImageView mIntegerView;
	private ImageView m05ImageView;

	public TemTextView(Context context) {
		super(context);
		init(context);
	}

	public TemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		 digImage = new int[] { 
				R.drawable.d0,R.drawable.d1,
				R.drawable.d2,R.drawable.d3,
				R.drawable.d4,R.drawable.d5,
				R.drawable.d6,R.drawable.d7,
				R.drawable.d8,R.drawable.d9};
		 
		 boydigImage = new int[] { 
				 R.drawable.boy_d0,R.drawable.boy_d1,
				 R.drawable.boy_d2,R.drawable.boy_d3,
				 R.drawable.boy_d4,R.drawable.boy_d5,
				 R.drawable.boy_d6,R.drawable.boy_d7,
				 R.drawable.boy_d8,R.drawable.boy_d9};
		 
		 girldigImage = new int[] { 
				 R.drawable.girl_d0,R.drawable.girl_d1,
				 R.drawable.girl_d2,R.drawable.girl_d3,
				 R.drawable.girl_d4,R.drawable.girl_d5,
				 R.drawable.girl_d6,R.drawable.girl_d7,
				 R.drawable.girl_d8,R.drawable.girl_d9};
		 
		mDecadeView = new ImageView(context);
		mIntegerView = new ImageView(context);

		m05ImageView = new ImageView(context);
	}
	/**
	 * 设置当前显示的数字
	 * 
	 * @param value
	 */
	public void setTem(int value,int set05,int interface_type) {
		// Any exception is caught and ignored; for example, value 100 or -5 gives index 10 or -5,
		// which throws after removeAllViews and leaves the layout empty.
		try{
		removeAllViews();
		// For example, value 26 with set05 1 and type 1 shows d2, d6 and tem0_5; any type other
		// than 1, 2 or 3 leaves the layout empty.
		switch (interface_type) {
		case 1:
			mDecadeView.setImageResource(digImage[value / 10]);
			mIntegerView.setImageResource(digImage[value % 10]);
			addView(mDecadeView);
			addView(mIntegerView);
			if(set05==1){
				m05ImageView.setImageResource(R.drawable.tem0_5);
				addView(m05ImageView);
			}else{
				m05ImageView.setImageResource(R.drawable.tem0_0);
				addView(m05ImageView);
			}
			break;
		case 2:
			mDecadeView.setImageResource(boydigImage[value / 10]);
			mIntegerView.setImageResource(boydigImage[value % 10]);
			addView(mDecadeView);
			addView(mIntegerView);
			if(set05==1){
				m05ImageView.setImageResource(R.drawable.boy_tem0_5);
				addView(m05ImageView);
			}else{
				m05ImageView.setImageResource(R.drawable.boy_tem0_0);
				addView(m05ImageView);
			}
			break;
		case 3:
			mDecadeView.setImageResource(girldigImage[value / 10]);
			mIntegerView.setImageResource(girldigImage[value % 10]);
			addView(mDecadeView);
			addView(mIntegerView);
			if(set05==1){
				m05ImageView.setImageResource(R.drawable.girl_tem0_5);
				addView(m05ImageView);
			}else{
				m05ImageView.setImageResource(R.drawable.girl_tem0_0);
				addView(m05ImageView);
			}
			break;

		default:
			break;
		}
		}catch(Exception e){
		}
	}

}
