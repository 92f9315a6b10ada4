/*
 * Builds the child views of a RelativeLayout-based row: an icon, a title and small top and bottom
 * captions on the left, a centred title, and on the right a text, up to three chained icons and a
 * second text. The constructor reads the SuperTextView XML attributes into public fields
 * (initRaw), then init adds a child only for each attribute that was actually supplied. Children
 * find each other through RelativeLayout rules on fixed ids, so an anchor view must exist for a
 * rule that names it to take effect. The public setters later update a child in place, or create
 * it on first use from the stored field values.
 */
package com.elrorel.widget.supert;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorel.widget.R;
import com.elrorel.widget.utils.DPUtil;

/**
 * SuperTextView Delegate
 */
public class SuperViewDelegate {
    /**
     * Taken from the host view group in the constructor; every child view is created with it.
     */
    public Context mContext;
    private final ViewGroup viewGroup;

    //region ^_^上下左右中文字的属性变量
    public String leftTextString;
    public String centerTextString;
    public String rightTextString;
    public String leftTopTextString;
    public String secondRightTextString;
    public String leftBottomTextString;
    public int leftIconSize;
    public int rightIconSize;
    public Drawable leftIconRes;
    public Drawable rightIconRes;
    /**
     * Pixel cap on the right text width; -1 is the "attribute not set" sentinel checked in
     * initRightText.
     */
    private int rightTextMaxWidth;
    /**
     * Same -1 sentinel as rightTextMaxWidth, checked in initLeftText.
     */
    private int leftTextMaxWidth;
    public int leftIconMarginLeft;
    public int rightIconMarginRight;
    public int leftTVMarginLeft;
    public int leftTopMarginLeft;
    public int leftBottomMarginLeft;
    public int leftBottomMarginTop;
    public int rightTVMarginRight;
    public int secondRightTVMarginRight;
    /**
     * Non-zero forces the left icon's width (height wraps) and takes priority over leftIconSize.
     */
    private int leftIconWidth;
    public int leftTVColor;
    public int leftTopTVColor;
    public int leftBottomTVColor;
    public int centerTVColor;
    public int rightTVColor;
    public int secondRightTVColor;
    public int leftTVSize;
    public int leftTopTVSize;
    public int leftBottomTVSize;
    public int leftBottomTVSize2;
    public int centerTVSize;
    public int rightTVSize;
    public int secondRightTVSize;
    public boolean useRipple;
    private boolean sRightTextEllipse;
    /**
     * When above 0, the right text is limited to one line of at most this many ems; 0 means no
     * limit.
     */
    private int sRightTextMaxEms;
    //endregion

    //region ^_^SuperTextView循环右侧两个图标属性
    public Drawable secondRightIconRes;
    public int secondRightIconMarginRight;
    public int secondRightIconSize;
    public int secondRightIconMarginLeft;
    /**
     * No attribute is read for this flag, so it is false unless set before init runs;
     * initSecondRightIcon then adds the icon as GONE.
     */
    public boolean secondRightIconVisible;
    public ImageView secondRightIconIv;

    public Drawable thirdRightIconRes;
    public int thirdRightIconMarginRight;
    public int thirdRightIconSize;
    public boolean thirdRightIconVisible;
    public ImageView thirdRightIconIv;
    //endregion

    //region ^_^分割线属性变量
    public int sDividerLineMargin;
    /**
     * Default divider type, equal to NONE, so no bottom line is added unless the attribute asks
     * for one.
     */
    private final static int default_Divider = 0;
    private final static int NONE = 0;
    /**
     * Only LEFT and RIGHT are matched in init's switch; NONE and BOTH add no bottom line there.
     */
    private final static int LEFT = 1;
    private final static int RIGHT = 2;
    private final static int BOTH = 3;
    private int mDividerLineHeight;
    /**
     * Divider color used when sDividerLineColor is not given in XML.
     */
    private int mDefaultDividerLineColor = 0xFFF03838;
    private int mDividerLineColor;
    private int mDividerLineType;
    /**
     * Height of the invisible centre baseline view; the top caption sits above it and the bottom
     * caption below it, so this is the vertical gap between them (4dp by default).
     */
    private int sLeftDivideHeight;
    public int defaultLineColor = 0xFFE1E1E1;
    public int defaultLinePadding = 0;
    /**
     * Replaced in the constructor by 16dp in pixels; the default for every margin attribute read
     * in initRaw.
     */
    public int defaultPadding = 0;
    /**
     * Replaced in the constructor by 14sp in pixels; the default for every text size attribute.
     */
    public int defaultSize = 0;
    public int defaultColor = 0xFF373737;
    //endregion

