/*
 * Provides the rows of a mode picker from the mode_hang_kf_array string resource and highlights
 * the row whose mode code equals the mode field of the held AuxInfo, in the theme chosen by
 * interface_type. getView consults mAuxInfo and interface_type on each bind. A caller that changes
 * either through RefreshAuxInfo or setInterface_type must then call notifyDataSetChanged. Only
 * four positions are styled and no row is tied to mode 4, so with that mode no row is marked.
 * Views are recycled with a ViewHolder held in the tag.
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

public class ModeHangKfAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Labels read once at construction; getCount returns their count, while getView styles only
	 * positions 0 to 3.
	 */
	private String[] moreArray;
	
	/**
	 * Must be non-null before positions 0 to 3 are bound with a theme of 1, 2 or 3, because its
	 * mode field is read there.
	 */
	private AuxInfo mAuxInfo;
	/**
	 * Theme selector; values other than 1, 2 and 3 skip all styling and leave a recycled row's
	 * previous color and icon.
	 */
	private int interface_type;
	
	public int getInterface_type() {
		return interface_type;
	}
	/**
	 * Takes effect only on rows bound afterwards.
	 */
	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	public ModeHangKfAdapter(Context context,AuxInfo mAuxInfo, int interface_type) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.moreArray = context.getResources().getStringArray(R.array.mode_hang_kf_array);
		this.mAuxInfo = mAuxInfo;
		this.interface_type = interface_type;
	}

	@Override
	public int getCount() {
		return moreArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position as an Integer instead of the label string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The first use of a row inflates the item layout and stores its TextView in a holder tag;
		// later reuse reads the holder back instead of searching the view tree.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.alert_more_item_layout,
					null);
			viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The label is reassigned on each bind because the reused view may carry another
		// position's text.
		viewHolder.itemView.setText(moreArray[position]);
		
		// Highlight the item matching the current mode; interface_type selects the icon theme
		switch(position){
			// Row-to-mode mapping here: row 0 to 1, row 1 to 2, row 2 to 6, row 3 to 0. A row at
			// position 4 or later would get text only.
			case 0:
				switch (interface_type) {
				case 1:
					// The else branch is needed as well: without the white reset, a reused row
					// highlighted earlier would stay marked.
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
					// Example: mode 2 with interface_type 1 gives this row blue text and
					// dehumidification_valid2, while rows 0, 2 and 3 take their white branches.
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
			case 2:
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
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_ventilation_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_ventilation_valid_white, 0, 0);
					}
					break;
				case 3:
					if(mAuxInfo.mode == 6){
						// Theme 3 marks the selection in pink and, for this row and row 3, uses
						// its own selected icon rather than theme 2's.
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_ventilation_valid2, 0, 0);
					}else{
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_ventilation_valid_white, 0, 0);
					}
					break;
				}
				break;
			case 3:
				switch (interface_type) {
				case 1:
					// With a mode of 4, or any value other than 0, 1, 2 and 6, all four rows are
					// drawn unselected.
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
	 * Replaces the reference only; call notifyDataSetChanged afterward so the highlight follows
	 * the new mode.
	 */
	public void RefreshAuxInfo(AuxInfo newAuxInfo){
		this.mAuxInfo = newAuxInfo;
		
	}

	/**
	 * Holds the row's TextView so that getView sets text and style without a lookup on each bind.
	 */
	class ViewHolder {
		TextView itemView;
	}



}
