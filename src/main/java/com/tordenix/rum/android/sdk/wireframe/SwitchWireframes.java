/*
 * Turns a SwitchCompat into session-replay wireframes. It hands the view's track and thumb
 * drawables, their tint lists and text color, together with the given id, position, size and
 * drawable snapshots, to the WireframeMapper. Any other view type yields an empty list, and the
 * mapper is never called.
 */
package com.tordenix.rum.android.sdk.wireframe;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.tordenix.rum.android.sdk.resource2.DrawableSnapshot;
import com.tordenix.rum.capture.sessionreplay.mapper.WireframeMapper;
import com.tordenix.rum.capture.sessionreplay.model.Wireframe;

import java.util.Collections;
import java.util.List;

public final class SwitchWireframes {

    public static List<Wireframe> mapSwitch(
            WireframeMapper mapper,
            View view,
            long id,
            int x,
            int y,
            int width,
            int height,
            List<DrawableSnapshot> drawables
    ) {
        List<Wireframe> wireframes;
        if (!(view instanceof SwitchCompat)) {
            // Collections.emptyList is immutable, so callers cannot add to the list returned for a
            // non-switch view.
            return Collections.emptyList();
        }
        final SwitchCompat switchView = (SwitchCompat) view;
        // Position, size, id and the drawable list pass through unchanged; the mapper builds the
        // result from them.
        wireframes = mapper.buildSwitchWireframes(
                view,
                switchView.getTrackDrawable(),
                switchView.getThumbDrawable(),
                switchView.getTrackTintList(),
                switchView.getThumbTintList(),
                switchView.getCurrentTextColor(),
                id,
                x,
                y,
                width,
                height,
                drawables
        );
        return wireframes;
    }
}
