/*
 * Builds a title bar from XML attributes. The constructor turns dp and sp defaults into pixels,
 * reads each attribute into a field, then creates child views only for the parts that were given.
 * Left icon and left text share one clickable back pane, which is added before them so it draws
 * beneath. Public setters either update an existing child or store the value and create the
 * missing child from the fields, returning this for chaining. During construction the bottom
 * divider is added last, so it draws above the other children.
 */
package com.elrorel.widget.supert;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.widget.R;
import com.elrorel.widget.utils.DPUtil;

public class SuperTitlebar extends RelativeLayout {
    /**
     * 标题栏左边间距
     */
    protected RelativeLayout.LayoutParams leftTextParams;
    /**
     * 标题栏中间间距
     */
    protected RelativeLayout.LayoutParams centerTextParams;
    /**
     * 默认值
     */
    protected int defaultLineColor = 0xFFDDDDDD;
    /**
     * Set in the constructor to 14dp in pixels. It is the fallback for the left icon margin, the
     * right icon margin and the right text margin.
     */
    protected int defaultPadding = 0;
    protected int defaultSize = 0;
    protected float defaultStoke = 0;
    protected int defaultColor = 0xFF373737;
    /**
     * 标题栏左边距的属性值
     */
    protected int leftIconMarginLeft;
    /**
     * 中间字体最大宽度
     */
    private int centerTVMaxWidth;
    /**
     * 标题栏右边距的属性值
     */
    protected int rightIconMarginRight;
    protected int bottomLineMargin;
    protected String leftTextString, centerTextString, rightTextString;
    protected Drawable leftIconRes, rightIconRes;
    /**
     * Zero means the icon wraps its drawable's own size instead of using a fixed square.
     */
    protected int leftIconSize;
    protected int rightIconSize;
    protected int leftTVMarginLeft;
    protected int rightTVMarginRight;
    protected Context mContext;
    /**
     * 15sp in pixels, for example 45px at a scaled density of 3. It is the default size for left
     * and right text.
     */
    public final int sp15;
    protected int leftTVSize;
    protected int rightTVSize;
    protected int centerTVSize;
    protected int leftTVColor;
    protected int rightTVColor;
    protected int centerTVColor;
    protected float centerTVStroke;
    public ImageView leftIconIV;
    public ImageView rightIconIV;
    public TextView leftTV;
    public TextView centerTV;
    public TextView rightTV;
    boolean stLineShow;
    int stRightIconPadding;
    private FrameLayout leftPane;
    /**
     * Width of the back pane in pixels, defaulting to 56dp, for example 112px at density 2.
     */
    int leftPaneWidth;

    public FrameLayout getLeftPane() {
        return leftPane;
    }

