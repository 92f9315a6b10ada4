/*
 * List row holder with a checkbox that flips whenever the whole item is tapped; `misCheck` holds
 * the state, and `render` keeps the field and the checkbox view in step.
 */
package com.elrorel.smarthome.scene.pages.scene.time_detail.comp;

import android.view.View;

import com.elrorel.smarthome.scene.R;

import quick.adapter.recycler.AdapterHelper;

public class AddToHomePane extends AdapterHelper {
  boolean misCheck = false;

  public AddToHomePane(View itemView) {
    super(itemView);
    setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        misCheck = !misCheck;
        render(misCheck);
      }
    });
  }

  public boolean isCheck() {
    return misCheck;
  }

  /**
   * Callers can set the state directly, since this updates both the field and the view.
   */
  public void render(boolean is) {
    misCheck = is;
    setSelect(R.id.checkbox, is);
  }
}
