package com.tordenix.rum.capture.sessionreplay.privacy;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields are volatile and the lists are replaced, never mutated, so readers on any thread see a
 * complete list without locking.
 */
public class TouchPrivacyManager {

  /**
   * Touches are hidden until a SHOW level is set; null is ignored.
   */
  private volatile TouchPrivacy globalPrivacy = TouchPrivacy.HIDE;
  private volatile List<Rect> hideAreas = Collections.emptyList();
  private volatile List<Rect> showAreas = Collections.emptyList();

  public TouchPrivacyManager() {}

  /**
   * Get global touch privacy.
   *
   * @return global touch privacy
   */
  public TouchPrivacy getGlobalPrivacy() {
    return globalPrivacy;
  }

  /**
   * Set global touch privacy.
   *
   * @param privacy global touch privacy
   */
  public void setGlobalPrivacy(TouchPrivacy privacy) {
    if (privacy != null) {
      this.globalPrivacy = privacy;
    }
  }

  /**
   * Check whether a touch at (x, y) should be recorded.
   *
   * @param x X in screen/window coordinates
   * @param y Y in screen/window coordinates
   * @return true if should be recorded
   */
  public boolean shouldRecordTouch(int x, int y) {
    // "hide" overrides "show" when overlapping.
    if (rectsContain(hideAreas, x, y)) {
      return false;
    }
    if (rectsContain(showAreas, x, y)) {
      return true;
    }
    return globalPrivacy == TouchPrivacy.SHOW;
  }

  /**
   * Update override areas with screen coordinates.
   */
  public void updateOverrideAreas(List<Rect> hideAreas, List<Rect> showAreas) {
    // Store copies so later changes to the caller's lists have no effect.
    this.hideAreas = (hideAreas == null || hideAreas.isEmpty()) ? Collections.<Rect>emptyList() : new ArrayList<>(hideAreas);
    this.showAreas = (showAreas == null || showAreas.isEmpty()) ? Collections.<Rect>emptyList() : new ArrayList<>(showAreas);
  }

  /**
   * Iterates by index over the snapshot list held by the caller; the list is never modified in
   * place.
   */
  private static boolean rectsContain(List<Rect> rects, int x, int y) {
    for (int i = 0; i < rects.size(); i++) {
      Rect r = rects.get(i);
      // Rect.contains: left/top inclusive, right/bottom exclusive.
      if (r.contains(x, y)) {
        return true;
      }
    }
    return false;
  }
}
