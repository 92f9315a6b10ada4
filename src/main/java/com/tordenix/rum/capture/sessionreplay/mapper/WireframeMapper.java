package com.tordenix.rum.capture.sessionreplay.mapper;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.config.SessionReplayCaptureService;
import com.tordenix.rum.android.sdk.resource2.DrawableSnapshot;
import com.tordenix.rum.android.sdk.resource2.ImageEncoder;
import com.tordenix.rum.android.sdk.resource2.ImageResource;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.wireframe.ColorExtractor;
import com.tordenix.rum.android.sdk.wireframe.SwitchWireframes;
import com.tordenix.rum.capture.sessionreplay.model.ImageWireframe;
import com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe;
import com.tordenix.rum.capture.sessionreplay.model.ShapeWireframe;
import com.tordenix.rum.capture.sessionreplay.model.TextWireframe;
import com.tordenix.rum.capture.sessionreplay.model.Wireframe;
import com.tordenix.rum.capture.sessionreplay.privacy.ImagePrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TextAndInputPrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TextMasker;
import com.tordenix.rum.capture.sessionreplay.privacy.TouchPrivacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Android View hierarchy to Session Replay wireframes.
 *
 * <p>This class walks the View tree and converts views to wireframe descriptions. It handles
 * coordinate conversion from pixels to the wireframe coordinate system and resolves style
 * properties such as background color, font properties, and padding.
 *
 * <p>The mapper extracts styling information including colors, borders, fonts, and padding
 * to create visual replicas of UI elements. It also applies privacy rules for text, input
 * and image content.
 */
public class WireframeMapper {

    public static final String TAG = "WireframeMapper";
    public static final int MAX_TREE_DEPTH = 50;

    // ---- Pre-allocated ID offsets ----
    // Each wireframe child has a unique ID derived from its view's ID and a fixed offset.
    // These are bit-shift values that give each child a unique hash space within the view.
    private static final int BG_OFFSET = 1;           // Background element
    /**
     * Switch track and thumb use offsets 7 and 8. ProgressBar track, fill and thumb use 4, 5 and
     * 6. Any new offset must not reuse one of these values, or two wireframes of the same view
     * will share an ID.
     */
    private static final int COMPOUND_BTN_OFFSET = 2;  // CheckBox/RadioButton

    public static final int DEFAULT_CHECKBOX_SIZE = 32;   // Default checkbox/radio size

    // Default bar/track height in pixels
    public static final int DEFAULT_BAR_HEIGHT_PX = 8;

    // ---- Image encoding limits ----
    public static final int MAX_DRAWABLE_SNAPSHOTS = 30;   // Max copied Drawable snapshots per frame
    // Images with a dimension at or above this value will be masked in MASK_LARGE_ONLY mode
    public static final int LARGE_IMAGE_THRESHOLD = 100;

    /**
     * SwitchCompat class found at runtime, or null if AppCompat is not on the classpath.
     * SwitchWireframes does the actual visual mapping.
     */
    public static final Class<?> SWITCH_COMPAT_CLASS = findSwitchCompatClass();

    public final SessionReplayCaptureService captureService;
    public final ImageEncoder imageEncoder;

    /**
     * Create a WireframeMapper using the given capture service for privacy decisions (may be null).
     */
    public WireframeMapper(SessionReplayCaptureService captureService) {
        this.captureService = captureService;
        this.imageEncoder = new ImageEncoder();
    }