    //region ^_^checkbox属性变量
    public boolean isChecked;
    /**
     * Fixed view id for the right icon; the second and third icons take the next two ids so each
     * can be placed LEFT_OF the one before it.
     */
    private final int RIGHT_ICON = 100001;
    private final int SECOND_RIGHT_ICON = RIGHT_ICON + 1;
    private final int THIRD_RIGHT_ICON = RIGHT_ICON + 2;
    //endregion

    //region ^_^View的属性变量
    public ImageView leftIconIV;
    public ImageView rightIconIV;
    public TextView leftTopTV;
    //子标题最左边的
    public TextView leftBottomTV;
    //左侧文字标题
    public TextView leftTV;
    public TextView centerTV;
    public TextView rightTV;
    public TextView secondRightTV;
    private View topLine;
    private View bottomLine;
    //endregion

    //region ^_^View的属性params
    public RelativeLayout.LayoutParams leftImgParams;
    public RelativeLayout.LayoutParams leftTextParams;
    public RelativeLayout.LayoutParams leftTopTextParams;
    public RelativeLayout.LayoutParams leftBottomParams;
    public RelativeLayout.LayoutParams leftBottomParams2;
    public RelativeLayout.LayoutParams centerTextParams;
    /**
     * Kept as a field so setRightTVMarginRight can change its margin later; it is set only by
     * initRightText.
     */
    public RelativeLayout.LayoutParams rightTextParams;
    public RelativeLayout.LayoutParams rightCheckBoxParams;
    public RelativeLayout.LayoutParams topLineParams;
    public RelativeLayout.LayoutParams bottomLineParams;
    public RelativeLayout.LayoutParams centerBaseLineParams;
    //endregion

    public SuperViewDelegate(final ViewGroup viewGroup, AttributeSet attrs) {
        // The defaults must be set before initRaw, because initRaw uses them as fallbacks for
        // missing attributes; init must run after initRaw because it decides which children to add
        // from the fields initRaw fills.
        this.viewGroup = viewGroup;
        mContext = viewGroup.getContext();
        defaultLinePadding = 0;
        defaultPadding = UiUtil.dip2px(mContext, 16f);
        defaultSize = UiUtil.sp2px(mContext, 14f);
        initRaw(mContext, attrs);
        init();
    }

    /**
     * Null until initBottomLineLeft or initBottomLineRight has run.
     */
    public View getBottomLine() {
        return bottomLine;
    }

    /**
     * Null unless sRightTextString was given or a right-text setter has created the view.
     */
    public TextView getRightTV() {
        return rightTV;
    }

    /**
     * Null unless sLeftIconRes was given or setLeftIcon has run.
     */
    public ImageView getLeftIconIV() {
        return leftIconIV;
    }

