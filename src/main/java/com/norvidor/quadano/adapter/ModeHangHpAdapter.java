/*
 * Feeds a list or grid of mode choices, with one text row per entry of the mode_hang_hp_array
 * string resource, and marks the row whose mode code matches the mode field of the held AuxInfo.
 * The host builds it with a Context, an AuxInfo and an interface_type, and the widget then calls
 * getCount and getView. getView reads mAuxInfo and interface_type on every call, so both act as
 * state shared by all rows. After RefreshAuxInfo or setInterface_type, the caller has to call
 * notifyDataSetChanged so that visible rows are rebound with the new values. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.norvidor.quadano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.quadano.R;
import com.norvidor.blauxparse.AuxInfo;

public class ModeHangHpAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Row labels, loaded once in the constructor; its length alone decides how many rows exist,
	 * whatever positions getView styles.
	 */
	private String[] moreArray;
	
	/**
	 * Source of the mode value compared in getView; only the constructor and RefreshAuxInfo assign
	 * it. It must be non-null whenever a row at positions 0 to 4 is bound with interface_type 1, 2
	 * or 3, because mode is read there.
	 */
	private AuxInfo mAuxInfo;
	/**
	 * Picks one of three icon and highlight-color sets (1, 2 or 3); any other value leaves color
	 * and icon untouched on bound rows.
	 */
	private int interface_type;
	
	public int getInterface_type() {
		return interface_type;
	}
	/**
	 * Changing this alone redraws nothing; visible rows keep the old theme until the adapter is
	 * notified.
	 */
	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	public ModeHangHpAdapter(Context context,AuxInfo mAuxInfo, int interface_type) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// The array is read only here, so labels are fixed for the life of this adapter.
		this.moreArray = context.getResources().getStringArray(R.array.mode_hang_hp_array);
		this.mAuxInfo = mAuxInfo;
		this.interface_type = interface_type;
	}

	@Override
	public int getCount() {
		return moreArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the label, so callers get an Integer back, not a
		// String.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means the widget has no recycled row, so a new one is inflated and
		// its TextView is looked up once and cached in the tag. A reused row returns the cached
		// holder without another findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.alert_more_item_layout,
					null);
			viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Text is reset on every bind because a recycled view may still show another position's
		// label.
		viewHolder.itemView.setText(moreArray[position]);
		
		// Highlight the item matching the current mode; interface_type selects the icon theme
		switch(position){
			// Each case maps one row to the mode code it stands for: row 0 to 1, row 1 to 4, row 2
			// to 2, row 3 to 6, row 4 to 0. Rows past 4 get text only and keep whatever styling
			// the reused view had.
			case 0:
				switch (interface_type) {
				case 1:
					// Both branches set color and icon, so a recycled view that was highlighted
					// for another row is reset to white when it does not match.
					if(mAuxInfo.mode == 1){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid_white, 0, 0);
					}
					break;
				case 2:
					if(mAuxInfo.mode == 1){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_cool_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_cool_valid2_white, 0, 0);
					}
					break;
				case 3:
					if(mAuxInfo.mode == 1){
						// Theme 3 highlights in pink where themes 1 and 2 use blue; the icon is
						// the same as in theme 2.
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_cool_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_cool_valid2_white, 0, 0);
					}
					break;
				}
				break;
			case 1:
				switch (interface_type) {
				case 1:
					// Example: with mode 4 and interface_type 2, this row gets blue text and
					// common_heat_valid2, while rows 0, 2, 3 and 4 all fall to their white
					// branches, so exactly one row is marked.
					if(mAuxInfo.mode == 4){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid_white, 0, 0);
					}
					break;
				case 2:
					if(mAuxInfo.mode == 4){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_heat_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_heat_valid_white, 0, 0);
					}
					break;
				case 3:
					if(mAuxInfo.mode == 4){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_heat_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_heat_valid_white, 0, 0);
					}
					break;
				}
				break;
			case 2:		
				switch (interface_type) {
				case 1:
					if(mAuxInfo.mode == 2){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid_white, 0, 0);
					}
					break;
				case 2:
					if(mAuxInfo.mode == 2){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_dehumidification_valid, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_dehumidification_valid_white, 0, 0);
					}
					break;
				case 3:
					if(mAuxInfo.mode == 2){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_dehumidification_valid, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_dehumidification_valid_white, 0, 0);
					}
					break;
				}
				break;
			case 3:
				switch (interface_type) {
				case 1:
					if(mAuxInfo.mode == 6){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid_white, 0, 0);
					}
					break;
				case 2:
					if(mAuxInfo.mode == 6){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						// Theme 2 uses its own selected icon for this row, unlike rows 0 to 2,
						// while the unselected icon still comes from the common set.
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_ventilation_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_ventilation_valid_white, 0, 0);
					}
					break;
				case 3:
					if(mAuxInfo.mode == 6){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
						// Theme 3 also has a selected icon of its own for this row and the next,
						// instead of sharing theme 2's.
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_ventilation_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_ventilation_valid_white, 0, 0);
					}
					break;
				}
				break;
			case 4:
				switch (interface_type) {
				case 1:
					// A mode value other than 0, 1, 2, 4 and 6 matches no row, so every row is
					// drawn in white.
					if(mAuxInfo.mode == 0){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_valid_white, 0, 0);
					}
					break;
				case 2:
					if(mAuxInfo.mode == 0){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_auto_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_auto_valid_white, 0, 0);
					}
					break;
				case 3:
					if(mAuxInfo.mode == 0){
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_auto_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_auto_valid_white, 0, 0);
					}
					break;
				}
				break;
		}
		
		return convertView;
	}
	
	/**
	 * Only swaps the reference; no row changes until notifyDataSetChanged runs on this adapter.
	 */
	public void RefreshAuxInfo(AuxInfo newAuxInfo){
		this.mAuxInfo = newAuxInfo;
		
	}

	/**
	 * Caches the row's TextView so that rebinding avoids a view lookup; there is one instance per
	 * inflated view.
	 */
	class ViewHolder {
		TextView itemView;
	}



}