    public static Class<?> findSwitchCompatClass() {
        try {
            return Class.forName("androidx.appcompat.widget.SwitchCompat");
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Map entire view hierarchy starting from root view.
     *
     * @param rootView The root view to map
     * @return List of wireframes representing the view tree
     */
    public List<Wireframe> mapView(View rootView) {
        return mapView(rootView, null);
    }

    /**
     * Map entire view hierarchy and register Drawable snapshots for deferred encoding.
     */
    public List<Wireframe> mapView(View rootView, List<DrawableSnapshot> outDrawableSnapshots) {
        return mapView(rootView, outDrawableSnapshots, null, null);
    }

    /**
     * Map entire view hierarchy and collect touch privacy hide/show areas for privacy masking.
     * During the View tree walk, any View whose touch privacy is HIDE or SHOW
     * also records its screen coordinates into the provided rect lists.
     *
     * @param rootView            The root view to map
     * @param drawableSnapshots   Optional container for Drawable snapshots (for async encoding)
     * @param hideAreas           Optional list to collect HIDE privacy areas (touch input masking)
     * @param showAreas           Optional list to collect SHOW privacy areas (touch input exclusion)
     * @return List of wireframes representing the visible view tree
     */
    public List<Wireframe> mapView(View rootView,
                                    List<DrawableSnapshot> drawableSnapshots,
                                    List<Rect> hideAreas,
                                    List<Rect> showAreas) {
        List<Wireframe> wireframes = new ArrayList<>();

        if (rootView == null) {
            Logger.logWarning(TAG, "Root view is null");
            return wireframes;
        }

        // Start mapping from root with ID 0
        mapViewTree(rootView, 0, wireframes, 0, drawableSnapshots, hideAreas, showAreas);

        return wireframes;
    }

    /**
     * Insert a colored background shape for the view at the start of the list, unless a
     * background shape with a color already exists for it.
     */
    public void ensureBackgroundWireframe(View view, List<Wireframe> wireframes, int color) {
        if (view == null || wireframes == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (view.getVisibility() != View.VISIBLE || width == 0 || height == 0) {
            return;
        }

        // Uses the same ID as the background mapViewContent would produce, so a colored background
        // already present stops a duplicate from being added.
        long bgId = backgroundId(viewId(view));
        for (Wireframe wireframe : wireframes) {
            if (wireframe instanceof ShapeWireframe && wireframe.getId() == bgId
                    && ((ShapeWireframe) wireframe).getBackgroundColor() != null) {
                return;
            }
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float density = density(view);
        ShapeWireframe bg = new ShapeWireframe(bgId, dpRound(location[0], density), dpRound(location[1], density),
                dpCeil(width, density), dpCeil(height, density));
        bg.backgroundColor = colorHex(color);
        bg.opacity = view.getAlpha();
        // Inserted at index 0 so it is drawn beneath every wireframe already in the list.
        wireframes.add(0, bg);
    }

    /**
     * Recursively map a view and its children.
     *
     * <p>During the View walk, any View whose touch privacy is HIDE or SHOW
     * also records its screen coordinates into the provided rect lists. These rects are used
     * for touch input masking.
     */
    public final void mapViewTree(View view, long parentId, List<Wireframe> outWireframes, int depth,
                              List<DrawableSnapshot> outDrawableSnapshots,
                              List<Rect> hideAreas,
                              List<Rect> showAreas) {
        // Depth is counted from the root at 0, so views nested deeper than 50 are dropped together
        // with their subtrees. This also bounds the recursion depth.
        if (view == null || depth > MAX_TREE_DEPTH) {
            return;
        }

        // Skip invisible views
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // Get view bounds in screen coordinates
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        int width = view.getWidth();
        int height = view.getHeight();

        // Skip views with no size
        if (width == 0 || height == 0) {
            return;
        }

        long viewId = viewId(view);
        float density = density(view);

        // Convert pixels to dp (position rounded, size rounded up)
        int dpX = dpRound(x, density);
        int dpY = dpRound(y, density);
        int dpWidth = dpCeil(width, density);
        int dpHeight = dpCeil(height, density);

        // Collect touch privacy areas (in screen pixels, for touch input masking)
        if (hideAreas != null && captureService != null) {
            TouchPrivacy touchPriv = captureService.getViewTouchPrivacy(view);
            if (touchPriv == TouchPrivacy.HIDE) {
                hideAreas.add(new Rect(x, y, x + width, y + height));
            } else if (touchPriv == TouchPrivacy.SHOW) {
                showAreas.add(new Rect(x, y, x + width, y + height));
            }
        }

        // Check if view is hidden by the privacy configuration
        if (captureService != null && captureService.isViewHidden(view)) {
            // Replace with a hidden placeholder, don't map its children
            com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe placeholder =
                new com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe(viewId, dpX, dpY, dpWidth, dpHeight);
            placeholder.label = "Hidden";
            outWireframes.add(placeholder);
            return;
        }

        // Skip views that are too small — unless they are content-bearing (text or image)
        boolean isContentView = view instanceof TextView || view instanceof ImageView;
        // The width check uses pixels, not dp, so a 4 px view is skipped at every density. Height
        // is not checked. Text and image views are kept so that small content is still shown.
        if (width <= 4 && !isContentView) {
            return;
        }

        // Map current view to wireframe(s) using the dp values
        List<Wireframe> viewWireframes = mapViewContent(view, viewId, parentId, dpX, dpY, dpWidth, dpHeight, outDrawableSnapshots);
        // Wireframes are appended parent-first, then children in child order, so the list order
        // matches the drawing order.
        outWireframes.addAll(viewWireframes);

        // Recursively map children (if it's a ViewGroup)
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                mapViewTree(child, viewId, outWireframes, depth + 1, outDrawableSnapshots, hideAreas, showAreas);
            }
        }
    }

    public final long viewId(View view) {
        // Masks the identity hash to its unsigned 32-bit value, so a negative hash stays positive
        // and bits 32 and up stay zero. childId relies on those high bits being free. The ID
        // follows the object's identity only, so a re-created view gets a different ID.
        return System.identityHashCode(view) & 0xFFFFFFFFL;
    }

    /**
     * Map view content to wireframe representation.
     */
    public final List<Wireframe> mapViewContent(View view, long viewId, long parentId,
                                            int x, int y, int width, int height,
                                            List<DrawableSnapshot> outDrawableSnapshots) {
        List<Wireframe> result = new ArrayList<>();

        // Map background if present
        Drawable background = view.getBackground();
        if (background != null) {
            long bgId = backgroundId(viewId);
            // A color that can be extracted becomes a plain shape. Any other background goes
            // through image privacy and encoding.
            Integer bgColor = ColorExtractor.extractColor(background);
            if (bgColor != null) {
                ShapeWireframe bg = new ShapeWireframe(bgId, x, y, width, height);
                bg.backgroundColor = colorHex(bgColor);
                bg.opacity = view.getAlpha();
                result.add(bg);
            } else {
                Wireframe bgImage = mapBackgroundImage(view, background, bgId, x, y, width, height, outDrawableSnapshots);
                if (bgImage != null) {
                    result.add(bgImage);
                }
            }
        }

        // Map view-specific content
        if (view instanceof TextView) {
            Wireframe textWireframe = mapTextView((TextView) view, viewId, parentId, x, y, width, height);
            if (textWireframe != null) {
                result.add(textWireframe);
            }
        } else if (view instanceof ImageView) {
            Wireframe imageWireframe = mapImageView((ImageView) view, viewId, parentId, x, y, width, height, outDrawableSnapshots);
            if (imageWireframe != null) {
                result.add(imageWireframe);
            }
        }

        // CheckBox, RadioButton — both CompoundButton subclasses
        if (view instanceof android.widget.CheckBox || view instanceof android.widget.RadioButton) {
            Wireframe compoundWf = mapCompoundButton(
                    (android.widget.CompoundButton) view, viewId, x, y, width, height, outDrawableSnapshots);
            if (compoundWf != null) {
                result.add(compoundWf);
            }
        }

        // ProgressBar (track + fill + optional seek-bar thumb)
        if (view instanceof android.widget.ProgressBar) {
            result.addAll(mapProgressBar((android.widget.ProgressBar) view, viewId, x, y, width, height));
        }

        // Switch
        if (view instanceof Switch) {
            result.addAll(mapSwitchView((Switch) view, viewId, x, y, width, height, outDrawableSnapshots));
        } else if (SWITCH_COMPAT_CLASS != null && SWITCH_COMPAT_CLASS.isInstance(view)) {
            // AppCompat SwitchCompat
            result.addAll(SwitchWireframes.mapSwitch(this, view, viewId, x, y, width, height, outDrawableSnapshots));
        }

        return result;
    }

    /**
     * Map Switch view to wireframes (track background + thumb).
     * Track and thumb drawables are copied for deferred encoding when privacy allows.
     */
    public final List<Wireframe> mapSwitchView(Switch switchView, long viewId,
                                          int x, int y, int width, int height,
                                          List<DrawableSnapshot> outDrawableSnapshots) {
        ColorStateList trackTint = switchView.getTrackTintList();
        ColorStateList thumbTint = switchView.getThumbTintList();

        return buildSwitchWireframes(
                switchView, switchView.getTrackDrawable(), switchView.getThumbDrawable(),
                trackTint, thumbTint, switchView.getCurrentTextColor(),
                viewId, x, y, width, height, outDrawableSnapshots);
    }

    /**
     * Shared builder for Switch/SwitchCompat wireframes.
     *
     * <p>Both Switch and SwitchCompat expose nearly identical APIs (track/thumb
     * drawables, tint lists) through different Java accessors. This method
     * accepts pre-extracted values so the logic is written once.
     *
     * @param view             Host view (for resources, privacy, tinting)
     * @param trackDrawable    Pre-extracted track drawable
     * @param thumbDrawable    Pre-extracted thumb drawable
     * @param trackTint        Track tint list (may be null)
     * @param thumbTint        Thumb tint list (may be null)
     * @param currentTextColor Fallback color for simplified wireframe
     * @param viewId           ID of the view
     * @param x                View x in dp
     * @param y                View y in dp
     * @param width            View width in dp
     * @param height           View height in dp
     * @param outDrawableSnapshots Sink for Drawable snapshots (async encoding)
     * @return List of wireframes (track + thumb)
     */
    public List<Wireframe> buildSwitchWireframes(View view,
                                          Drawable trackDrawable, Drawable thumbDrawable,
                                          ColorStateList trackTint, ColorStateList thumbTint,
                                          int currentTextColor,
                                          long viewId, int x, int y, int width, int height,
                                          List<DrawableSnapshot> outDrawableSnapshots) {
        List<Wireframe> result = new ArrayList<>();

        if (trackDrawable == null) {
            return result;
        }

        float density = density(view);

        // ---- Resolve track bounds (absolute coordinates) ----
        Rect trackBounds = trackDrawable.getBounds();
        int trackX = x + Math.round(trackBounds.left / density);
        int trackY = y + Math.round(trackBounds.top / density);
        int trackW = Math.round(trackBounds.width() / density);
        int trackH = Math.round(trackBounds.height() / density);

        // If bounds are empty (not yet laid out), use a thin bar centered in the view
        if (trackW <= 0 || trackH <= 0) {
            trackH = Math.max(1, Math.round(8 / density));
            trackY = y + (height - trackH) / 2;
            trackX = x;
            trackW = width;
        }

        // A missing capture service or a null privacy value falls back to MASK_ALL, the strictest
        // setting. Only MASK_SENSITIVE_INPUTS lets the real drawables be copied.
        TextAndInputPrivacy privacy = captureService != null
                ? captureService.getTextAndInputPrivacy(view)
                : TextAndInputPrivacy.MASK_ALL;
        if (privacy == null) privacy = TextAndInputPrivacy.MASK_ALL;

        if (privacy == TextAndInputPrivacy.MASK_SENSITIVE_INPUTS && outDrawableSnapshots != null) {
            Drawable trackCopy = copyDrawable(view, trackDrawable, trackTint);
            if (trackCopy != null) {
                long trackId = childId(viewId, 7); // offset for Switch track
                String trackName = "SwitchTrack_" + viewId;
                ImageWireframe trackWf = new ImageWireframe(trackId, trackX, trackY, trackW, trackH);
                trackWf.isEmpty = false;
                outDrawableSnapshots.add(new DrawableSnapshot(trackWf, trackCopy, trackName));
                result.add(trackWf);
            }

            if (thumbDrawable != null) {
                Rect thumbBounds = thumbDrawable.getBounds();
                // The thumb is sized from its intrinsic size, but positioned from its current
                // bounds. A thumb without an intrinsic size (-1) gives a non-positive width or
                // height, and the thumb is skipped.
                int thumbW = Math.round(thumbDrawable.getIntrinsicWidth() / density);
                int thumbH = Math.round(thumbDrawable.getIntrinsicHeight() / density);
                int thumbX = x + Math.round(thumbBounds.left / density);
                int thumbY = y + Math.round(thumbBounds.top / density);
                if (thumbW > 0 && thumbH > 0) {
                    Drawable thumbCopy = copyDrawable(view, thumbDrawable, thumbTint);
                    if (thumbCopy != null) {
                        long thumbId = childId(viewId, 8); // offset for Switch thumb
                        String thumbName = "SwitchThumb_" + viewId;
                        ImageWireframe thumbWf = new ImageWireframe(thumbId, thumbX, thumbY, thumbW, thumbH);
                        thumbWf.isEmpty = false;
                        outDrawableSnapshots.add(new DrawableSnapshot(thumbWf, thumbCopy, thumbName));
                        result.add(thumbWf);
                    }
                }
            }

            // If neither copy succeeded, this falls through to the plain rectangle below, so the
            // switch is never left without a wireframe.
            if (!result.isEmpty()) {
                return result;
            }
        }

        // This uses the same ID as the image track (offset 7), since only one of the two paths
        // ever adds a track.
        ShapeWireframe trackWf = new ShapeWireframe(childId(viewId, 7), trackX, trackY, trackW, trackH);
        // The track is drawn as a rectangle filled with the text color, so no track or thumb state
        // is revealed.
        trackWf.backgroundColor = colorHex(currentTextColor);
        result.add(trackWf);

        return result;
    }

    /**
     * Copy a drawable for deferred encoding, optionally applying tint.
     * <p>Only called when privacy is MASK_SENSITIVE_INPUTS.
     *
     * @return A mutated copy of the drawable, or null if it cannot be copied
     */
    public final Drawable copyDrawable(View view, Drawable source, ColorStateList tint) {
        try {
            Drawable.ConstantState cs = source.getConstantState();
            if (cs == null) return null;

            // mutate() keeps the tint and state changes on the copy from leaking into the live
            // drawable, which shares its ConstantState. Without a ConstantState the drawable
            // cannot be cloned, so null is returned.
            Drawable copy = cs.newDrawable(view.getResources()).mutate();
            // The copy takes the view's state, such as checked, so it renders the same frame as
            // the screen. Bounds are copied because a new drawable starts with empty bounds.
            copy.setState(view.getDrawableState());
            copy.setBounds(source.getBounds());

            if (tint != null) {
                copy.setTintList(tint);
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stable ID for the background element of a given view.
     */
    public final long backgroundId(long viewId) {
        return childId(viewId, BG_OFFSET);
    }

    /**
     * Stable ID for the checkbox/radio element of a given view.
     */
    public final long checkboxId(long viewId) {
        return childId(viewId, COMPOUND_BTN_OFFSET);
    }

    /**
     * Map a compound button (CheckBox, RadioButton) — rectangle for simplified wireframe
     * or copied/tinted Drawable snapshot for deferred encoding.
     */
    public final Wireframe mapCompoundButton(android.widget.CompoundButton btn,
                                        long viewId, int x, int y, int width, int height,
                                        List<DrawableSnapshot> outDrawableSnapshots) {
        float density = density(btn);

        // Square button, sized from the drawable's intrinsic height when available
        Drawable drawable = btn.getButtonDrawable();
        int ih = drawable != null ? drawable.getIntrinsicHeight() : 0;
        // Uses the intrinsic height for both sides of the square. When there is no drawable, or it
        // reports no intrinsic size, the size falls back to 32 dp.
        int btnSize = ih > 0 ? Math.round(ih / density) : DEFAULT_CHECKBOX_SIZE;

        long btnId = checkboxId(viewId);
        int btnX = x;
        // Vertically centered. If the button is taller than the view, the offset goes negative and
        // the square extends above y.
        int btnY = y + (height - btnSize) / 2;

            TextAndInputPrivacy btnPrivacy = captureService != null
                    ? captureService.getTextAndInputPrivacy(btn)
                    : TextAndInputPrivacy.MASK_ALL;
            if (btnPrivacy == null) btnPrivacy = TextAndInputPrivacy.MASK_ALL;

            // The real checkbox image is copied only under MASK_SENSITIVE_INPUTS and only on the
            // async path. Every other case gets a bordered square that does not show the checked
            // state.
            if (btnPrivacy == TextAndInputPrivacy.MASK_SENSITIVE_INPUTS && outDrawableSnapshots != null) {
                // Select correct state (checked/unchecked) without full state recalculation
                Drawable resolved = selectStateDrawable(btn, drawable);
                Drawable copy = resolved != null ? copyButtonDrawable(btn, resolved) : null;
                if (copy != null) {
                    String name = "Checkable_" + viewId;
                    ImageWireframe imgWf = new ImageWireframe(btnId, btnX, btnY, btnSize, btnSize);
                    imgWf.isEmpty = false;
                    outDrawableSnapshots.add(new DrawableSnapshot(imgWf, copy, name));
                    return imgWf;
                }
            }

        // Simplified wireframe: small rectangle
        ShapeWireframe btnWf = new ShapeWireframe(btnId, btnX, btnY, btnSize, btnSize);
        try {
            int color = btn.getCurrentTextColor();
            // The border uses the text color at 1 unit wide. A failure here leaves the square with
            // no border instead of aborting the mapping.
            btnWf.setBorder(colorHex(color), 1);
        } catch (Exception ignored) {
        }
        return btnWf;
    }

    /**
     * Pick the child drawable for the button's checked state from a container drawable
     * (child 0 when checked, child 1 otherwise). Falls back to the given drawable.
     */
    public final Drawable selectStateDrawable(CompoundButton btn, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        try {
            Drawable.ConstantState cs = drawable.getConstantState();
            if (cs instanceof DrawableContainer.DrawableContainerState) {
                DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState) cs;
                // This assumes child 0 is the checked frame and child 1 the unchecked one. A
                // container whose order differs will pick the wrong frame. Indices past the child
                // count fall back to the whole drawable.
                int index = btn.isChecked() ? 0 : 1;
                if (index < containerState.getChildCount()) {
                    Drawable child = containerState.getChild(index);
                    if (child != null) {
                        return child;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return drawable;
    }

    /**
     * Copy a compound button's drawable for deferred encoding, applying tint.
     * <p>Only called when privacy is MASK_SENSITIVE_INPUTS.
     *
     * @return A mutated copy of the drawable, or null if it cannot be copied/tinted
     */
    public final Drawable copyButtonDrawable(android.widget.CompoundButton btn, Drawable source) {
        try {
            Drawable.ConstantState cs = source.getConstantState();
            if (cs == null) return null;

            Drawable copy = cs.newDrawable(btn.getResources()).mutate();
            copy.setState(btn.getDrawableState());

            // Unlike copyDrawable, this does not copy bounds, so the copy keeps the bounds its
            // ConstantState produced.
            if (btn.getButtonTintList() != null) {
                copy.setTintList(btn.getButtonTintList());
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Map a ProgressBar: track rectangle + optional color fill + optional seek-bar thumb.
     * Result list: [track], [track, fill], or [track, fill, thumb]
     */
    public final List<Wireframe> mapProgressBar(android.widget.ProgressBar bar, long viewId,
                                            int x, int y, int width, int height) {
        List<Wireframe> result = new ArrayList<>();
        float density = density(bar);

        // Uses a fixed 8 px bar height in dp, never below 1. At density 3.0, 8 / 3 rounds to 3 dp.
        // At density 20 it would round to 0 and is clamped to 1.
        int barHeight = Math.max(1, Math.round(8 / density));
        // Inset from padding
        int padLeft = Math.round(bar.getPaddingLeft() / density);
        int padRight = Math.round(bar.getPaddingRight() / density);
        int padTop = Math.round(bar.getPaddingTop() / density);
        int padBottom = Math.round(bar.getPaddingBottom() / density);
        int barX = x + padLeft;
        int barW = width - padLeft - padRight;
        // Centers the bar vertically inside the padded content area. Example: height 48 dp, padTop
        // 4, padBottom 4 and barHeight 3 gives an offset of 4 + (48 - 8 - 3) / 2 = 22.
        int barY = y + padTop + (height - padTop - padBottom - barHeight) / 2;

        // Returns an empty list when the padding eats the whole width, so no zero-width or
        // negative-width track is emitted.
        if (barW <= 0) return result;

        // Alpha-aware colors
        int colorBase = progressTintColor(bar) & 0x00FFFFFF;
        // Forces alpha 0x80 on the tint's RGB, so the track shows as a half-transparent version of
        // the fill color. Example: tint 0xFF2196F3 gives track #802196F3 and fill #FF2196F3.
        String trackColor = colorHex(0x80000000 | colorBase); // 50% alpha
        String fillColor = colorHex(0xFF000000 | colorBase);

        // Track
        ShapeWireframe trackWf = new ShapeWireframe(childId(viewId, 4), barX, barY, barW, barHeight); // 4 = progress track
        trackWf.backgroundColor = trackColor;
        result.add(trackWf);

        TextAndInputPrivacy progressPrivacy = captureService != null
                ? captureService.getTextAndInputPrivacy(bar)
                : TextAndInputPrivacy.MASK_ALL;
        if (progressPrivacy == null) progressPrivacy = TextAndInputPrivacy.MASK_ALL;

        // MASK_ALL_INPUTS shows the fill only for plain progress bars, not for seek bars.
        boolean isSeekBar = bar instanceof android.widget.SeekBar;
        // MASK_ALL and any other privacy value show only the empty track, so the progress value is
        // not revealed. Under MASK_ALL_INPUTS the fill is hidden for SeekBars, which are user
        // input, but shown for plain bars.
        boolean showFill = (progressPrivacy == TextAndInputPrivacy.MASK_SENSITIVE_INPUTS) ||
                (progressPrivacy == TextAndInputPrivacy.MASK_ALL_INPUTS && !isSeekBar);

        // Fill + thumb (only for determinate progress)
        if (!bar.isIndeterminate() && showFill) {
            float fraction = progressFraction(bar);
            // Truncates toward zero. If fraction is outside 0..1 because progress lies outside
            // min..max, fillW can exceed barW or go negative. The check below drops only
            // non-positive widths.
            int fillW = (int) (barW * fraction);
            if (fillW > 0) {
                ShapeWireframe fillWf = new ShapeWireframe(childId(viewId, 5), barX, barY, fillW, barHeight); // 5 = progress fill
                fillWf.backgroundColor = fillColor;
                result.add(fillWf);
            }

            // The thumb appears only under MASK_SENSITIVE_INPUTS, even though the fill can also
            // show under MASK_ALL_INPUTS.
            if (isSeekBar && progressPrivacy == TextAndInputPrivacy.MASK_SENSITIVE_INPUTS) {
                ShapeWireframe thumbWf = mapSeekThumb(
                        (android.widget.SeekBar) bar, viewId, barX, barY, barW, barHeight,
                        fraction, density, fillColor);
                if (thumbWf != null) {
                    result.add(thumbWf);
                }
            }
        }

        return result;
    }

    /**
     * Map a SeekBar thumb when progress privacy requires the fill state.
     */
    public final ShapeWireframe mapSeekThumb(android.widget.SeekBar seekBar, long viewId,
                                        int barX, int barY, int barW, int barH,
                                        float fraction, float density, String fillColor) {
        Drawable thumb = seekBar.getThumb();
        if (thumb == null) return null;

        int thumbW = Math.round(thumb.getBounds().width() / density);
        int thumbH = Math.round(thumb.getBounds().height() / density);
        if (thumbW <= 0 || thumbH <= 0) return null;

        // Centers the thumb on the fill edge. Example: barX 10, barW 200, fraction 0.25 and thumbW
        // 20 gives thumbX = 10 + 50 - 10 = 50.
        int thumbX = barX + (int) (barW * fraction) - thumbW / 2;
        int thumbY = barY + barH / 2 - thumbH / 2;

        ShapeWireframe thumbWf = new ShapeWireframe(childId(viewId, 6), thumbX, thumbY, thumbW, thumbH); // 6 = progress thumb
        thumbWf.backgroundColor = fillColor;
        // Half of the larger side, which renders a square thumb as a circle.
        thumbWf.cornerRadius = Math.max(thumbW, thumbH) / 2.0f;
        return thumbWf;
    }

    /**
     * Calculate the progress fraction (0.0 - 1.0) for a ProgressBar.
     */
    public final float progressFraction(android.widget.ProgressBar bar) {
        // ProgressBar.getMin exists only from API 26. Older versions assume a minimum of 0. A zero
        // range returns 0 instead of dividing by zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            float range = bar.getMax() - bar.getMin();
            // Example: min 10, max 110, progress 35 gives (35 - 10) / 100 = 0.25.
            return range == 0 ? 0f : (bar.getProgress() - bar.getMin()) / range;
        } else {
            int range = bar.getMax();
            return range == 0 ? 0f : (float) bar.getProgress() / range;
        }
    }

    /**
     * Resolve the progress tint color for the bar's current drawable state.
     */
    public final int progressTintColor(android.widget.ProgressBar bar) {
        try {
            ColorStateList tintList = bar.getProgressTintList();
            if (tintList != null) {
                return tintList.getColorForState(bar.getDrawableState(), tintList.getDefaultColor());
            }
        } catch (Exception ignored) {
        }
        // Fallback: white in night mode, black otherwise
        int nightMask = bar.getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        // Used only when no tint list exists or reading it threw an exception.
        if (nightMask == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            return 0xFFFFFFFF; // white
        }
        return 0xFF000000; // black
    }

    /** Convert pixels to dp, rounding up. */
    public static int dpCeil(int px, float density) {
        // A non-positive density is treated as 1, so values stay in pixels and there is no
        // division by zero or negative scaling.
        return (int) Math.ceil(px / (density > 0 ? density : 1.0f));
    }

    /** Convert pixels to dp, rounding to nearest. */
    public static int dpRound(int px, float density) {
        return Math.round(px / (density > 0 ? density : 1.0f));
    }

    /**
     * Map TextView to wireframe with text content and styling.
     *
     * <p>Applies privacy rules for text masking strategies.
     */
    public final Wireframe mapTextView(TextView textView, long viewId, long parentId, int x, int y, int width, int height) {
        TextWireframe textWireframe = new TextWireframe(viewId, x, y, width, height);

        // Get text content, falling back to hint if text is empty
        CharSequence text = textView.getText();
        String textStr = text != null ? text.toString() : "";
        boolean isHint = false;

        // An empty text shows the hint instead. The hint is treated as hint text, which is masked
        // only under MASK_ALL.
        if (textStr.isEmpty()) {
            CharSequence hint = textView.getHint();
            if (hint != null && hint.length() > 0) {
                textStr = hint.toString();
                isHint = true;
            }
        }

        // Without a capture service the text is shown unmasked, unlike images and inputs, which
        // default to MASK_ALL.
        if (captureService != null && !textStr.isEmpty()) {
            TextAndInputPrivacy privacy = captureService.getTextAndInputPrivacy(textView);
            if (privacy == null) privacy = TextAndInputPrivacy.MASK_ALL;

            String maskedText = null;
            if (isHint) {
                // Hints are masked (preserving length) only under MASK_ALL; otherwise shown as-is.
                if (privacy == TextAndInputPrivacy.MASK_ALL) {
                    maskedText = TextMasker.maskTextPreservingLength(textStr);
                }
            } else {
                maskedText = TextMasker.maskText(textStr, textView, privacy);
            }
            // A null result from the masker means the text is kept unchanged.
            if (maskedText != null) {
                textStr = maskedText;
            }
        }

        textWireframe.text = textStr;

        // Color
        textWireframe.fontColor = colorHex(textView.getCurrentTextColor());

        // Font size: convert pixels to dp for display
        float pxSize = textView.getTextSize();
        float density = density(textView);
        // getTextSize returns pixels, already scaled by the font scale, so dividing by density
        // gives dp that include the user's font scale.
        float densityDp = pxSize / density;
        textWireframe.fontSize = densityDp;

        // Font family: simplified mapping
        textWireframe.fontFamily = fontFamilyName(textView.getTypeface());

        // Gravity
        int gravity = textView.getGravity();
        int hGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (hGravity == Gravity.CENTER_HORIZONTAL) {
            textWireframe.horizontalAlign = "center";
        } else if (hGravity == Gravity.RIGHT || (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.END) {
            textWireframe.horizontalAlign = "right";
        } else {
            textWireframe.horizontalAlign = "left";
        }

        int vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vGravity == Gravity.CENTER_VERTICAL) {
            textWireframe.verticalAlign = "center";
        } else if (vGravity == Gravity.BOTTOM) {
            textWireframe.verticalAlign = "bottom";
        } else {
            textWireframe.verticalAlign = "top";
        }

        // Padding (in dp)
        int padLeft = Math.round(textView.getPaddingLeft() / density);
        int padTop = Math.round(textView.getPaddingTop() / density);
        int padRight = Math.round(textView.getPaddingRight() / density);
        int padBottom = Math.round(textView.getPaddingBottom() / density);
        textWireframe.setPadding(padLeft, padTop, padRight, padBottom);

        return textWireframe;
    }

    /**
     * Map background drawable to wireframe, masking or encoding based on privacy settings.
     *
     * <p>If outDrawableSnapshots is non-null, Drawables are copied and registered for
     * deferred encoding (async path). Otherwise encoded synchronously.
     *
     * @return a wireframe (either ImageWireframe or PlaceholderWireframe), or null
     */
    public final Wireframe mapBackgroundImage(View sourceView,
                                         Drawable backgroundDrawable,
                                         long wireframeId,
                                         int x, int y, int width, int height,
                                         List<DrawableSnapshot> outDrawableSnapshots) {
        ImagePrivacy privacy = captureService != null
                ? captureService.getImagePrivacy(sourceView)
                : ImagePrivacy.MASK_ALL;
        if (privacy == null) privacy = ImagePrivacy.MASK_ALL;

        // Without a capture service, or with a null privacy value, backgrounds are masked.
        // mapImageView does the same only for a null privacy value, and a missing service there
        // leaves images unmasked.
        if (privacy == ImagePrivacy.MASK_ALL) {
            com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe placeholder =
                new com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe(
                    wireframeId, x, y, width, height);
            placeholder.label = "Masked Image";
            return placeholder;
        }

        // The large-image check compares dp sizes against 100. Example: an 80x120 dp view counts
        // as large because the height reaches 100.
        if (privacy == ImagePrivacy.MASK_LARGE_ONLY && isLargeImage(width, height)) {
            com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe placeholder =
                new com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe(
                    wireframeId, x, y, width, height);
            placeholder.label = "Large Image (Masked)";
            return placeholder;
        }

        // Try to encode background drawable
        ImageWireframe wireframe = new ImageWireframe(wireframeId, x, y, width, height);
        String backgroundName = String.format("Bg_%d", wireframeId);
        try {
            if (outDrawableSnapshots != null) {
                // At 30 snapshots for this frame, further backgrounds are dropped entirely.
                // ImageViews instead return an empty image wireframe.
                if (outDrawableSnapshots.size() >= MAX_DRAWABLE_SNAPSHOTS) {
                    return null;
                }
                // Async path: copy drawable for deferred encoding
                Drawable copy = imageEncoder.copyDrawable(backgroundDrawable, backgroundName);
                if (copy != null) {
                    wireframe.isEmpty = false;
                    outDrawableSnapshots.add(new DrawableSnapshot(wireframe, copy, backgroundName));
                    return wireframe;
                }
                return null;
            }
            // Sync path: encode immediately
            ImageResource imageResource = imageEncoder.encodeDrawable(backgroundDrawable, backgroundName);
            if (imageResource != null) {
                wireframe.isEmpty = false;
                wireframe.resourceId = imageResource.getIdentifier();
                wireframe.mimeType = imageResource.getMimeType();
                return wireframe;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "Error mapping background image: %s", e.getMessage());
        }
        return null;
    }

    /**
     * Map ImageView to wireframe, masking or encoding based on privacy settings.
     *
     * <p>If outDrawableSnapshots is non-null, Drawables are copied and registered for
     * deferred encoding (async path). Otherwise encoded synchronously.
     *
     * @return a wireframe (either ImageWireframe or PlaceholderWireframe)
     */
    public final Wireframe mapImageView(ImageView imageView, long viewId, long parentId,
                                   int x, int y, int width, int height,
                                   List<DrawableSnapshot> outDrawableSnapshots) {
        // Check if view-level privacy settings require masking
        if (captureService != null) {
            ImagePrivacy privacy = captureService.getImagePrivacy(imageView);
            if (privacy == null) privacy = ImagePrivacy.MASK_ALL;

            if (privacy == ImagePrivacy.MASK_ALL) {
                Logger.logDebug(TAG, "Masking all images (privacy=MASK_ALL)");
                com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe placeholder =
                    new com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe(
                        viewId, x, y, width, height);
                placeholder.label = "Masked Image";
                return placeholder;
            }

            if (privacy == ImagePrivacy.MASK_LARGE_ONLY && isLargeImage(width, height)) {
                com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe placeholder =
                    new com.tordenix.rum.capture.sessionreplay.model.PlaceholderWireframe(
                        viewId, x, y, width, height);
                placeholder.label = "Large Image (Masked)";
                return placeholder;
            }
        }

        // Try to encode image content
        ImageWireframe wireframe = new ImageWireframe(viewId, x, y, width, height);

        Drawable drawable = imageView.getDrawable();
        // A missing drawable still yields a wireframe marked empty, so the view's area stays in
        // the layout.
        if (drawable == null) {
            wireframe.isEmpty = true;
            return wireframe;
        }

        String drawableName = String.format("ImageView_%d", viewId);

        if (outDrawableSnapshots != null) {
            if (outDrawableSnapshots.size() >= MAX_DRAWABLE_SNAPSHOTS) {
                wireframe.isEmpty = true;
                return wireframe;
            }
            // Async path: copy drawable for deferred encoding
            try {
                Drawable copy = imageEncoder.copyDrawable(drawable, drawableName);
                if (copy != null) {
                    wireframe.isEmpty = false;
                    outDrawableSnapshots.add(new DrawableSnapshot(wireframe, copy, drawableName));
                    return wireframe;
                }
                wireframe.isEmpty = true;
            } catch (Exception e) {
                Logger.logError(TAG, "Error copying ImageView drawable: %s", e.getMessage());
                wireframe.isEmpty = true;
            }
            return wireframe;
        }

        // Sync path: encode immediately
        try {
            ImageResource imageResource = imageEncoder.encodeDrawable(drawable, drawableName);

            if (imageResource == null) {
                wireframe.isEmpty = true;
                Logger.logWarning(TAG, "Failed to resolve image resource for %s", drawableName);
                return wireframe;
            }

            wireframe.isEmpty = false;
            wireframe.resourceId = imageResource.getIdentifier();
            wireframe.mimeType = imageResource.getMimeType();

            // Log if non-empty for debugging
            if (imageResource.getDataSize() > 0) {
                Logger.logDebug(TAG, "Mapped ImageView: resourceId=%s, size=%d bytes, dimensions=%dx%d",
                    imageResource.getIdentifier(),
                    imageResource.getDataSize(),
                    width, height);
            }

            return wireframe;
        } catch (Exception e) {
            Logger.logError(TAG, "Error mapping ImageView: %s", e.getMessage());
            wireframe.isEmpty = true;
            return wireframe;
        }
    }

    /**
     * Get image encoder instance for external resolution.
     */
    public ImageEncoder getImageEncoder() {
        return imageEncoder;
    }

    /**
     * Child IDs are viewId | (offset << 33) to avoid collision.
     */
    public final long childId(long viewId, int offset) {
        // Puts the offset above bit 32 so it cannot overlap a viewId, which is masked to the low
        // 32 bits. Example: viewId 0x1234 with offset 1 gives 0x2_0000_1234, and offset 2 gives
        // 0x4_0000_1234. The view's own wireframe uses the bare viewId, so it never equals a child
        // ID when the offset is nonzero.
        return viewId | (((long) offset) << 33);
    }

    /** Format a color int as #AARRGGBB. */
    public final String colorHex(int colorInt) {
        return String.format("#%08X", colorInt);
    }

    /**
     * Get font family name from typeface.
     */
    public static String fontFamilyName(android.graphics.Typeface typeface) {
        if (typeface == android.graphics.Typeface.MONOSPACE) {
            return "monospace";
        } else if (typeface == android.graphics.Typeface.SERIF) {
            return "serif";
        }
        // sans-serif and unknown fonts default to system sans-serif
        return "roboto, sans-serif";
    }

    /** Display density of the view, or 1.0 if unavailable. */
    public static float density(View view) {
        try {
            float density = view.getResources().getDisplayMetrics().density;
            if (density > 0) {
                return density;
            }
        } catch (Exception ignored) {
        }
        return 1.0f;
    }

    /**
     * Check if image dimensions reach the large image threshold.
     */
    public final boolean isLargeImage(int width, int height) {
        return width >= LARGE_IMAGE_THRESHOLD || height >= LARGE_IMAGE_THRESHOLD;
    }
}
