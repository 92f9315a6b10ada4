/*
 * Builds the rows of a mode-choice list from the mode_cabinet_hp_array string resource, one
 * TextView row per entry. getView colors each row and sets its top icon by comparing that row's
 * fixed mode value with the mode field of the held AuxInfo. interface_type picks which icon set
 * and highlight color apply. The owner supplies the AuxInfo and type in the constructor and can
 * replace them through RefreshAuxInfo or setInterface_type. Neither call redraws anything, so a
 * row shows the new state only the next time getView runs for it.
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

public class ModeCabinetHpAdapter extends BaseAdapter{
    
    /**
     * Created once from the constructor's Context and reused for every row that getView has to
     * inflate.
     */
    private LayoutInflater mInflater;
    /**
     * Labels in resource order. Its length is the row count and position indexes it directly, so
     * positions 0 to 3 line up with the four cases in getView.
     */
    private String[] moreArray;
    private Context context;
    /**
     * Read on every getView for positions 0 to 3 when interface_type is 1 to 3, so it must be
     * non-null by then or reading mode throws NullPointerException.
     */
    private AuxInfo  mAuxInfo;
    /**
     * Values 1 and 2 highlight the active row in color_blue and 3 in text_color_pink, each with
     * its own icons; any other value skips all styling.
     */
    private int  interface_type;
    
    public int getInterface_type() {
		return interface_type;
	}

	/**
	 * Only stores the value; rows already on screen keep their old icons until getView is called
	 * for them again.
	 */
	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	/**
	 * The labels are loaded here, so the row count is fixed for the adapter's lifetime. getInfo is
	 * kept as a reference, so later changes to its mode field show up on the next getView.
	 */
	public ModeCabinetHpAdapter(Context context, AuxInfo getInfo, int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        moreArray = context.getResources().getStringArray(R.array.mode_cabinet_hp_array);
        mAuxInfo = getInfo;
        interface_type = type;
    }

    @Override
    public int getCount() {
        return moreArray.length;
    }

    /**
     * Returns the position boxed as an Integer rather than the label; a caller that needs the text
     * has to look it up in the string array.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Ids equal positions and stay stable because the label array never changes after
     * construction.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and its TextView is cached in
        // the view's tag so recycled rows skip findViewById.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
            viewHolder.itemView = (TextView)convertView.findViewById(R.id.item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The label is set before the switch, so every row shows its text even when no styling
        // case below matches.
        viewHolder.itemView.setText(moreArray[position]);
        // Highlight the item matching the current mode; the icon set depends on interface_type
        switch (position) {
			// Row 0 is active when mode is 1. For example, with interface_type 3 and mode 1 the
			// text turns text_color_pink with common_cool_valid2, while with mode 4 it is white
			// with common_cool_valid2_white.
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
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_cool_valid2_white,0,0);
						}
						break;
					case 3:
						if (mAuxInfo.mode == 1) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_cool_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_cool_valid2_white,0,0);
						}
						break;
				}
				break;
			// Row 1 is active for mode 4, not 2, so the row order does not follow the numeric mode
			// values.
			case 1:
				switch (interface_type) {
					case 1:
						if (mAuxInfo.mode == 4) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.heat_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.heat_valid_white,0,0);
						}
						break;
					case 2:
						if (mAuxInfo.mode == 4) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_heat_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_heat_valid_white,0,0);
						}
						break;
					case 3:
						if (mAuxInfo.mode == 4) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_heat_valid2,0,0);
						}else{
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_heat_valid_white,0,0);
						}
						break;
				}
				break;
			// Row 2 is active for mode 2, the value that row 1 does not use.
			case 2:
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
			// Row 3 is active for mode 6. Types 2 and 3 use different active icons here but share
			// common_ventilation_valid_white when inactive.
			case 3:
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
      
        // Each matched branch sets both the color and the icon, so a recycled view is fully
        // restyled only for positions 0 to 3 with interface_type 1 to 3; otherwise it keeps the
        // styling of the row it showed before.
        return convertView;
    }
    
    /**
     * Only swaps the reference; rows on screen keep their styling until the list calls getView
     * again, for example after notifyDataSetChanged on this adapter.
     */
    public void RefreshAuxInfo(AuxInfo Info){
        mAuxInfo = Info;
    }

    /**
     * Stored as each row view's tag; as a non-static inner class, each holder also keeps a
     * reference to its adapter.
     */
    class ViewHolder {
        TextView itemView;
    }

}
