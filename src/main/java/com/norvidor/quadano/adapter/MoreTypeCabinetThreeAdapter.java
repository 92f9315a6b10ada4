/*
 * Fills a list of option rows, each a label from a string-array resource whose text color and top
 * icon reflect the current AuxInfo flags under one of three themes picked by interface_type. The
 * constructor loads the labels once, and getCount follows their number. getView recycles row views
 * through a ViewHolder, sets the label, remaps the position for devices whose acModel is 0, and
 * then switches on that slot to choose a color and drawable. State comes from the AuxInfo held
 * here, swapped through RefreshAuxInfo, and from the static AuxApplaction.mControlDevice, read for
 * acModel, acChild and the period task list. Changing either the AuxInfo or the theme redraws
 * nothing by itself; new values show only when getView next runs for a row.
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

/**
 * Holds no item data of its own: each row is an indexed slot whose look is computed fresh in
 * getView.
 */
public class MoreTypeCabinetThreeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Row labels; their length is the row count, so the acModel remap in getView never adds or
	 * removes a row.
	 */
	private String[] moreArray;
	private LayoutInflater mInflater;
	/**
	 * State whose fields pick each row's highlight. Most slots read it directly, so it must be
	 * non-null before the list first draws.
	 */
	private AuxInfo mAuxInfo;
	/**
	 * Scratch buffer for slot 6 only, refilled on each bind of that row rather than holding
	 * adapter data.
	 */
	private List<BLDataPassthroughPeriodTaskInfo> list;

	public int getInterface_type() {
		return interface_type;
	}

	/**
	 * The new theme applies to a row only the next time getView binds it.
	 */
	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	/**
	 * Theme selector: 1 uses blue highlights with plain drawables, 2 blue with common_ and boy_
	 * drawables, 3 pink with common_ and girl_ drawables.
	 */
	private int interface_type;

	/**
	 * arrayid must name a string-array resource, and interface_type is expected to be 1, 2 or 3
	 * for the per-slot styling.
	 */
	public MoreTypeCabinetThreeAdapter(Context context, AuxInfo mAuxInfo,
			int interface_type, int arrayid) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mAuxInfo = mAuxInfo;
		// Read once here, so the row count is fixed for the adapter's lifetime.
		moreArray = context.getResources().getStringArray(arrayid);
		list = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
		this.interface_type = interface_type;
	}

	/**
	 * Rows already on screen keep their old look until the list rebinds them, for example after
	 * notifyDataSetChanged.
	 */
	public void RefreshAuxInfo(AuxInfo mAuxInfo) {
		this.mAuxInfo = mAuxInfo;
	}

	@Override
	public int getCount() {
		return moreArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not a label or state, so callers take
		// meaning from the index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are recycled, so every branch must set both the text color and the top drawable. A
	 * branch that sets neither leaves the row styled as whatever it showed before. This happens
	 * when interface_type is not 1, 2 or 3.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when the list has none to recycle. The holder is attached with
		// setTag so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null root, so no parent layout params are applied at inflate time.
			convertView = mInflater.inflate(R.layout.alert_more_item_layout,
					null);
			viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row still carries the text, color and icon of its last position, which is
			// why each styled branch below rewrites them.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The label comes from the unshifted position, before the acModel remap. For acModel 0 the
		// string array must therefore already omit the slot-2 label. Setting the text here on each
		// bind also undoes any text that slots 4 or 5 wrote into a recycled row.
		viewHolder.itemView.setText(moreArray[position]);

		// models with acModel 0 have no item for slot 2, so later positions shift by one
		if (AuxApplaction.mControlDevice.getAcInfo().acModel == 0) {
			// Example with acModel 0: positions 0 and 1 keep their slots, position 2 is styled as
			// slot 3 (hasSleep), and position 9 as slot 10 (sleepMode).
			if (position > 1) {
				position++;
			}
		}
		// interface_type 3 uses the pink text color
		switch (position) {
		// Slots 0 to 3 share one rule. A has-flag of 0 gives white text and the white icon, and
		// any nonzero value gives the theme's highlight color and pressed icon; themes 2 and 3
		// differ only in color.
		case 0:
			switch (interface_type) {
			case 1:
				if (mAuxInfo.hasHealth == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.healthy_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.healthy_valid_pressed, 0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.hasHealth == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_health_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_health_valid_pressed, 0,
									0);
				}
				break;
			case 3:
				if (mAuxInfo.hasHealth == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_health_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_health_valid_pressed, 0,
									0);
				}
				break;
			}
			break;
		// Same rule as slot 0, driven by hasEco.
		case 1:
			switch (interface_type) {
			case 1:
				if (mAuxInfo.hasEco == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.eco_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.eco_valid_pressed, 0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.hasEco == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_eco_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_eco_valid_pressed, 0, 0);
				}
				break;

			case 3:
				if (mAuxInfo.hasEco == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_eco_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_eco_valid_pressed, 0,
									0);
				}
				break;
			}
			break;
		// Same rule as slot 0, driven by hasElectHeat.
		case 2:
			switch (interface_type) {
			case 1:
				if (mAuxInfo.hasElectHeat == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.electric_heating_valid_white, 0,
									0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.electric_heating_valid_pressed,
									0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.hasElectHeat == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_electric_heating_valid_white,
									0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_electric_heating_valid_pressed,
									0, 0);
				}
				break;
			case 3:
				if (mAuxInfo.hasElectHeat == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_electric_heating_valid_white,
									0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_electric_heating_valid_pressed,
									0, 0);
				}
				break;
			}
			break;
		// Same rule as slot 0, driven by hasSleep.
		case 3:
			switch (interface_type) {
			case 1:
				if (mAuxInfo.hasSleep == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.sleep_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.sleep_valid_pressed, 0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.hasSleep == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_sleep_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_sleep_valid_pressed, 0, 0);
				}
				break;
			case 3:
				if (mAuxInfo.hasSleep == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_sleep_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_sleep_valid_pressed, 0,
									0);

				}
				break;
			}
			break;

		// Slots 4 and 5 also replace the array label with a fix or flap string, so the shown text
		// follows the swing state.
		case 4:
			switch (interface_type) {
			case 1:
				// Any panMode other than 0 and 6 counts as fixed and shows the fix label in white.
				// Only 0 or 6 shows the flap label highlighted; for example, panMode 3 gives fix
				// and white.
				if (mAuxInfo.panMode != 0 && mAuxInfo.panMode != 6) {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_up_down_fix));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.wind_swinging_valid_white, 0, 0);
				} else {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_up_down_flap));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.wind_swinging_valid_pressed, 0,
									0);
				}
				break;
			case 2:
				if (mAuxInfo.panMode != 0 && mAuxInfo.panMode != 6) {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_up_down_fix));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_wind_swinging_valid_white,
									0, 0);
				} else {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_up_down_flap));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.boy_wind_swinging_valid_left_right_pressed,
									0, 0);
				}
				break;
			case 3:
				if (mAuxInfo.panMode != 0 && mAuxInfo.panMode != 6) {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_up_down_fix));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_wind_swinging_valid_white,
									0, 0);
				} else {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_up_down_flap));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.girl_wind_swinging_valid_left_right_pressed,
									0, 0);
				}
				break;
			}
			break;
		case 5:
			switch (interface_type) {
			case 1:
				// Opposite sense to slot 4: panType 0 is the active case, showing the flap label
				// highlighted, and any other value shows the fix label in white.
				if (mAuxInfo.panType == 0) {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_left_right_flap));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.wind_swinging_valid_pressed, 0,
									0);
				} else {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_left_right_fix));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.wind_swinging_valid_white, 0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.panType == 0) {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_left_right_flap));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.boy_wind_swinging_valid_left_right_pressed,
									0, 0);
				} else {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_left_right_fix));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_wind_swinging_valid_white,
									0, 0);
				}
				break;
			case 3:
				if (mAuxInfo.panType == 0) {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_left_right_flap));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.girl_wind_swinging_valid_left_right_pressed,
									0, 0);
				} else {
					viewHolder.itemView.setText(context
							.getString(R.string.pan_left_right_fix));
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_wind_swinging_valid_white,
									0, 0);
				}
				break;
			}

			break;
		// The timer slot is lit when at least one period task is enabled, and its white state does
		// not depend on the theme.
		case 6:
			// Without a control device the row shows the white idle timer, the same look as an
			// empty task list.
			if (AuxApplaction.mControlDevice != null) {

				// Cleared on each bind so that tasks from an earlier bind are not counted twice.
				list.clear();
				// A NullPointerException from the call, or from addAll when the result is null, is
				// swallowed and leaves the list empty.
				try {
					list.addAll(AuxApplaction.mControlDevice.getPeriodTaskList());
				} catch (NullPointerException e) {
				}
				// An empty list goes straight to the idle look; the loop below then runs zero
				// times.
				if (list.isEmpty()) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.btn_timer_nomal_white, 0, 0);
				}
				// Scans for the first enabled task. For tasks [off, on, off], i=0 changes nothing
				// and i=1 highlights the row and stops the scan, so the third task is never read.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isEnable) {
						// Only this slot has a default branch: theme 3 gets pink, and 1, 2 or any
						// other value gets blue. Both use the same timer drawable.
						switch (interface_type) {
						case 3:
							viewHolder.itemView.setTextColor(context
									.getResources().getColor(
											R.color.text_color_pink));
							viewHolder.itemView
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.btn_timer_blue, 0, 0);
							break;
						default:
							viewHolder.itemView.setTextColor(context
									.getResources().getColor(
											R.color.color_blue));
							viewHolder.itemView
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.btn_timer_blue, 0, 0);
							break;
						}

						// Leaves the task loop, not the slot switch; the slot's own break follows
						// after the loop.
						break;
					} else {
						// The idle look is set only on reaching the last index with nothing
						// enabled. Disabled tasks before it change nothing, so a list of all
						// disabled tasks ends white.
						if (i == list.size() - 1) {
							viewHolder.itemView.setTextColor(context
									.getResources().getColor(R.color.color_white));
							viewHolder.itemView
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.btn_timer_nomal_white, 0,
											0);
						}
					}
				}
			} else {
				viewHolder.itemView.setTextColor(context.getResources()
						.getColor(R.color.color_white));
				viewHolder.itemView
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.btn_timer_nomal_white, 0, 0);
			}
			break;
		// Slots 7 and 8 both read voice. A value of 1 lights slot 7, 2 lights slot 8, and any
		// other value leaves both white, so at most one of the two is highlighted.
		case 7:
			switch (interface_type) {
			case 1:
				if (mAuxInfo.voice == 1) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.high_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.high_invalid_white, 0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.voice == 1) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_high_invalid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_high_invalid_white, 0, 0);
				}
				break;
			case 3:
				if (mAuxInfo.voice == 1) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_high_invalid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_high_invalid_white, 0, 0);
				}
				break;
			}
			break;
		// Highlighted only when voice is 2; see slot 7 for the shared rule.
		case 8:
			switch (interface_type) {
			case 1:
				if (mAuxInfo.voice == 2) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.voice_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.voice_invalid_white, 0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.voice == 2) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_voice_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_voice_valid_white, 0, 0);
				}
				break;
			case 3:
				if (mAuxInfo.voice == 2) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_voice_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_voice_valid_white, 0, 0);
				}
				break;
			}
			break;
		case 9:
			switch (interface_type) {
			case 1:
				// A showDisplyBoard of 0 means white, and any nonzero value is highlighted.
				if (mAuxInfo.showDisplyBoard == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.show_invalid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));

					// Both branches set show_valid, so in theme 1 the icon does not depend on
					// displyBoardMode or acChild.
					if (mAuxInfo.displyBoardMode == 1 && AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
						viewHolder.itemView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.show_valid, 0, 0);
					} else {
						viewHolder.itemView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.show_valid, 0, 0);
					}

				}
				break;
			case 2:
				if (mAuxInfo.showDisplyBoard == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_show_invalid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));


					// The plain common_show_valid icon is used only when displyBoardMode is 1 and
					// the device's acChild is 1. Any other pair, such as mode 0 with acChild 1,
					// uses the manual variant.
					if (mAuxInfo.displyBoardMode == 1 && AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
						viewHolder.itemView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.common_show_valid, 0, 0);
					} else {
						viewHolder.itemView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.common_show_valid_manual, 0, 0);
					}

				}
				break;
			case 3:
				if (mAuxInfo.showDisplyBoard == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_show_invalid_white, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));

					if (mAuxInfo.displyBoardMode == 1 && AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
						viewHolder.itemView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.common_show_valid, 0, 0);
					} else {
						viewHolder.itemView
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.common_show_valid_manual, 0, 0);
					}

				}
				break;
			}
			break;
		// Reached only through the acModel remap or an array with more than ten labels. With
		// acModel 0 it is the last row of a ten-label array.
		case 10:
			switch (interface_type) {
			case 1:
				// sleepMode 1 highlights the row. Theme 1 reuses slot 3's sleep drawables, while
				// themes 2 and 3 use the diy variants.
				if (mAuxInfo.sleepMode == 1) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.sleep_valid_pressed, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.sleep_valid_white, 0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.sleepMode == 1) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_sleep_valid_diy_pressed,
									0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_sleep_valid_diy_white, 0,
									0);
				}
				break;
			case 3:
				if (mAuxInfo.sleepMode == 1) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.text_color_pink));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.common_sleep_valid_diy_pressed,
									0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					viewHolder.itemView
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.common_sleep_valid_diy_white, 0,
									0);
				}
				break;
			}
			break;
		}

		// A remapped slot above 10 matches no case, so the row keeps its new label but whatever
		// color and icon the recycled view last had.
		return convertView;
	}

	/**
	 * Caches the row's single TextView, stored as the row's tag. The icon is drawn through that
	 * TextView's compound drawable, so each row has no separate image view.
	 */
	class ViewHolder {
		TextView itemView;
	}
}
