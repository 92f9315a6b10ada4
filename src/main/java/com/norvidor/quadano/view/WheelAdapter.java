package com.norvidor.quadano.view;

/**
 * Source of the text items shown by a wheel picker.
 */
public interface WheelAdapter {
	
	/**
	 * Length of the longest item.
	 */
	int getMaximumLength();

    /**
     * 获取项目个数
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 根据索引值获取轮子上的项目
     *
     * @param index the item index
     *
     * @return the wheel item text
     */
    String getItem(int index);
}
