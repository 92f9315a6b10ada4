/*
 * Builds the rows of a mode picker. The row count and labels come from the string array
 * mode_hang_hp_array, and each row is a recycled TextView with an icon drawn above its text. When
 * a row is drawn, getView compares the current AuxInfo's mode with the mode number tied to that
 * row, then shows the row highlighted or in white, with the color and drawable set chosen by
 * interface_type. The AuxInfo snapshot and interface_type are shared state read on every bind.
 * RefreshAuxInfo and setInterface_type only replace them, so rows already on screen change only
 * when the list asks for views again, as after notifyDataSetChanged.
 */
package com.norvidor.quadano.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.quadano.R;
import com.norvidor.blauxparse.AuxInfo;

/**
 * Resources.getColor(int) is deprecated on newer Android releases and is called for every styled
 * row, so the warning is silenced for the whole class.
 */
@SuppressWarnings("deprecation")
public class ModeMulitAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused to inflate every new row.
	 */
	private LayoutInflater mInflater;
	/**
	 * Labels in display order; its length is the row count, so getView never receives a position
	 * past its end.
	 */
	private String[] moreArray;
	/**
	 * Read on every getView; it must be non-null before the first row is drawn, because each
	 * styled row reads its mode field.
	 */
	private AuxInfo mAuxInfo;
	private Context context;
	/**
	 * Selects the styling branch. Only 1, 2 and 3 have branches; any other value skips all color
	 * and icon changes.
	 */
	private int interface_type;


	public int getInterface_type() {
		return interface_type;
	}

	/**
	 * Affects only rows bound after the call; rows already shown keep their look until they are
	 * bound again.
	 */
	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	/**
	 * The label array is read once here, so the row count stays fixed for the adapter's lifetime.
	 */
	public ModeMulitAdapter(Context context, AuxInfo auxInfo, int interface_type){
		this.context=context;
		mInflater = LayoutInflater.from(context);
		moreArray = context.getResources().getStringArray(R.array.mode_hang_hp_array);
		this.mAuxInfo = auxInfo;
		this.interface_type = interface_type;
	}


	@Override
	public int getCount() {
		return moreArray.length;
	}


	/**
	 * Returns the row index boxed as an Integer, not the label, so click handlers must map the
	 * index back to a mode themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}


	/**
	 * Ids equal positions, which stay stable because the set of rows never changes after
	 * construction.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's TextView, so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder{
		TextView itemView;
	}

	/**
	 * Inflating with a null root, which the lint suppression covers, means the layout's own root
	 * layout params are not applied.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder is stored as the tag; otherwise the holder set here earlier is read back.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
			viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind because a recycled view still carries the previous row's label.
		viewHolder.itemView.setText(moreArray[position]);

		// Rows: 0 cool (mode 1), 1 heat (mode 4), 2 dehumidify (mode 2), 3 ventilation (mode 6), 4 auto (mode 0)
		switch (position) {
			case 0:
				// Each inner case sets both color and icon in both branches, so a recycled row
				// does not keep a stale highlight. If interface_type is outside 1–3, nothing is
				// set and the row keeps the color and icon it already had, either from the layout
				// or from the row it was recycled from. Example: mode 1 with interface_type 2
				// gives row 0 color_blue and common_cool_valid2.
				switch (interface_type) {

					case 1:
						if(mAuxInfo.mode == 1){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid_white, 0, 0);
						}
						break;
					case 2:
						if(mAuxInfo.mode == 1){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_cool_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_cool_valid2_white, 0, 0);
						}
						break;
					// In rows 0–2, branch 3 highlights with text_color_pink instead of color_blue
					// but reuses branch 2's drawables.
					case 3:
						if(mAuxInfo.mode == 1){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_cool_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_cool_valid2_white, 0, 0);
						}
						break;

					default:
						break;
				}
				break;
			case 1:
				switch (interface_type) {
					case 1:
						if(mAuxInfo.mode == 4){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid_white, 0, 0);
						}
						break;
					case 2:
						if(mAuxInfo.mode == 4){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_heat_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_heat_valid_white, 0, 0);
						}
						break;
					case 3:
						if(mAuxInfo.mode == 4){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_heat_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_heat_valid_white, 0, 0);
						}
						break;

					default:
						break;
				}
				break;
			case 2:
				switch (interface_type) {
					case 1:
						if(mAuxInfo.mode == 2){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid_white, 0, 0);
						}
						break;
					case 2:
						if(mAuxInfo.mode == 2){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_dehumidification_valid, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_dehumidification_valid_white, 0, 0);
						}
						break;
					case 3:
						if(mAuxInfo.mode == 2){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_dehumidification_valid, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_dehumidification_valid_white, 0, 0);
						}
						break;

					default:
						break;
				}
				break;
			case 3:
				// Here branches 2 and 3 differ in the highlighted icon (boy_ versus girl_
				// drawables) but share common_ventilation_valid_white for the unselected state.
				switch (interface_type) {
					case 1:
						if(mAuxInfo.mode == 6){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid_white, 0, 0);
						}
						break;
					case 2:
						if(mAuxInfo.mode == 6){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_ventilation_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_ventilation_valid_white, 0, 0);
						}
						break;
					case 3:
						if(mAuxInfo.mode == 6){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_ventilation_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_ventilation_valid_white, 0, 0);
						}
						break;

					default:
						break;
				}
				break;
			case 4:
				// Trace: with mode 0 and interface_type 3, row 4 gets text_color_pink and
				// girl_auto_valid2. Rows 0–3 all show their white icons, since none of 1, 4, 2 or
				// 6 equals 0.
				switch (interface_type) {
					case 1:
						if(mAuxInfo.mode == 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_valid_white, 0, 0);
						}
						break;
					case 2:
						if(mAuxInfo.mode == 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_auto_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_auto_valid_white, 0, 0);
						}
						break;
					case 3:
						if(mAuxInfo.mode == 0){
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_auto_valid2, 0, 0);
						}else {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_auto_valid_white, 0, 0);
						}
						break;

					default:
						break;
				}
				break;

			// Positions past 4 get only their label; this branch is reached only if the string
			// array has more than five entries.
			default:
				break;
		}
		return convertView;
	}

	/**
	 * Replaces the snapshot without notifying observers, so the caller has to request a redraw for
	 * the highlight to move.
	 */
	public void RefreshAuxInfo(AuxInfo auxInfo) {
		this.mAuxInfo = auxInfo;
	}


}
