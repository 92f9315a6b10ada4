/*
 * Feeds an adapter view with a fixed set of feature cells. Each cell shows a label from a string
 * array, plus a text color and top icon that mark its feature as on or off. The on/off state comes
 * from an AuxInfo object, and for the timer cell from the period task list of the device in the
 * static AuxApplaction.mControlDevice. The constructor picks the label array once from acModel,
 * while getView reads acModel and acChild again on every bind to map each position onto one of two
 * case numberings. interface_type selects one of three themes, with 3 using pink instead of blue
 * for the active color. RefreshAuxInfo and setInterface_type only store new values; cells change
 * when the adapter view binds them again, for example after notifyDataSetChanged.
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

public class MoreTypeHangThreeAdapter extends BaseAdapter {
	/**
	 * Labels, one per cell; their number is the whole item count. The array is fixed at
	 * construction from acModel, so if acModel changes later the labels stay put while the
	 * position shift in getView follows the new value.
	 */
	private String[] moreArray;
	/**
	 * Used on every bind to read colors, drawables and strings. The adapter holds it for as long
	 * as the adapter itself lives.
	 */
	private Context context;
	/**
	 * Built once from the context and reused for every freshly inflated cell.
	 */
	private LayoutInflater mInflater;
	/**
	 * Scratch buffer for the timer cell, owned by the adapter and not exposed. It starts empty and
	 * is cleared and refilled from the device each time that cell binds, so results from an
	 * earlier bind never mix into a later one.
	 */
	private List<BLDataPassthroughPeriodTaskInfo> list;
	/**
	 * Device state that decides which cells show as active. It must be non-null whenever a
	 * state-based cell binds, because those cases read its fields directly and would throw a
	 * NullPointerException.
	 */
	private AuxInfo mAuxInfo;
	/**
	 * Theme selector; the styling switches match only 1, 2 and 3, with 3 giving pink active text.
	 * For any other value most cells keep whatever color and icon their recycled view already had,
	 * and the timer cell takes its blue default when a task is on.
	 */
	private int interface_type;
	/**
	 * Returns the theme last stored by the constructor or setInterface_type.
	 */
	public int getInterface_type() {
		return interface_type;
	}

	/**
	 * Takes effect on the next bind only; cells already on screen keep their old theme until the
	 * adapter view asks for them again.
	 */
	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	/**
	 * Reads AuxApplaction.mControlDevice.getAcInfo() straight away, so the device and its info
	 * must be set before the adapter is built, or construction throws a NullPointerException.
	 */
	public MoreTypeHangThreeAdapter(Context context,
			AuxInfo mAuxInfo,int interface_type) {
		// Kept for resource and string lookups for the adapter's whole life; whatever context is
		// passed stays referenced as long as the adapter does.
		this.context = context;
		// LayoutInflater.from takes the inflater of this context, so inflated cells pick up that
		// context's theme.
		mInflater = LayoutInflater.from(context);
		// Initial state; RefreshAuxInfo can replace it later without rebuilding the adapter.
		this.mAuxInfo = mAuxInfo;
		
		// acModel 1 selects the kid label array. Any other value, including 0, selects the
		// standard one. Only 0 also turns on the position shift in getView, so a value such as 2
		// gets the standard labels with no shift.
		if(AuxApplaction.mControlDevice.getAcInfo().acModel==1){
			this.moreArray = context.getResources().getStringArray(
					R.array.more_hang_array_two_kid);
		}else{
			// Standard labels, used for every acModel other than 1.
			this.moreArray = context.getResources().getStringArray(
					R.array.more_hang_array_two);
		}
		// Stays empty until the timer cell binds for the first time.
		list = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
		this.interface_type = interface_type;
	}
	/**
	 * Only swaps the reference; nothing is redrawn here, so the caller must make the adapter view
	 * rebind, for example through notifyDataSetChanged, before the new state shows. A null
	 * argument is stored as is and throws on the next bind of a state-based cell.
	 */
	public void RefreshAuxInfo(AuxInfo mAuxInfo){
		this.mAuxInfo = mAuxInfo;
	}
	
	@Override
	public int getCount() {
		// The cell count is the label count alone; neither the period task list nor AuxInfo adds
		// or removes cells.
		return moreArray.length;
	}

	@Override
	public Object getItem(int position) {
		// There is no model object per cell, so the item returned is the position itself, boxed as
		// an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they only stay meaningful while the label array is unchanged.
		return position;
	}

	/**
	 * Binds one cell. The label is always taken from moreArray at the real position. The styling
	 * switch uses a position that may be shifted: when acModel is 0, every position after 1 moves
	 * up by one, so styling slot 2 is never used. For example, positions 0, 1, 2, 3 are styled as
	 * 0, 1, 3, 4. The child branch then numbers eco last: position 1 is styled as its case 10 and
	 * the later positions as one less, so each cell is styled as the tap handler acts on it.
	 */
	@Override
	public View getView(int repositon, View convertView, ViewGroup parent) {
		// Holder pattern: the TextView is looked up once per inflated view and afterwards read
		// back from the view's tag.
		final ViewHolder viewHolder;
		// A null convertView means the adapter view has no recycled cell to offer, so a new one is
		// inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			// Inflating with a null root builds the cell without a parent, so layout parameters
			// declared on the layout's root element are not applied against the parent.
			convertView = mInflater
					.inflate(R.layout.alert_more_item_layout, null);
			// The layout must hold a TextView with id item. A missing id leaves itemView null and
			// fails at the setText below, and a different view type fails at this cast.
			viewHolder.itemView = (TextView) convertView
					.findViewById(R.id.item);
			// Every view handed back for reuse was created here, so the cast in the else arm finds
			// a ViewHolder.
			convertView.setTag(viewHolder);
		} else {
			// Reused view: its text, color and icon are still those of whatever position it showed
			// last, so the code below has to overwrite them.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The label is set first, from the unshifted position. This must come before the shift
		// below, or with acModel 0 the last cell would read one past the end of moreArray. Swing
		// cells replace this text later, and resetting it here undoes that when a recycled view
		// moves to another position.
		viewHolder.itemView.setText(moreArray[repositon]);
		// The parameter itself is changed, so everything below sees the shifted value. Example
		// with acModel 0 and ten labels: position 9 becomes 9 + 1 = 10 for styling, while
		// positions 0 and 1 stay as they are.
		if (AuxApplaction.mControlDevice.getAcInfo().acModel==0&&repositon>1) {
			repositon ++;
		}

        // The labels and the tap handler put eco at 1 for every unit. The child branch's cases put
        // health, heat and sleep first and eco last, at 10, so its position is moved to that
        // numbering: 1 becomes 10 and each later position one less.
        if(AuxApplaction.mControlDevice.getAcInfo().acChild==1){
        	// Worked mapping with acModel 1: positions 0, 1, 2, 3 become cases 0, 10, 1, 2. With
        	// acModel 0 the shift runs first, so position 2 becomes 3 and then 2, and case 1 is
        	// skipped. A value that matches no case gets no styling at all and keeps the recycled
        	// view's old color and icon.
        	switch (repositon == 1 ? 10 : repositon > 1 ? repositon - 1 : repositon){
            	// For health, types 2 and 3 share the same common_ icons and differ only in the
            	// active text color, blue against pink; type 1 has its own icon set.
            	case 0://健康
            		switch (interface_type){
	            		case 1:
	            			// hasHealth 0 means off and is drawn white; any other value counts as
	            			// on.
	            			if(mAuxInfo.hasHealth==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
	        				}
	            			break;
	            		case 2:
	            			if(mAuxInfo.hasHealth==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_health_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_health_valid_pressed, 0, 0);
	        				}
	            			break;
	            		case 3:
	            			if(mAuxInfo.hasHealth==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_health_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_health_valid_pressed, 0, 0);
	        				}
	            			break;
            		}
            		
        			break;
        		// Electric heat follows the same pattern, keyed on hasElectHeat with 0 as off.
        		// With acModel 0 this case cannot be reached, because the mapping never yields 1
        		// then.
        		case 1://电热
        			switch (interface_type){
	            		case 1:
	        				if(mAuxInfo.hasElectHeat==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0);
	        				}
	    					
	            			break;
	            		case 2:
	        				if(mAuxInfo.hasElectHeat==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_electric_heating_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_electric_heating_valid_pressed, 0, 0);
	        				}
							
	            			break;
	            		case 3:
	        				if(mAuxInfo.hasElectHeat==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_electric_heating_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_electric_heating_valid_pressed, 0, 0);
	        				}
	            			break;
            		}
        			break;
        		// hasSleep 0 is off. This cell is separate from case 9, which reads sleepMode; the
        		// code does not link the two fields, so both cells can be highlighted at once.
        		case 2://睡眠
            		// Types 2 and 3 share the common_sleep icons here; only the active text color
            		// tells them apart.
            		switch (interface_type){
	            		case 1:
	            			if (mAuxInfo.hasSleep == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed,
	    							0, 0);
	    					}
	        				
	    					break;
	            		case 2:
	            			if (mAuxInfo.hasSleep == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_pressed,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.hasSleep == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_pressed,
	    							0, 0);
	    					}
	    					break;
            		}
        			
        			break;
        		// Up-down swing, unlike the flag cells, also replaces its label with a string
        		// resource. panMode 0 or 6 counts as swinging and shows the flap text in the
        		// active color; every other value shows the fix text in white. Example: panMode 3
        		// gives the fix text in white.
        		case 3:
        			switch (interface_type){
	            		case 1:
	    					// Both values 0 and 6 must fail this test for the fix look; a single
	    					// one of them is enough for the flap look.
	    					if (mAuxInfo.panMode != 0&&mAuxInfo.panMode != 6) {
	    						// Text from string resources follows the device locale and ignores
	    						// moreArray, so the label set at the top never shows for this
	    						// cell.
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed,
	    							0, 0);
	    					}
	    				
	    					break;
	            		// Types 2 and 3 split here on the icon as well: type 2 draws the boy_ icon
	            		// and type 3 the girl_ icon for the active look, while their idle icon is
	            		// shared.
	            		case 2:
	            			if (mAuxInfo.panMode != 0&&mAuxInfo.panMode != 6) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_wind_swinging_valid_left_right_pressed,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.panMode != 0&&mAuxInfo.panMode != 6) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_wind_swinging_valid_left_right_pressed,
	    							0, 0);
	    					}
	    					break;
            		}
        			break;
        		// Left-right swing reads panType, and the test is the reverse of the case above:
        		// only 0 counts as swinging. Example: panType 1 shows the fix text in white,
        		// panType 0 the flap text highlighted.
        		case 4:

        			switch (interface_type){
	            		case 1:
	    					// Both arms set their own text, so the array label is always replaced
	    					// for this cell.
	    					if (mAuxInfo.panType == 0) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_white,
	    							0, 0);
	    					}
	    					
	    					break;
	            		case 2:
	            			if (mAuxInfo.panType == 0) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_wind_swinging_valid_left_right_pressed,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.panType==0) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_wind_swinging_valid_left_right_pressed,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white,
	    							0, 0);
	    					}
	    					break;
            		}
        			break;
        		// Timer cell: it is shown active when at least one period task is enabled,
        		// whatever the AuxInfo fields say. The list is rebuilt on each bind and not
        		// cached, so it follows the device's current tasks.
        		case 5:
        			if(AuxApplaction.mControlDevice!=null){
						// clear runs before addAll, so a NullPointerException from
						// getPeriodTaskList, including addAll being given a null list, leaves the
						// list empty and the cell falls to the idle look.
						try {
							list.clear();
							list.addAll(AuxApplaction.mControlDevice.getPeriodTaskList());
						} catch (NullPointerException e) {

						}
						// An empty list never enters the loop below, so this block is the only
						// place where that case gets styled.
						if (list.isEmpty()) {
							viewHolder.itemView.setTextColor(context.getResources()
									.getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
									0, 0);
						}
						// The scan stops at the first enabled task. Example: for tasks [off, on],
						// index 0 is not the last and is passed over, and index 1 breaks out with
						// the active look. For [off, off], index 1 is the last, so the idle look
						// is applied.
						for(int i = 0; i < list.size(); i++){
							if(list.get(i).isEnable == true){
								// Only type 3 is matched; types 1 and 2 and any other value take
								// the blue default. All of them use btn_timer_blue as the icon.
								switch (interface_type){
									case 3:
										viewHolder.itemView.setTextColor(context.getResources()
												.getColor(R.color.text_color_pink));
										viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_blue,
												0, 0);
										break;
									default:
										viewHolder.itemView.setTextColor(context.getResources()
												.getColor(R.color.color_blue));
										viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_blue,
												0, 0);
										// This break ends only the theme switch.
										break;
								}

								// This break sits outside the switch, so it leaves the for loop
								// and skips the last-index check below.
								break;
							}
							// Reached with the last index only when no earlier task was enabled,
							// since the break above exits the loop first.
							if (i == list.size() - 1) {
								viewHolder.itemView.setTextColor(context.getResources()
										.getColor(R.color.color_white));
								viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
										0, 0);
							}
						}
        			} else {
						viewHolder.itemView.setTextColor(context.getResources()
								.getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
								0, 0);
        			}
        			break;
        		// Cases 6 and 7 both read voice: 1 highlights this cell and 2 the next one, so at
        		// most one of the two shows as on. Any other value leaves both white.
        		case 6:
        			switch (interface_type){
	            		case 1:
	    					if (mAuxInfo.voice == 1) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 2:
	            			if (mAuxInfo.voice == 1) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_high_invalid,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_high_invalid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.voice == 1) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_high_invalid,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_high_invalid_white,
	    							0, 0);
	    					}
	    					break;
            		}
        			break;
        		// voice 2 is the on state here; voice 1 turns this cell white and highlights the
        		// previous one instead.
        		case 7://语音
        			switch (interface_type){
	            		case 1:
	    					if (mAuxInfo.voice == 2) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 2:
	            			if (mAuxInfo.voice == 2) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_voice_valid,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_voice_valid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.voice == 2) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_voice_valid,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_voice_valid_white,
	    							0, 0);
	    					}
	    					break;
            		}
        			break;
        		// showDisplyBoard 0 is off and drawn white. Any other value is on, and then
        		// displyBoardMode picks the icon: 1 gives the auto or plain common_show_valid
        		// variant, and anything else the show_valid or manual variant.
        		case 8://显示
        			switch (interface_type){
	            		case 1:
	            			// Off is tested first, so displyBoardMode has no effect while the
	            			// display flag is 0.
	            			if(mAuxInfo.showDisplyBoard == 0){
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.show_invalid_white, 0, 0);
	    					}else{
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						// acChild was already 1 when this branch was chosen, so within one
	    						// bind it is displyBoardMode alone that decides the icon here.
	    						if(mAuxInfo.displyBoardMode == 1&&AuxApplaction.mControlDevice.getAcInfo().acChild==1){
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_show_valid, 0, 0);
	    						}else{
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
	    						}
	    						
	    					}
	    					break;
	            		case 2:
	            			if(mAuxInfo.showDisplyBoard == 0){
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_show_invalid_white, 0, 0);
	    					}else{
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						if(mAuxInfo.displyBoardMode == 1&&AuxApplaction.mControlDevice.getAcInfo().acChild==1){
	    							// For types 2 and 3, mode 1 gets common_show_valid and any
	    							// other mode common_show_valid_manual.
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid, 0, 0);   							
	    						}else{
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid_manual, 0, 0);	    							
	    						}
	    					}
	    					break;
	            		case 3:
	            			if(mAuxInfo.showDisplyBoard == 0){
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_show_invalid_white, 0, 0);
	    					}else{
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						if(mAuxInfo.displyBoardMode == 1&&AuxApplaction.mControlDevice.getAcInfo().acChild==1){
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid, 0, 0);   							
	    						}else{
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid_manual, 0, 0);	    							
	    						}
	    					}
	    					break;
            		}
        			break;
        		// DIY sleep reads sleepMode, not hasSleep, and only 1 counts as on. Type 1 reuses
        		// the same icons as the sleep cell in case 2, so in that theme the two cells look
        		// alike.
        		case 9://diy睡眠
        			switch (interface_type){
	            		case 1:
	            			// Any sleepMode other than 1, including 0 or a larger value, is shown
	            			// idle in white.
	            			if(mAuxInfo.sleepMode==1){
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sleep_valid_pressed, 0, 0);
	            			}else{
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sleep_valid_white, 0, 0);
	            			}
	    					
	    					break;
	            		case 2:
	            			if(mAuxInfo.sleepMode==1){
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_sleep_valid_diy_pressed, 0, 0);
	            			}else{
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_sleep_valid_diy_white, 0, 0);
	            			}
	    					break;
	            		case 3:
	            			if(mAuxInfo.sleepMode==1){
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_sleep_valid_diy_pressed, 0, 0);
	            			}else{
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_sleep_valid_diy_white, 0, 0);
	            			}
	    					break;
            		}
        			break;
        		// Eco is last in the child branch's numbering; in the grid it is at position 1.
        		case 10:
        			// hasEco 0 is off; any other value is on. The icons and colors match case 1 of
        			// the other branch, so eco looks the same whether acChild is 1 or not.
        			switch (interface_type){
	            		case 1:
	    					if (mAuxInfo.hasEco == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_white, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed,
	    							0, 0);
	    					}
	    					break;
	            		case 2:
	            			if (mAuxInfo.hasEco == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_eco_valid_white, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_eco_valid_pressed, 0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.hasEco == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_eco_valid_white, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_eco_valid_pressed, 0, 0);
	    					}
	    					break;
            		}
        			break;
        	}
        }else{
        	// The non-child numbering follows the labels directly. With acModel 0, the shift above
        	// makes case 2 unreachable and moves every later cell up by one, so positions 2 and 9
        	// are styled as cases 3 and 10. With the kid labels (acModel 1) no shift happens.
        	// Values above 10 match nothing and keep the recycled look.
        	switch (repositon){
        		// Same health rule as case 0 of the child branch: hasHealth 0 is white, anything
        		// else is active in the theme's color.
        		case 0://健康
        			switch (interface_type){
	            		case 1:
	            			if(mAuxInfo.hasHealth==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
	        				}
	            			break;
	            		case 2:
	            			if(mAuxInfo.hasHealth==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_health_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_health_valid_pressed, 0, 0);
	        				}
	            			break;
	            		case 3:
	            			if(mAuxInfo.hasHealth==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_health_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_health_valid_pressed, 0, 0);
	        				}
	            			break;
            		}
            		
	    			break;
        		// Eco sits at 1 here, matching the labels; the child branch reaches the same
        		// styling through its case 10.
        		case 1://节能
        			switch (interface_type){
	            		case 1:
	            			if (mAuxInfo.hasEco == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_white, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed,
	    							0, 0);
	    					}
	    					break;
	            		case 2:
	            			if (mAuxInfo.hasEco == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_eco_valid_white, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_eco_valid_pressed, 0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.hasEco == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_eco_valid_white, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_eco_valid_pressed, 0, 0);
	    					}
	    					break;
            		}
        			break;
        		// This is the slot the acModel 0 shift skips, so electric heat appears here only
        		// for other acModel values.
        		case 2://电热
        			switch (interface_type){
	            		case 1:
	        				if(mAuxInfo.hasElectHeat==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0);
	        				}
	    					
	            			break;
	            		case 2:
	        				if(mAuxInfo.hasElectHeat==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_electric_heating_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_electric_heating_valid_pressed, 0, 0);
	        				}
							
	            			break;
	            		case 3:
	        				if(mAuxInfo.hasElectHeat==0){
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_electric_heating_valid_white, 0, 0);
	        				}else{
	        					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.text_color_pink));
	        					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_electric_heating_valid_pressed, 0, 0);
	        				}
	            			break;
            		}

        			break;

        		// Sleep keyed on hasSleep, with the same three themes as case 2 of the child
        		// branch.
        		case 3:
        			switch (interface_type){
	            		case 1:
	            			if (mAuxInfo.hasSleep == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed,
	    							0, 0);
	    					}

	    					break;
	            		case 2:
	            			if (mAuxInfo.hasSleep == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_pressed,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.hasSleep == 0) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_sleep_valid_pressed,
	    							0, 0);
	    					}
	    					break;
            		}
        			break;
        		// Same swing rule as the child branch: panMode 0 or 6 shows the flap text
        		// highlighted, and any other value shows the fix text in white.
        		case 4:
        			switch (interface_type){
	            		case 1:
	    					if (mAuxInfo.panMode != 0&&mAuxInfo.panMode != 6) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed,
	    							0, 0);
	    					}

	    					break;
	            		case 2:
	            			if (mAuxInfo.panMode != 0&&mAuxInfo.panMode != 6) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_wind_swinging_valid_left_right_pressed,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.panMode != 0&&mAuxInfo.panMode != 6) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_wind_swinging_valid_left_right_pressed,
	    							0, 0);
	    					}
	    					break;
            		}
        			break;
        		// Left-right swing keyed on panType: only 0 is active, and the label is replaced
        		// in both arms.
        		case 5:

        			switch (interface_type){
	            		case 1:
	    					if (mAuxInfo.panType == 0) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_white,
	    							0, 0);
	    					}

	    					break;
	            		case 2:
	            			if (mAuxInfo.panType == 0) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy_wind_swinging_valid_left_right_pressed,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.panType==0) {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_wind_swinging_valid_left_right_pressed,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_wind_swinging_valid_white,
	    							0, 0);
	    					}
	    					break;
            		}

					
        			break;
        		// Same as case 5 of the child branch. The shared list is cleared and refilled here
        		// too, and the first enabled task makes the cell active.
        		case 6:
					if(AuxApplaction.mControlDevice!=null){
						try {
							list.clear();
							list.addAll(AuxApplaction.mControlDevice.getPeriodTaskList());
						} catch (NullPointerException e) {

						}
						if (list.isEmpty()) {
							viewHolder.itemView.setTextColor(context.getResources()
									.getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
									0, 0);
						}
						for(int i = 0; i < list.size(); i++){
							if(list.get(i).isEnable == true){
								switch (interface_type){
									case 3:
										viewHolder.itemView.setTextColor(context.getResources()
												.getColor(R.color.text_color_pink));
										viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_blue,
												0, 0);
										break;
									default:
										viewHolder.itemView.setTextColor(context.getResources()
												.getColor(R.color.color_blue));
										viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_blue,
												0, 0);
										break;
								}

								break;
							}
							if (i == list.size() - 1) {
								viewHolder.itemView.setTextColor(context.getResources()
										.getColor(R.color.color_white));
								viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
										0, 0);
							}
						}
					} else {
						viewHolder.itemView.setTextColor(context.getResources()
								.getColor(R.color.color_white));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
								0, 0);
					}
        			break;
        		// voice 1 highlights this cell; the voice 2 cell right after it then stays white.
        		case 7:
        			switch (interface_type){
	            		case 1:
	    					if (mAuxInfo.voice == 1) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 2:
	            			if (mAuxInfo.voice == 1) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_high_invalid,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_high_invalid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.voice == 1) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_high_invalid,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_high_invalid_white,
	    							0, 0);
	    					}
	    					break;
            		}
        			break;
        		// voice 2 highlights this cell; voice 1 or any other value leaves it white.
        		case 8://语音
        			switch (interface_type){
	            		case 1:
	    					if (mAuxInfo.voice == 2) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 2:
	            			if (mAuxInfo.voice == 2) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_voice_valid,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_voice_valid_white,
	    							0, 0);
	    					}
	    					break;
	            		case 3:
	            			if (mAuxInfo.voice == 2) {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_voice_valid,
	    							0, 0);
	    					} else {
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_voice_valid_white,
	    							0, 0);
	    					}
	    					break;
            		}
        			break;
        		// Display cell: showDisplyBoard 0 is white, and any other value is active, with
        		// displyBoardMode choosing among the icons.
        		case 9://显示
        			switch (interface_type){
	            		case 1:
	            			if(mAuxInfo.showDisplyBoard == 0){
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.show_invalid_white, 0, 0);
	    					}else{
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						// acChild was not 1 when this branch was chosen, so types 2 and 3
	    						// show the manual icon here; for type 1 both arms give show_valid
	    						// anyway.
	    						if(mAuxInfo.displyBoardMode == 1&&AuxApplaction.mControlDevice.getAcInfo().acChild==1){
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
	    						}else{
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
	    						}
	    						
	    					}
	    					break;
	            		case 2:
	            			if(mAuxInfo.showDisplyBoard == 0){
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_show_invalid_white, 0, 0);
	    					}else{
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						if(mAuxInfo.displyBoardMode == 1&&AuxApplaction.mControlDevice.getAcInfo().acChild==1){
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid, 0, 0);
	    						}else{
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid_manual, 0, 0);
	    						}
	    					}
	    					break;
	            		case 3:
	            			if(mAuxInfo.showDisplyBoard == 0){
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_show_invalid_white, 0, 0);
	    					}else{
	    						viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						if(mAuxInfo.displyBoardMode == 1&&AuxApplaction.mControlDevice.getAcInfo().acChild==1){
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid, 0, 0);
	    						}else{
	    							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_show_valid_manual, 0, 0);
	    						}
	    					}
	    					break;
            		}
        			break;
        		// DIY sleep again reads sleepMode, with only 1 counting as on, and matches case 9
        		// of the child branch in every theme.
        		case 10://diy睡眠
        			switch (interface_type){
	            		case 1:
	            			if(mAuxInfo.sleepMode==1){
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sleep_valid_pressed, 0, 0);
	            			}else{
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.sleep_valid_white, 0, 0);
	            			}
	    					
	    					break;
	            		case 2:
	            			if(mAuxInfo.sleepMode==1){
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_blue));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_sleep_valid_diy_pressed, 0, 0);
	            			}else{
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_sleep_valid_diy_white, 0, 0);
	            			}
	    					break;
	            		case 3:
	            			if(mAuxInfo.sleepMode==1){
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.text_color_pink));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_sleep_valid_diy_pressed, 0, 0);
	            			}else{
	            				viewHolder.itemView.setTextColor(context.getResources()
	    								.getColor(R.color.color_white));
	    						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.common_sleep_valid_diy_white, 0, 0);
	            			}
	    					break;
            		}
        			break;
        	}
        }
        
		// Returns the recycled or newly inflated view, now fully rebound; the adapter view adds it
		// to the parent itself.
		return convertView;
	}

	/**
	 * Inner non-static class, so each holder also keeps a reference to its adapter. It caches the
	 * one TextView that every case writes to.
	 */
	class ViewHolder {
		TextView itemView;
	}
}
