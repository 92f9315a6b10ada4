/*
 * Hooks that fill an AdapterHelper: init once per new holder, convert per bind.
 */
package quick.vlayout;

import quick.adapter.recycler.AdapterHelper;

/**
 * Basic converter
 */
public abstract class Converter<T> {
    public void init(AdapterHelper helper){

    }
    public  abstract  void convert(AdapterHelper helper , T data, int position);
}
