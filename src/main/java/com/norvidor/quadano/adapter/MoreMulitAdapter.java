/*
 * Builds the rows of a more-options panel. Labels and the row count come from more_mulit_array,
 * and each row is a recycled TextView with an icon above its text. getView styles four rows from
 * the current AuxInfo: row 0 from hasSleep, rows 1 and 2 from panMode and panType, and row 3 from
 * showDisplyBoard, with interface_type choosing among three color and drawable sets. For the two
 * swing rows the label text is also replaced, and a zero flag is the highlighted state. The
 * display-board row in sets 2 and 3 also reads the application-wide AuxApplaction.mControlDevice.
 * RefreshAuxInfo only swaps the snapshot, so rows on screen update only when the list rebinds
 * them.
 */
package com.norvidor.quadano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MoreMulitAdapter extends BaseAdapter {

	
	private LayoutInflater mInflater;
	private String[] moreArray;
	/**
	 * Read on every bind and must be non-null before the first row is drawn.
	 */
	private AuxInfo mAuxInfo;
	private List<BLDataPassthroughPeriodTaskInfo> list;
	private Context context;
	/**
	 * Selects one of three styling branches; any other value leaves each row's color and icon
	 * untouched and keeps the array label.
	 */
	private int interface_type;


	public int getInterface_type() {
		return interface_type;
	}

	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	/**
	 * Labels are loaded once here, so the row count is then fixed.
	 */
	public MoreMulitAdapter(Context context, AuxInfo auxInfo, int interface_type){

		this.context=context;
		mInflater = LayoutInflater.from(context);
		mAuxInfo = auxInfo;
		moreArray = context.getResources().getStringArray(R.array.more_mulit_array);
		this.list = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
		this.interface_type = interface_type;

	}

	/**
	 * Replaces the snapshot only; no observer is notified, so the caller has to ask for a redraw.
	 */
	public void RefreshAuxInfo(AuxInfo auxInfo) {
		this.mAuxInfo=auxInfo;
	}

	@Override
	public int getCount() {
		return moreArray.length;
	}


	/**
	 * Returns the row index rather than a label. Rows 1 and 2 can display text different from
	 * their array entry, so the index, not the text, identifies the row.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's TextView, so findViewById runs once per inflated row.
	 */
	class ViewHolder{
		TextView itemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a new row is inflated and its holder is stored as the tag;
		// otherwise the holder is read back from the recycled view.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
			viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The array label acts as a default, and rows 1 and 2 overwrite it for interface_type 1–3.
		// Because every bind resets the text here first, a recycled row never keeps another row's
		// swing text.
		viewHolder.itemView.setText(moreArray[position]);

		switch (position) {
			case 0:
				// Any non-zero hasSleep counts as on. Branches 2 and 3 use the same drawables and
				// differ only in highlight color.
				switch (interface_type) {
					case 1:
						if(mAuxInfo.hasSleep != 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_white, 0, 0);
						}
						break;
					case 2:
						if(mAuxInfo.hasSleep != 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_pressed, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_white, 0, 0);
						}
						break;
					case 3:
						if(mAuxInfo.hasSleep != 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_pressed, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_white, 0, 0);
						}
						break;

					default:
						break;
				}
				break;
			case 1:
				// The test is inverted: panMode 0 is the highlighted flap state. Example with
				// interface_type 2: panMode 0 shows pan_up_down_flap in color_blue with
				// boy_wind_swinging_valid_left_right_pressed, while panMode 1 shows
				// pan_up_down_fix in white with common_wind_swinging_valid_white.
				switch (interface_type) {
					case 1:
						if (mAuxInfo.panMode != 0) {
							viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_white, 0, 0);
						} else {
							viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
						}
						break;
					case 2:
						if (mAuxInfo.panMode != 0) {
							viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white, 0, 0);
						} else {
							viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_wind_swinging_valid_left_right_pressed, 0, 0);
						}
						break;
					case 3:
						if (mAuxInfo.panMode != 0) {
							viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white, 0, 0);
						} else {
							viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_wind_swinging_valid_left_right_pressed, 0, 0);
						}
						break;

					default:
						break;
				}
				break;
			case 2:
				// Same pattern as row 1 but keyed on panType. It reuses row 1's drawables in every
				// branch, so the two swing rows differ only in their labels.
				switch (interface_type) {
					case 1:
						if (mAuxInfo.panType != 0) {
							viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_white, 0, 0);
						} else {
							viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
						}
						break;
					case 2:
						if (mAuxInfo.panType != 0) {
							viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white, 0, 0);
						} else {
							viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_wind_swinging_valid_left_right_pressed, 0, 0);
						}
						break;
					case 3:
						if (mAuxInfo.panType != 0) {
							viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white, 0, 0);
						} else {
							viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_wind_swinging_valid_left_right_pressed, 0, 0);
						}
						break;

					default:
						break;
				}
				break;
			case 3:
				switch (interface_type) {
					case 1:
						if(mAuxInfo.showDisplyBoard != 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid_white, 0, 0);
						}
						break;
					case 2:
						if(mAuxInfo.showDisplyBoard != 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							// The && short-circuits, so the global device and its getAcInfo()
							// result are read only when displyBoardMode is 1, and both must then
							// be non-null. If either test fails, for example displyBoardMode 0 or
							// acChild 0, common_show_valid_manual is shown instead of
							// common_show_valid.
							if (mAuxInfo.displyBoardMode == 1 &&
									AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
								viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid, 0, 0);
							}else {
								viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid_manual, 0, 0);
							}
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_invalid_white, 0, 0);
						}
						break;
					case 3:
						// Repeats branch 2's icon choice, with text_color_pink as the highlight
						// color.
						if(mAuxInfo.showDisplyBoard != 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							if (mAuxInfo.displyBoardMode == 1 &&
									AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
								viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid, 0, 0);
							}else {
								viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid_manual, 0, 0);
							}

						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_invalid_white, 0, 0);
						}
						break;

					default:
						break;
				}
				break;

			// Positions past 3 get only their array label; this branch is reached only if the
			// array has more than four entries.
			default:
				break;
		}
		return convertView;
	}

}