    public SuperTitlebar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // These defaults must be set before getAttr, which uses them as fallbacks. initLayout then
        // reads the fields that getAttr fills.
        defaultPadding = UiUtil.dip2px(context, 14);
        defaultSize = UiUtil.sp2px(context, 16.0f);
        sp15 = UiUtil.sp2px(context, 15.0f);
        getAttr(attrs);
        initLayout();
    }

    public TextView getLeftTV() {
        return leftTV;
    }

    public TextView getCenterTV() {
        return centerTV;
    }

    public TextView getRightTV() {
        return rightTV;
    }

    public ImageView getRightIconIV() {
        return rightIconIV;
    }

    protected void getAttr(AttributeSet attrs) {
        // Every value has a fallback for a missing attribute, and dimensions come back already in
        // pixels. The TypedArray is recycled at the end, so it must not be read after that.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.SuperTitlebar);
        leftTextString = ta.getString(R.styleable.SuperTitlebar_stLeftTextString);
        centerTextString = ta.getString(R.styleable.SuperTitlebar_stCenterTextString);
        rightTextString = ta.getString(R.styleable.SuperTitlebar_stRightTextString);
        leftIconRes = ta.getDrawable(R.styleable.SuperTitlebar_stLeftIconRes);
        leftIconMarginLeft = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stLeftIconMarginLeft,
                defaultPadding);
        leftIconSize = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stLeftIconSize, 0);
        rightIconRes = ta.getDrawable(R.styleable.SuperTitlebar_stRightIconRes);
        rightIconMarginRight = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stRightIconMarginRight,
                defaultPadding);
        rightIconSize = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stRightIconSize, 0);
        leftTVMarginLeft = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stLeftTextMarginLeft, 0);
        rightTVMarginRight = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stRightTextMarginRight,
                defaultPadding);
        centerTVMaxWidth = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stCenterTVMaxWidth,
                UiUtil.dip2px(mContext, 250));
        leftTVColor = ta.getColor(R.styleable.SuperTitlebar_stLeftTextColor, 0xFF666666);
        rightTVColor = ta.getColor(R.styleable.SuperTitlebar_stRightTextColor, 0xFF666666);
        centerTVColor = ta.getColor(R.styleable.SuperTitlebar_stCenterTextColor, 0xFF444444);
        leftTVSize = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stLeftTextSize, sp15);
        rightTVSize = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stRightTextSize, sp15);
        centerTVSize = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stCenterTextSize, defaultSize);
        centerTVStroke = ta.getFloat(R.styleable.SuperTitlebar_stCenterTextStoke, defaultStoke);
        stLineShow = ta.getBoolean(R.styleable.SuperTitlebar_stLineShow, true);
        stRightIconPadding = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stRightIconPadding, 0);
        leftPaneWidth = ta.getDimensionPixelSize(R.styleable.SuperTitlebar_stLeftPaneWidth, UiUtil.dip2px(mContext, 56));
        ta.recycle();
    }

    protected void initLayout() {
        // Children are added in this order, which sets their drawing order: later children draw on
        // top.
        if (leftIconRes != null) {
            initLeftIcon();
        }
        if (leftTextString != null) {
            initLeftText();
        }
        if (centerTextString != null) {
            initCenterText();
        }
        if (rightIconRes != null) {
            initRightIcon();
        }
        if (rightTextString != null) {
            initRightText();
        }
        if (stLineShow) {
            initBottomLine(bottomLineMargin);
        }

    }

    protected void initBottomLine(int padding) {
        View line = new View(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // MATCH_PARENT works as the rule's true value here because it equals -1, the same as
        // RelativeLayout.TRUE.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(padding, 0, 0, 0);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(defaultLineColor);

        addView(line);
    }

    protected void initLeftIcon() {
        // The null check lets whichever left part is created first build the shared pane, and the
        // other reuses it.
        if (leftPane == null) {
            buildLeftpane();
        }
        leftIconIV = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams;
        if (leftIconSize == 0) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(leftIconSize, leftIconSize);
        }
        layoutParams.addRule(ALIGN_PARENT_LEFT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT);
        setMargin(layoutParams, leftIconMarginLeft, 0, 0, 0);
        // FIT_XY stretches the drawable to fill the bounds, so a fixed square size can distort
        // non-square images.
        leftIconIV.setScaleType(ImageView.ScaleType.FIT_XY);
        // The left text's RIGHT_OF rule refers to this id.
        leftIconIV.setId(R.id.sLeftIconId);
        leftIconIV.setLayoutParams(layoutParams);
        leftIconIV.setImageDrawable(leftIconRes);
        addView(leftIconIV);
    }

    public void buildLeftpane() {
        leftPane = new FrameLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(leftPaneWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        leftPane.setBackgroundResource(R.drawable.selector_white);
        addView(leftPane, layoutParams);
        // Tapping the pane triggers back navigation. The context must be an Activity, or the cast
        // throws ClassCastException on the click.
        leftPane.setOnClickListener(l -> ((Activity) getContext()).onBackPressed());
    }

    protected void initLeftText() {
        if (leftPane == null) {
            buildLeftpane();
        }
        leftTV = new TextView(mContext);
        leftTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.CENTER_VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the text after the view with id sLeftIconId. leftTVMarginLeft then sets the gap
        // from it.
        leftTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.sLeftIconId);
        setMargin(leftTextParams, leftTVMarginLeft, 0, 0, 0);
        leftTV.setLayoutParams(leftTextParams);
        leftTV.setText(leftTextString);
        setTextColor(leftTV, leftTVColor);
        setTextSize(leftTV, leftTVSize);
        addView(leftTV);
    }

    protected void initCenterText() {
        centerTV = new TextView(mContext);
        centerTV.setId(R.id.sCenterTitleId);
        centerTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        centerTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerTV.setLayoutParams(centerTextParams);
        centerTV.setText(centerTextString);
        // Zero is treated as no width limit. Otherwise longer titles stay on one line and end with
        // an ellipsis.
        if (centerTVMaxWidth != 0) centerTV.setMaxWidth(centerTVMaxWidth);
        centerTV.setEllipsize(TextUtils.TruncateAt.END);
        centerTV.setMaxLines(1);
        setTextColor(centerTV, centerTVColor);
        setTextSize(centerTV, centerTVSize);
        // Drawing glyphs with fill and stroke thickens them by the stroke width, so a larger
        // stCenterTextStoke gives a bolder title.
        centerTV.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        centerTV.getPaint().setStrokeWidth(centerTVStroke);
        addView(centerTV);
    }

    protected void initRightText() {
        rightTV = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT, ViewGroup.LayoutParams.MATCH_PARENT);
        setMargin(layoutParams, 0, 0, rightTVMarginRight, 0);
        rightTV.setLayoutParams(layoutParams);
        rightTV.setText(rightTextString);
        rightTV.setGravity(Gravity.CENTER);
        // Horizontal padding of 8dp (16px at density 2) widens the touch area around the text.
        int rightTvPaddingH = UiUtil.dip2px(mContext, 8);
        rightTV.setPadding(rightTvPaddingH, 0, rightTvPaddingH, 0);
        setTextColor(rightTV, rightTVColor);
        setTextSize(rightTV, rightTVSize);
        addView(rightTV);
        rightTV.setBackgroundResource(R.drawable.selector_white);
        rightTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener only reports the click to tracking. Calling setOnClickListener on
                // rightTV later replaces it.
                TrackInstrument.trackViewOnClick(v);
            }
        });
    }

    protected void initRightIcon() {
        rightIconIV = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams;
        if (rightIconSize == 0) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(rightIconSize, rightIconSize);
        }
        layoutParams.addRule(ALIGN_PARENT_RIGHT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT);
        setMargin(layoutParams, 0, 0, rightIconMarginRight, 0);
        rightIconIV.setLayoutParams(layoutParams);
        rightIconIV.setScaleType(ImageView.ScaleType.FIT_XY);
        rightIconIV.setImageDrawable(rightIconRes);
        rightIconIV.setBackgroundResource(R.drawable.selector_white);
        // Padding shrinks the drawable inside a fixed icon size. For example, a 40px icon with 8px
        // padding leaves 24px for the image.
        rightIconIV.setPadding(stRightIconPadding, stRightIconPadding, stRightIconPadding, stRightIconPadding);
        addView(rightIconIV);
    }

    protected void setMargin(RelativeLayout.LayoutParams layoutParams, int left, int top, int right, int bottom) {
        layoutParams.setMargins(left, top, right, bottom);
    }

    protected void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    protected void setTextSize(TextView textView, int size) {
        // Pixel units are needed because sizes already came from getDimensionPixelSize. The
        // default sp unit would scale them a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    protected void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    public SuperTitlebar setLeftIcon(Drawable id) {
        // The field is stored first because initLeftIcon reads the drawable from leftIconRes.
        leftIconRes = id;
        if (leftIconIV == null) {
            initLeftIcon();
            return this;
        }
        leftIconIV.setImageDrawable(id);
        return this;
    }

    public SuperTitlebar setLeftIconSize(float dpSize) {
        if (leftIconIV == null) {
            initLeftIcon();
            return this;
        }
        ViewGroup.LayoutParams layoutParams = leftIconIV.getLayoutParams();
        // Converts dp to pixels, for example 24dp becomes 48px at density 2. The same value sets
        // both sides, keeping the icon square.
        layoutParams.width = DPUtil.dp2px(mContext, dpSize);
        layoutParams.height = DPUtil.dp2px(mContext, dpSize);
        leftIconIV.setLayoutParams(layoutParams);
        return this;
    }

    public SuperTitlebar setLeftIconMarginLeft(float marginLeftDP) {
        // Requires the left icon to exist already. The cast holds because initLeftIcon gives the
        // icon RelativeLayout parameters.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) leftIconIV.getLayoutParams();
        setMargin(layoutParams, DPUtil.dp2px(mContext, marginLeftDP), 0, 0, 0);
        leftIconIV.setLayoutParams(layoutParams);
        return this;
    }

    public SuperTitlebar setRightIcon(Drawable id) {
        rightIconRes = id;
        if (rightIconIV == null) {
            initRightIcon();
            return this;
        }
        rightIconIV.setImageDrawable(id);
        return this;
    }

    public SuperTitlebar setLeftString(String string) {
        // Stored before a possible initLeftText, which takes the text from leftTextString.
        leftTextString = string;
        if (leftTV == null) {
            initLeftText();
            return this;
        }
        leftTV.setText(string);
        return this;
    }

    public SuperTitlebar setRightString(String string) {
        rightTextString = string;
        if (rightTV == null) {
            initRightText();
            return this;
        }
        rightTV.setText(string);
        return this;
    }

    public SuperTitlebar setLeftTVColor(int color) {
        // If the view must be created here, it uses the current leftTextString. When that is null,
        // the text shows empty.
        leftTVColor = color;
        if (leftTV == null) {
            initLeftText();
            return this;
        }
        leftTV.setTextColor(color);
        return this;
    }

    public SuperTitlebar setRightTVColor(int color) {
        // Same as for the left color: a newly created view takes its text from rightTextString.
        rightTVColor = color;
        if (rightTV == null) {
            initRightText();
            return this;
        }
        rightTV.setTextColor(color);
        return this;
    }

    public void setTitle(String title) {
        // centerTV exists only when stCenterTextString was set in XML. Nothing creates it here, so
        // without it this call throws NullPointerException.
        getCenterTV().setText(title);
    }
}
