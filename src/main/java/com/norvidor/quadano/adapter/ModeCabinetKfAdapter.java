/*
 * Builds the rows of a three-entry mode list from the mode_cabinet_kf_array string resource, one
 * TextView per row. getView highlights a row and sets its top icon when that row's fixed mode
 * value equals the mode field of the held AuxInfo. interface_type chooses the icon set and
 * highlight color. RefreshAuxInfo and setInterface_type only replace stored values, and the new
 * state appears once getView runs again.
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

public class ModeCabinetKfAdapter extends BaseAdapter{
    
    /**
     * Made once from the constructor's Context and reused for every row that has to be inflated.
     */
    private LayoutInflater mInflater;
    /**
     * Row labels in resource order. Its length sets getCount, and getView styles only positions 0
     * to 2.
     */
    private String[] moreArray;
    private Context context;
    /**
     * Dereferenced in getView for styled rows, so it must not be null when interface_type is 1 to
     * 3.
     */
    private AuxInfo    mAuxInfo;
    /**
     * 1 and 2 highlight in color_blue and 3 in text_color_pink; other values leave color and icon
     * as they were.
     */
    private int  interface_type;
    
    public int getInterface_type() {
		return interface_type;
	}

	/**
	 * Does not refresh rows already drawn; they change only when getView runs for them again.
	 */
	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	/**
	 * The labels are read once here, so the row count cannot change later. getInfo is held as a
	 * reference, so edits to its mode field are seen on the next getView.
	 */
	public ModeCabinetKfAdapter(Context context, AuxInfo getInfo, int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        moreArray = context.getResources().getStringArray(R.array.mode_cabinet_kf_array);
        mAuxInfo = getInfo;
        interface_type = type;
    }

    @Override
    public int getCount() {
        return moreArray.length;
    }

    /**
     * The item is the boxed position, not the label string.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only for a null convertView, and the holder in the tag saves the
        // findViewById lookup on recycled rows.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
            viewHolder.itemView = (TextView)convertView.findViewById(R.id.item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The label is always applied, even for positions the switch below does not style.
        viewHolder.itemView.setText(moreArray[position]);
        // Highlight the item matching the current mode; the icon set depends on interface_type
        switch (position) {
			// Row 0 is active for mode 1. With interface_type 1 and mode 1 it gets color_blue and
			// cool_valid2; any other mode gives white and cool_valid_white.
			case 0:
				switch (interface_type) {
					case 1:
						if (mAuxInfo.mode == 1) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.cool_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.cool_valid_white,0,0);
						}
						break;
					case 2:
						if (mAuxInfo.mode == 1) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_cool_valid2,0,0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_cool_valid2_white,0,0);
						}
						break;
					case 3:
						if (mAuxInfo.mode == 1) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_cool_valid2,0,0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_cool_valid2_white,0,0);
						}
						break;
				}
				break;
			// Row 1 is active for mode 2; this list has no row for mode 4.
			case 1:
				switch (interface_type) {
					case 1:
						if (mAuxInfo.mode == 2) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.dehumidification_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.dehumidification_valid_white,0,0);
						}
						break;
					case 2:
						if (mAuxInfo.mode == 2) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_dehumidification_valid,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_dehumidification_valid_white,0,0);
						}
						break;
					case 3:
						if (mAuxInfo.mode == 2) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_dehumidification_valid,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_dehumidification_valid_white,0,0);
						}
						break;
				}
				break;
			// Row 2 is active for mode 6. Types 2 and 3 differ in the active icon but share the
			// inactive one.
			case 2:
				switch (interface_type) {
					case 1:
						if (mAuxInfo.mode == 6) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ventilation_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ventilation_valid_white,0,0);
						}
						break;
					case 2:
						if (mAuxInfo.mode == 6) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.boy_ventilation_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_ventilation_valid_white,0,0);
						}
						break;
					case 3:
						if (mAuxInfo.mode == 6) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.girl_ventilation_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_ventilation_valid_white,0,0);
						}
						break;
				}
				break;	
		}
      
        // A recycled view is restyled only for positions 0 to 2 with interface_type 1 to 3; for
        // anything else it keeps the color and icon from its previous row.
        return convertView;
    }
    
    /**
     * Replaces the reference only; the list shows the new mode after getView is called again, for
     * example after notifyDataSetChanged.
     */
    public void RefreshAuxInfo(AuxInfo Info){
        mAuxInfo = Info;
    }

    /**
     * Kept in each row's tag; being non-static, it also holds a reference to the adapter instance.
     */
    class ViewHolder {
        TextView itemView;
    }

}
