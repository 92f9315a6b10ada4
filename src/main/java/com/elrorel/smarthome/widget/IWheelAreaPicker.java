package com.elrorel.smarthome.widget;

/**
 *
 * Interface for a WheelAreaPicker provides all pickers
 *
 */
public interface IWheelAreaPicker {
	/**
	 * Get current selected area item
	 *
	 * @return The area item data
	 */
	String getArea();

	/**
	 * Get current selected city item
	 *
	 * @return The city item data
	 */
	String getCity();

	/**
	 * Get current selected province item
	 *
	 * @return The province item data
	 */
	String getProvince();

	/**
	 * Hides the area level of the picker.
	 */
	void hideArea();
}