    /**
     * Adds children in a fixed order: hook, centre baseline, then each optional view whose
     * attribute was present, then the bottom divider. Only the non-null check decides whether a
     * text view is created, so an empty string in XML still creates it.
     */
    private void init() {
        // Runs before any child is created, so code in this hook can adjust the fields that the
        // following checks read.
        initSuperTextView();
        // Added first because the top and bottom captions are laid out ABOVE and BELOW its id.
        initCenterBaseLine();
        if (leftIconRes != null) {
            initLeftIcon();
        }
        if (leftTopTextString != null) {
            initLeftTopText();
        }
        if (leftBottomTextString != null) {
            initLeftBottomText();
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
        if (secondRightIconRes != null) {
            initSecondRightIcon();
        }
        if (thirdRightIconRes != null) {
            initThirdRightIcon();
        }
        if (rightTextString != null) {
            initRightText();
        }
        if (secondRightTextString != null) {
            initSecondRightText();
        }
        // With a 10px sDividerLineMargin, LEFT gives a bottom line inset 10px from the left edge
        // and RIGHT one inset 10px from the right edge.
        switch (mDividerLineType) {
            case LEFT:
                initBottomLineLeft(sDividerLineMargin);
                break;
            case RIGHT:
                initBottomLineRight(sDividerLineMargin);
                break;
        }
    }

    /**
     * Reads every attribute once; a missing attribute falls back to the default given in each
     * call, and a missing string or drawable stays null, which is what init tests.
     */
    private void initRaw(Context context, AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        leftTextString = a.getString(R.styleable.SuperTextView_sLeftTextString);
        centerTextString = a.getString(R.styleable.SuperTextView_sCenterTextString);
        rightTextString = a.getString(R.styleable.SuperTextView_sRightTextString);
        secondRightTextString = a.getString(R.styleable.SuperTextView_sSecondRightTextString);
        leftTopTextString = a.getString(R.styleable.SuperTextView_sLeftTopTextString);
        leftBottomTextString = a.getString(R.styleable.SuperTextView_sLeftBottomTextString);
        // Default -1 lets the text init methods tell "no limit" from a real width of 0.
        leftTextMaxWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_sleftTextMaxWidth, -1);
        rightTextMaxWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_srightTextMaxWidth, -1);
        //startregion---------------------分割线属性------------------------
        sDividerLineMargin = a.getDimensionPixelSize(R.styleable.SuperTextView_sDividerLineMargin, defaultLinePadding);
        mDividerLineType = a.getInt(R.styleable.SuperTextView_sDividerLineType, default_Divider);
        mDividerLineColor = a.getColor(R.styleable.SuperTextView_sDividerLineColor, mDefaultDividerLineColor);
        // Default divider thickness is 1 pixel, not 1dp.
        mDividerLineHeight = a.getDimensionPixelSize(R.styleable.SuperTextView_sDividerLineHeight, 1);
        // The 4dp fallback is converted with the context parameter, while the array itself is
        // obtained from mContext; both are the same object when called from the constructor.
        sLeftDivideHeight = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftDivideHeight, UiUtil.dip2px(context, 4f));
        //endregion

        leftIconRes = a.getDrawable(R.styleable.SuperTextView_sLeftIconRes);
        leftIconMarginLeft = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftIconMarginLeft, defaultPadding);
        // Zero means "no explicit size": the icon wraps its drawable unless leftIconWidth is set.
        leftIconSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftIconSize, 0);
        leftIconWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_sleftIconWidth, 0);

        rightIconRes = a.getDrawable(R.styleable.SuperTextView_sRightIconRes);
        rightIconMarginRight = a.getDimensionPixelSize(R.styleable.SuperTextView_sRightIconMarginRight, defaultPadding);
        rightIconSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sRightIconSize, 0);

        secondRightIconRes = a.getDrawable(R.styleable.SuperTextView_sSecondRightIconRes);
        secondRightIconMarginRight = a.getDimensionPixelSize(R.styleable.SuperTextView_sSecondRightIconMarginRight, defaultPadding);
        secondRightIconMarginLeft = a.getDimensionPixelSize(R.styleable.SuperTextView_sSecondRightIconMarginLeft, defaultPadding);
        secondRightIconSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sSecondRightIconSize, 0);

        thirdRightIconRes = a.getDrawable(R.styleable.SuperTextView_sThirdRightIconRes);
        thirdRightIconMarginRight = a.getDimensionPixelSize(R.styleable.SuperTextView_sThirdRightIconMarginRight, defaultPadding);
        thirdRightIconSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sThirdRightIconSize, 0);

        secondRightTVMarginRight = a.getDimensionPixelSize(R.styleable.SuperTextView_sSecondRightTVMarginRight, defaultPadding);

        leftTVMarginLeft = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftTextMarginLeft, defaultPadding);
        leftTopMarginLeft = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftTopTextMarginLeft, defaultPadding);
        leftBottomMarginLeft = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftBottomTextMarginLeft, defaultPadding);
        leftBottomMarginTop = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftBottomTextMarginTop, defaultPadding);
        rightTVMarginRight = a.getDimensionPixelSize(R.styleable.SuperTextView_sRightTextMarginRight, defaultPadding);

        leftTVColor = a.getColor(R.styleable.SuperTextView_sLeftTextColor, defaultColor);
        leftTopTVColor = a.getColor(R.styleable.SuperTextView_sLeftTopTextColor, defaultColor);
        leftBottomTVColor = a.getColor(R.styleable.SuperTextView_sLeftBottomTextColor, defaultColor);
        centerTVColor = a.getColor(R.styleable.SuperTextView_sCenterTextColor, defaultColor);
        rightTVColor = a.getColor(R.styleable.SuperTextView_sRightTextColor, defaultColor);
        secondRightTVColor = a.getColor(R.styleable.SuperTextView_sSecondRightTextColor, defaultColor);

        leftTVSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftTextSize, defaultSize);
        leftTopTVSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftTopTextSize, defaultSize);
        leftBottomTVSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sLeftBottomTextSize, defaultSize);
        centerTVSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sCenterTextSize, defaultSize);
        rightTVSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sRightTextSize, defaultSize);
        secondRightTVSize = a.getDimensionPixelSize(R.styleable.SuperTextView_sSecondRightTextSize, defaultSize);

        useRipple = a.getBoolean(R.styleable.SuperTextView_sUseRipple, false);
        //增加了个省略符
        sRightTextEllipse = a.getBoolean(R.styleable.SuperTextView_sRightTextEllipse, false);
        sRightTextMaxEms = a.getInt(R.styleable.SuperTextView_sRightTextMaxEms, 0);

        // A TypedArray must be recycled after use and not read afterwards, so all values are
        // copied into fields above this call.
        a.recycle();
    }

    /**
     * 切断线
     */
    public void initTopLine(int margin) {
        // init never calls this; when called, it adds a full-width line at the top, inset by the
        // same margin on both sides, using the divider color and height.
        topLine = new View(mContext);
        topLine.setBackgroundColor(mDividerLineColor);
        topLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDividerLineHeight);
        topLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        topLineParams.setMargins(margin, 0, margin, 0);
        topLine.setLayoutParams(topLineParams);
        viewGroup.addView(topLine);
    }

    /**
     * 左切断线
     */
    public void initBottomLineLeft(int margin) {
        // Each call adds a new view and repoints bottomLine at it, so calling it twice leaves two
        // lines in the parent.
        bottomLine = new View(mContext);
        bottomLine.setBackgroundColor(mDividerLineColor);
        bottomLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDividerLineHeight);
        bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        bottomLineParams.setMargins(margin, 0, 0, 0);
        bottomLine.setLayoutParams(bottomLineParams);
        viewGroup.addView(bottomLine);
    }

    /**
     * 右切断线
     */
    public void initBottomLineRight(int margin) {
        // Same as initBottomLineLeft but the inset is on the right side only.
        bottomLine = new View(mContext);
        bottomLine.setBackgroundColor(mDividerLineColor);
        bottomLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDividerLineHeight);
        bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        bottomLineParams.setMargins(0, 0, margin, 0);
        bottomLine.setLayoutParams(bottomLineParams);
        viewGroup.addView(bottomLine);
    }

    public void initCenterBaseLine() {
        // An empty, background-less view spanning the width and centred vertically; it serves only
        // as a layout anchor.
        View centerLineView = new View(mContext);
        centerBaseLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sLeftDivideHeight);
        centerBaseLineParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        //centerBaseLine 要有个 id
        centerLineView.setId(R.id.sCenterBaseLineId);
        centerLineView.setLayoutParams(centerBaseLineParams);
        viewGroup.addView(centerLineView);
    }

    /**
     * 初始化左边图片
     */
    public void initLeftIcon() {
        // Size choice: leftIconWidth wins, else a square of leftIconSize, else wrap content; with
        // width 20px and size 30px the result is 20px wide with wrapped height.
        leftIconIV = new ImageView(mContext);
        if (leftIconWidth != 0) {
            leftImgParams = new RelativeLayout.LayoutParams(leftIconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (leftIconSize != 0) {
            leftImgParams = new RelativeLayout.LayoutParams(leftIconSize, leftIconSize);
        } else {
            leftImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The -1 passed with these verbs equals RelativeLayout.TRUE, turning the rule on.
        leftImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        leftImgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        setMargin(leftImgParams, leftIconMarginLeft, 0, 0, 0);
        leftIconIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The three left text views are placed RIGHT_OF this id, so they start after the icon plus
        // their own left margin.
        leftIconIV.setId(R.id.sLeftIconId);
        leftIconIV.setLayoutParams(leftImgParams);
        leftIconIV.setImageDrawable(leftIconRes);
        viewGroup.addView(leftIconIV);
    }

    /**
     * 初始化左侧标题
     */
    public void initLeftText() {
        // Vertically centred, so it overlaps the baseline region where the top and bottom captions
        // sit; the left margin is measured from the icon's right edge.
        leftTV = new TextView(mContext);
        leftTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        leftTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.sLeftIconId);
        setMargin(leftTextParams, leftTVMarginLeft, 0, 0, 0);
        leftTV.setLayoutParams(leftTextParams);
        // Only a real width from XML sets a limit; the -1 sentinel leaves the TextView unlimited.
        if (leftTextMaxWidth != -1) {
            leftTV.setMaxWidth(leftTextMaxWidth);
        }
        leftTV.setText(leftTextString);
        setTextColor(leftTV, leftTVColor);
        // Sizes here are pixel values from getDimensionPixelSize, so setTextSize applies them with
        // COMPLEX_UNIT_PX.
        setTextSize(leftTV, leftTVSize);

        viewGroup.addView(leftTV);
    }

    /**
     * 左侧顶部小字
     */
    public void initLeftTopText() {
        // Its bottom edge rests on the top of the centre baseline, so it sits just above the
        // vertical middle of the row.
        leftTopTV = new TextView(mContext);
        leftTopTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTopTextParams.addRule(RelativeLayout.ABOVE, R.id.sCenterBaseLineId);
        leftTopTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.sLeftIconId);
        setMargin(leftTopTextParams, leftTopMarginLeft, 0, 0, 0);
        leftTopTV.setLayoutParams(leftTopTextParams);
        leftTopTV.setText(leftTopTextString);
        setTextColor(leftTopTV, leftTopTVColor);
        setTextSize(leftTopTV, leftTopTVSize);
        viewGroup.addView(leftTopTV);
    }

    /**
     * 初始化左侧底部小字
     */
    public void initLeftBottomText() {
        leftBottomTV = new TextView(mContext);
        leftBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftBottomParams.addRule(RelativeLayout.BELOW, R.id.sCenterBaseLineId);
        leftBottomParams.addRule(RelativeLayout.RIGHT_OF, R.id.sLeftIconId);
        // The top margin adds to the baseline height; with the 4dp baseline and the 16dp default
        // margin the caption starts 20dp below the upper caption's bottom edge.
        setMargin(leftBottomParams, leftBottomMarginLeft, leftBottomMarginTop, 0, 0);
        leftBottomTV.setLayoutParams(leftBottomParams);
        leftBottomTV.setId(R.id.sLeftBottomTextId);
        leftBottomTV.setText(leftBottomTextString);
        setTextColor(leftBottomTV, leftBottomTVColor);
        setTextSize(leftBottomTV, leftBottomTVSize);

        viewGroup.addView(leftBottomTV);
    }

    /**
     * 初始化中间标题
     */
    public void initCenterText() {
        centerTV = new TextView(mContext);
        centerTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred on both axes with no reference to sibling ids, so it does not shift when other
        // children are added or removed.
        centerTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        centerTV.setLayoutParams(centerTextParams);
        centerTV.setText(centerTextString);
        setTextColor(centerTV, centerTVColor);
        setTextSize(centerTV, centerTVSize);
        viewGroup.addView(centerTV);
    }

    /**
     * 初始化右边内容
     */
    public void initRightText() {
        // Pinned to the parent's right edge; the setRightTVLeftOf methods later move it beside an
        // icon instead.
        rightTV = new TextView(mContext);
        rightTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        setMargin(rightTextParams, 0, 0, rightTVMarginRight, 0);
        rightTV.setLayoutParams(rightTextParams);
        rightTV.setText(rightTextString);
        rightTV.setGravity(Gravity.RIGHT);
        setTextColor(rightTV, rightTVColor);
        setTextSize(rightTV, rightTVSize);
        if (rightTextMaxWidth != -1) {
            rightTV.setMaxWidth(rightTextMaxWidth);
        }
        // Ellipsizing only shows once the text is constrained, for example by the max width or the
        // single-line limit below.
        if (sRightTextEllipse) {
            rightTV.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Example: sRightTextMaxEms of 8 gives one line at most 8 ems wide; 0 or less leaves the
        // view unconstrained.
        if (sRightTextMaxEms > 0) {
            rightTV.setMaxLines(1);
            rightTV.setMaxEms(sRightTextMaxEms);
        }
        viewGroup.addView(rightTV);
    }

    /**
     * Placed LEFT_OF the third right icon's id and always added as GONE;
     * setSecondRightTVVisibility shows it.
     */
    public void initSecondRightText() {
        secondRightTV = new TextView(mContext);
        RelativeLayout.LayoutParams secondRightTVParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondRightTVParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        secondRightTVParams.addRule(RelativeLayout.LEFT_OF, THIRD_RIGHT_ICON);
        setMargin(secondRightTVParams, 0, 0, secondRightTVMarginRight, 0);
        secondRightTV.setLayoutParams(secondRightTVParams);
        secondRightTV.setText(secondRightTextString);
        setTextColor(secondRightTV, secondRightTVColor);
        setTextSize(secondRightTV, secondRightTVSize);
        secondRightTV.setVisibility(View.GONE);
        viewGroup.addView(secondRightTV);
    }

    /**
     * Wraps its drawable when rightIconSize is 0, otherwise becomes a square of that many pixels,
     * pinned right and centred vertically.
     */
    public void initRightIcon() {
        rightIconIV = new ImageView(mContext);
        rightIconIV.setId(RIGHT_ICON);
        RelativeLayout.LayoutParams rightImgParams;
        if (rightIconSize == 0) {
            rightImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            rightImgParams = new RelativeLayout.LayoutParams(rightIconSize, rightIconSize);
        }
        rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rightImgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        setMargin(rightImgParams, 0, 0, rightIconMarginRight, 0);
        rightIconIV.setLayoutParams(rightImgParams);
        rightIconIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rightIconIV.setImageDrawable(rightIconRes);
        viewGroup.addView(rightIconIV);
    }

    /**
     * Requires rightTV to exist. Both ALIGN_PARENT_RIGHT and any earlier LEFT_OF are removed so
     * the text keeps a single horizontal anchor, which also lets this and
     * setRightTVLeftOfRightIcon switch back and forth; the margin call resets all four margins to
     * only the right one given here.
     */
    public void setRightTVLeftOfSecondRightIcon(int margin) {
        RelativeLayout.LayoutParams rightTextParams = (RelativeLayout.LayoutParams) rightTV.getLayoutParams();
        rightTextParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextParams.removeRule(RelativeLayout.LEFT_OF);
        rightTextParams.addRule(RelativeLayout.LEFT_OF, SECOND_RIGHT_ICON);
        setMargin(rightTextParams, 0, 0, margin, 0);
        rightTV.setLayoutParams(rightTextParams);
    }

    /**
     * Same as setRightTVLeftOfSecondRightIcon but anchors the text to the first right icon's id.
     */
    public void setRightTVLeftOfRightIcon(int margin) {
        RelativeLayout.LayoutParams rightTextParams = (RelativeLayout.LayoutParams) rightTV.getLayoutParams();
        rightTextParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextParams.removeRule(RelativeLayout.LEFT_OF);
        rightTextParams.addRule(RelativeLayout.LEFT_OF, RIGHT_ICON);
        setMargin(rightTextParams, 0, 0, margin, 0);
        rightTV.setLayoutParams(rightTextParams);
    }

    /**
     * Chained LEFT_OF the right icon's id, so its right margin is the gap to that icon; it starts
     * GONE unless secondRightIconVisible is true at this point.
     */
    public void initSecondRightIcon() {
        secondRightIconIv = new ImageView(mContext);
        secondRightIconIv.setId(SECOND_RIGHT_ICON);
        RelativeLayout.LayoutParams secondRightImgParams;
        if (secondRightIconSize == 0) {
            secondRightImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            secondRightImgParams = new RelativeLayout.LayoutParams(secondRightIconSize, secondRightIconSize);
        }
        secondRightImgParams.addRule(RelativeLayout.LEFT_OF, RIGHT_ICON);
        secondRightImgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        setMargin(secondRightImgParams, 0, 0, secondRightIconMarginRight, 0);
        secondRightIconIv.setLayoutParams(secondRightImgParams);
        secondRightIconIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        secondRightIconIv.setImageDrawable(secondRightIconRes);
        if (secondRightIconVisible) {
            secondRightIconIv.setVisibility(View.VISIBLE);
        } else {
            secondRightIconIv.setVisibility(View.GONE);
        }
        viewGroup.addView(secondRightIconIv);
    }

    /**
     * Chained LEFT_OF the second icon's id, forming right icon, second, third from right to left;
     * visibility follows thirdRightIconVisible in the same way.
     */
    public void initThirdRightIcon() {
        thirdRightIconIv = new ImageView(mContext);
        thirdRightIconIv.setId(THIRD_RIGHT_ICON);
        RelativeLayout.LayoutParams thirdRightImgParams;
        if (thirdRightIconSize == 0) {
            thirdRightImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            thirdRightImgParams = new RelativeLayout.LayoutParams(thirdRightIconSize, thirdRightIconSize);
        }
        thirdRightImgParams.addRule(RelativeLayout.LEFT_OF, SECOND_RIGHT_ICON);
        thirdRightImgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        setMargin(thirdRightImgParams, 0, 0, thirdRightIconMarginRight, 0);
        thirdRightIconIv.setLayoutParams(thirdRightImgParams);
        thirdRightIconIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thirdRightIconIv.setImageDrawable(thirdRightIconRes);
        if (thirdRightIconVisible) {
            thirdRightIconIv.setVisibility(View.VISIBLE);
        } else {
            thirdRightIconIv.setVisibility(View.GONE);
        }
        viewGroup.addView(thirdRightIconIv);
    }

    /**
     * 具体子对象初始化等于super.init()
     */
    public void initSuperTextView() {
    }

    /**
     * Sets all four margins, so callers that pass only one side clear the other three to 0.
     */
    public void setMargin(RelativeLayout.LayoutParams params, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /**
     * Despite the margin names, these values become the view's own padding.
     */
    public void setPadding(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        view.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /**
     * Values are taken as raw pixels, matching the dimensions read in initRaw.
     */
    public void setTextSize(TextView textview, int size) {
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextColor(TextView textview, int textColor) {
        textview.setTextColor(textColor);
    }

    /**
     * 设置SuperTextView高度
     *
     * @param height(dp)
     */
    public void setHeight(int height) {
        // Needs the view group to already have layout params, which is the case once it is
        // inflated into or added to a parent; the argument is in dp and converted to pixels before
        // being applied.
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        layoutParams.height = DPUtil.dp2px(mContext, height);
        viewGroup.setLayoutParams(layoutParams);
    }

    /**
     * On first use this builds and adds the icon from the new drawable; later calls only swap the
     * drawable.
     */
    public void setLeftIcon(Drawable drawable) {
        this.leftIconRes = drawable;
        if (leftIconIV == null) {
            initLeftIcon();
        } else {
            leftIconIV.setImageDrawable(drawable);
        }
    }

    public void setRightIcon(Drawable drawable) {
        this.rightIconRes = drawable;
        if (rightIconIV == null) {
            initRightIcon();
        } else {
            rightIconIV.setImageDrawable(drawable);
        }
    }

    public ImageView getRightIconIV() {
        return rightIconIV;
    }

    /**
     * Stores the text first, so that when the view is missing initLeftText builds it with the new
     * string.
     */
    public void setLeftString(String text) {
        this.leftTextString = text;
        if (leftTV == null) {
            initLeftText();
        } else {
            leftTV.setText(text);
        }
    }

    /**
     * Creates the title view when missing, then uses TextView's single-argument setTextSize, which
     * reads the value as sp, unlike the pixel-based helper used during init.
     */
    public void setLeftTVSize(float textSize) {
        if (leftTV == null) {
            initLeftText();
        }
        leftTV.setTextSize(textSize);
    }

    /**
     * Same lazy creation and sp units as setLeftTVSize, for the right text.
     */
    public void setRightTVSize(float textSize) {
        if (rightTV == null) {
            initRightText();
        }
        rightTV.setTextSize(textSize);
    }

    /**
     * Stores the string before the lazy init so the new caption view shows it.
     */
    public void setLeftTopString(String text) {
        this.leftTopTextString = text;
        if (leftTopTV == null) {
            initLeftTopText();
        } else {
            leftTopTV.setText(text);
        }
    }

    /**
     * Stores the string before the lazy init so the new bottom caption shows it.
     */
    public void setLeftBottomString(String text) {
        this.leftBottomTextString = text;
        if (leftBottomTV == null) {
            initLeftBottomText();
        } else {
            leftBottomTV.setText(text);
        }
    }

    /**
     * On first use this creates the right text, pinned to the parent's right edge, not beside any
     * icon.
     */
    public void setRightString(String text) {
        this.rightTextString = text;
        if (rightTV == null) {
            initRightText();
        } else {
            rightTV.setText(text);
        }
    }

    /**
     * The color field is stored first so that a newly created view picks it up inside
     * initLeftText.
     */
    public void setLeftTVColor(int textColor) {
        this.leftTVColor = textColor;
        if (leftTV == null) {
            initLeftText();
        } else {
            leftTV.setTextColor(textColor);
        }
    }

    /**
     * Stores the color before the lazy init, as setLeftTVColor does, so a new right text view uses
     * it.
     */
    public void setRightTVColor(int textColor) {
        this.rightTVColor = textColor;
        if (rightTV == null) {
            initRightText();
        } else {
            rightTV.setTextColor(textColor);
        }
    }

    /**
     * Stores the color before the lazy init so a newly created top caption uses it.
     */
    public void setLeftTopTVColor(int textColor) {
        this.leftTopTVColor = textColor;
        if (leftTopTV == null) {
            initLeftTopText();
        } else {
            leftTopTV.setTextColor(textColor);
        }
    }

    /**
     * Stores the color before the lazy init so a newly created bottom caption uses it.
     */
    public void setLeftBottomTVColor(int textColor) {
        this.leftBottomTVColor = textColor;
        if (leftBottomTV == null) {
            initLeftBottomText();
        } else {
            leftBottomTV.setTextColor(textColor);
        }
    }

    public int getRightTVMarginRight() {
        return rightTVMarginRight;
    }

    /**
     * Requires initRightText to have run, since it reuses the stored rightTextParams and rightTV;
     * it also resets the other three margins to 0.
     */
    public void setRightTVMarginRight(int rightTVMarginRight) {
        this.rightTVMarginRight = rightTVMarginRight;
        setMargin(rightTextParams, 0, 0, rightTVMarginRight, 0);
        rightTV.setLayoutParams(rightTextParams);
    }

    /**
     * Requires the second icon to exist, which happens only when sSecondRightIconRes was given;
     * true shows it, false removes it from layout with GONE.
     */
    public void setSecondRightIconVisibility(boolean visibility) {
        secondRightIconIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires the third icon to exist, which happens only when sThirdRightIconRes was given; uses
     * GONE so the hidden icon takes no space.
     */
    public void setThirdRightIconVisibility(boolean visibility) {
        thirdRightIconIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires the second right text to exist, which happens only when sSecondRightTextString was
     * given; this is the only call that shows it, since it is added as GONE.
     */
    public void setSecondRightTVVisibility(boolean visibility) {
        secondRightTV.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
