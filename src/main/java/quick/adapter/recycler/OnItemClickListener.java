/*
 * Callback that receives the clicked view and its adapter position.
 */
package quick.adapter.recycler;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
