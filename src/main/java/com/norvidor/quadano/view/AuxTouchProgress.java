/*
 * Draws a 240-degree dial as two arcs from the same oval and start angle: a faint sub arc with the
 * main arc over it, each sweeping its progress as a fraction of mMaxProgress. A touch is turned
 * into an angle around the view's centre. That angle sets the main progress, and the matching 0 to
 * 32 value goes to an OnTouchProgressListener when the gesture ends. CartoomEngine can instead
 * step the main arc from a Timer, swapping in its own maximum for the run and restoring the old
 * one when it stops. The centre and radius used by the touch and pointer maths are refreshed in
 * onDraw, so they are 0 until the view has drawn once.
 */
package com.norvidor.quadano.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvidor.quadano.R;

import java.util.Timer;
import java.util.TimerTask;

public class AuxTouchProgress extends View implements View.OnTouchListener {

	/**
	 * Stroke width in dp, used only when the arcs are drawn as a ring (fill mode off).
	 */
	private static final int DEFAULT_PAINT_WIDTH = 10;

	private static final int DEFAULT_PAINT_COLOR = 0xFFFFFFFF;
	/**
	 * True draws each arc as a filled pie wedge (drawArc with useCenter); false draws a stroked
	 * ring segment.
	 */
	private static final boolean DEFAULT_FILL_MODE = true; // surround
	/**
	 * A gap of 0 makes autoFix inset the oval by the view's padding instead of by the gap plus
	 * fixed dp margins.
	 */
	private static final int DEFAULT_INSIDE_VALUE = 0;

	public static int offangle;
	/**
	 * Denominator for both sweeps: 100 by default, 32 from the attribute constructor, and replaced
	 * by CartoomEngine while an animation runs.
	 */
	private int mMaxProgress;
	private int mMainCurProgress;
	private int mSubCurProgress;
	private CircleAttribute mCircleAttribute;
	private OnTouchProgressListener mOnTouchProgressListener; // you should
																// implements
																// it
	private Drawable mBackgroundPicture;
	private CartoomEngine mCartoomEngine;
	public boolean mRepeatLoopProgress = false;
    
	/**
	 * Last touch angle on the dial, from 0 at the start end to 240 at the far end.
	 */
	private float mLastDegree;
	/**
	 * Centre and radius in px, rewritten on every onDraw and read by computeMigrationAngle and
	 * calculatePointerPosition.
	 */
	private int mPointX=0;
    private int mPointY=0;
    private int mradius=0;
    private float temtextvewx,temtextviewy;// 设定旋钮cursor的位置
    private Paint mlinePaint;
    private float linestartx,linestarty;
    private float lineendx,linenedy;
    private Paint mPointerHaloPaint;
    private float circlex,circley;
    /**
     * Last dial value, 0 to 32, written by computeMigrationAngle and passed to the listener on
     * release.
     */
    private int settingprocess=0;
    private cacaulateinitialsettingtemperlocation caculatesettingtemperlocation;
  
    private Context mcontenxt;
    private static final int DEFAULT_MAX_VALUE = 100;
    public AuxTouchProgress(Context context) {
		super(context);
		mcontenxt = context;
		// Without attributes the maximum stays 100 and the arcs start at CircleAttribute's default
		// of -90 (12 o'clock).
		defaultParam();
		
	}

	public AuxTouchProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontenxt = context;
		defaultParam();

		// Attributes are read by position (1 to 5), so the indices must follow the order of the
		// CircleProgressBar styleable.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // With a maximum of 32, the main progress set from a touch, (int)(32 * deg / 240), equals
        // settingprocess.
        mMaxProgress = 32;
        mlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	mlinePaint.setColor(Color.WHITE);
        mlinePaint.setStrokeWidth(dip2px(context, 13.5f));
		boolean bFill = ta.getBoolean(1, DEFAULT_FILL_MODE);
		int paintWidth = ta.getInt(2, DEFAULT_PAINT_WIDTH);

		mCircleAttribute.setFill(bFill);
		// In fill mode the paints keep stroke width 0, because width only matters for stroked
		// arcs.
		if (!bFill) {
			mCircleAttribute.setPaintWidth(dip2px(context, paintWidth));
		}
		int paintColor = ta.getColor(3, DEFAULT_PAINT_COLOR);
		mCircleAttribute.setPaintColor(paintColor);
		// This must come after setPaintColor, since setColor also replaces alpha and would undo
		// the 128.
		mCircleAttribute.setMainAlpha(128);
		mCircleAttribute.setBottomColor(ta.getColor(5, 0));
		
		// The gap attribute is in dp. Any nonzero result switches autoFix to the fixed-inset
		// layout.
		mCircleAttribute.mSidePaintInterval = dip2px(context,
				ta.getInt(4, DEFAULT_INSIDE_VALUE));

		// -210 is 150 degrees clockwise from 3 o'clock, i.e. 30 degrees below the left horizontal.
		// A 240-degree sweep then ends 30 degrees below the right horizontal, the same two ends
		// computeMigrationAngle maps to 0 and 240.
		mCircleAttribute.setStartPos(-210);
		ta.recycle();
	}
   public void setcacaulateinitialsettingtemperlocation(cacaulateinitialsettingtemperlocation cacaulateinitialsettingposition){
	   caculatesettingtemperlocation = cacaulateinitialsettingposition;
   }
	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	public static int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 7.5dp at
	    // density 3 gives 22.5 + 0.5, so 23.
	    return (int) (dpValue * scale + 0.5f);
	}
	 // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int px2dip(Context context, float pxValue) {
         final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 23px at density 3 gives 7.67 + 0.5, so 8dp.
        return (int) (pxValue / scale + 0.5f);
    }
    
 // 根据手机的分辨率从 px(像素) 的单位 转成为 sp
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
    
 // 根据手机的分辨率从 sp 的单位 转成为 px(像素)
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    
	private void defaultParam() {
		mCircleAttribute = new CircleAttribute();
		mCartoomEngine = new CartoomEngine();
		// The attribute constructor overrides this maximum with 32 after this call.
		mMaxProgress = DEFAULT_MAX_VALUE;
		mMainCurProgress = 0;
		mSubCurProgress = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
 
		// A background's minimum size replaces the spec size, and resolveSize then fits the result
		// to the parent's constraints.
		mBackgroundPicture = this.getBackground();
		if (mBackgroundPicture != null) {
			width = mBackgroundPicture.getMinimumWidth();
			height = mBackgroundPicture.getMinimumHeight();
		}

		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The oval is only recomputed here, so onDraw always draws into the oval for the current
		// size.
		mCircleAttribute.autoFix(w, h);
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        mPointX=getWidth()/2;
        mPointY=getHeight()/2;
        // The radius comes from the width alone.
        mradius=getWidth()/2;

		// ===============Sub part====================
		float subRate = (float) mSubCurProgress / mMaxProgress;
		// Example: sub progress 8 of 32 gives 240 * 0.25 = 60 degrees.
		float subSweep = 240 * subRate;
		
		// ===============Main part====================
		float rate = (float) mMainCurProgress / mMaxProgress;
		float sweep = 240 * rate;
		// The sub arc is drawn first so the main arc paints over it. Both start at mDrawPos, and
		// the fill flag doubles as drawArc's useCenter.
		canvas.drawArc(mCircleAttribute.mRoundOval, mCircleAttribute.mDrawPos, subSweep,
				mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mSubPaint);
		canvas.drawArc(mCircleAttribute.mRoundOval, mCircleAttribute.mDrawPos, sweep,
				mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mMainPaints);
	}
    
  
	
	/**
	 * Clamps to the range 0 to mMaxProgress: with a maximum of 32, 40 becomes 32 and -3 becomes 0.
	 */
	public synchronized void setMainProgress(int progress) {
		mMainCurProgress = progress;
		if (mMainCurProgress < 0) {
			mMainCurProgress = 0;
		}
		if (mMainCurProgress > mMaxProgress) {
			mMainCurProgress = mMaxProgress;
		}
		invalidate();
	}

	public synchronized int getMainProgress() {
		return mMainCurProgress;
	}
	 /**
	  * Returns the last dial value (0 to 32) as a float.
	  */
	 public synchronized float getSettingProgress(){
	    	return settingprocess;
	    }
	public synchronized void setSubProgress(int progress) {
		mSubCurProgress = progress;
		if (mSubCurProgress < 0) {
			mSubCurProgress = 0;
		}

		// Unlike the main progress, a value at or above the maximum wraps to 0: 32 with a maximum
		// of 32 gives 0.
		if (mSubCurProgress >= mMaxProgress) {
			mSubCurProgress = 0;
		}
		invalidate();
	}

	public synchronized int getSubProgress() {
		return mSubCurProgress;
	}

	/**
	 * Time is in seconds for one full sweep. Values of 0 or less, or a call while a run is active,
	 * are ignored.
	 */
	public void startCartoom(int time) {
		mCartoomEngine.startCartoom(time);
	}

	/**
	 * Takes an angle in degrees and returns eight px coordinates built from the centre and radius
	 * of the last draw. These are two x,y points on the circle of radius mradius - 7.5dp, each
	 * shifted by fixed dp offsets, and then the start and end of a radial line from mradius -
	 * 22.5dp out to mradius - 1dp.
	 */
	public float[] calculatePointerPosition(int angle){
		float mcircle[] = {0,0,0,0,0,0,0,0};
		float circle1;
    	float circle2; 
    	float circle3;
    	float circle4;
    	float linestart1;
    	float linestart2;
    	float lineend1;
    	float lineend2;
    	// mcontenxt is assigned in both constructors and is used by these dip2px calls.
    	int inerradius = (mradius - dip2px(mcontenxt, 7.5f));
    	int lineradius  = (mradius - dip2px(mcontenxt, 22.5f));
		// Each range measures from its own base angle (0, 60, 60 and 240) and direction of y, and
		// adds its own dp offsets, so the four branches are not one formula.
		if(angle <= 60){
    		circle1 = mPointX + (float) (inerradius * Math.cos(angle * Math.PI / 180)) - dip2px(mcontenxt, 29);
    		circle2 = mPointX + (float) (inerradius * Math.cos(angle * Math.PI / 180));
    		linestart1 = mPointX + (float) (lineradius * Math.cos(angle * Math.PI / 180));
    		lineend1 = mPointX + (float) ((mradius - dip2px(mcontenxt, 1)) * Math.cos(angle * Math.PI / 180)) + dip2px(mcontenxt, 1.5f);
    		
    		circle3 = mPointY + (float) (inerradius * Math.sin(angle * Math.PI / 180)) + dip2px(mcontenxt, 2.5f);
    		circle4 = mPointY + (float) (inerradius * Math.sin(angle * Math.PI / 180));
    		linestart2 = mPointY + (float) (lineradius * Math.sin(angle * Math.PI / 180)) - dip2px(mcontenxt, 2.5f);
    		lineend2 = mPointY + (float) ((mradius - dip2px(mcontenxt, 1)) * Math.sin(angle * Math.PI / 180));
    	}else if(angle<= 150){
    		circle1 = mPointX + (float) (inerradius * Math.cos((angle-60) * Math.PI / 180)) - dip2px(mcontenxt, 10);
    		circle2 = mPointX + (float) (inerradius * Math.cos((angle-60) * Math.PI / 180));
    		linestart1 = mPointX + (float) (lineradius * Math.cos((angle-60) * Math.PI / 180));
    		lineend1 = mPointX + (float) ((mradius - dip2px(mcontenxt, 1)) * Math.cos((angle-60) * Math.PI / 180));
    		
    		circle4 = mPointY - (float) (inerradius * Math.sin((angle-60) * Math.PI / 180));
    		circle3 = mPointY - (float) (inerradius * Math.sin((angle-60) * Math.PI / 180)) + dip2px(mcontenxt, 25);
    		linestart2 = mPointY - (float) (lineradius * Math.sin((angle-60) * Math.PI / 180));
    		lineend2 = mPointY - (float) ((mradius - dip2px(mcontenxt, 1)) * Math.sin((angle-60) * Math.PI / 180));
    	}else if(angle <= 240){
    		circle1 = mPointX + (float) (inerradius * Math.cos((angle-60) * Math.PI / 180)) + dip2px(mcontenxt, 12.5f);
    		circle2 = mPointX + (float) (inerradius * Math.cos((angle-60) * Math.PI / 180)) - dip2px(mcontenxt, 1.5f);
    		linestart1 = mPointX + (float) (lineradius * Math.cos((angle-60) * Math.PI / 180));
    		lineend1 = mPointX + (float) ((mradius - dip2px(mcontenxt, 1)) * Math.cos((angle-60) * Math.PI / 180));
    		
    		circle4 = mPointY - (float) (inerradius * Math.sin((angle-60) * Math.PI / 180)) + dip2px(mcontenxt, 2.5f);
    		circle3 = mPointY - (float) (inerradius * Math.sin((angle-60) * Math.PI / 180)) + dip2px(mcontenxt, 27.5f);
    		linestart2 = mPointY - (float) (lineradius * Math.sin((angle-60) * Math.PI / 180));
    		lineend2 = mPointY - (float) ((mradius - dip2px(mcontenxt, 1)) * Math.sin((angle-60) * Math.PI / 180));
    	}else{
    		circle1 = mPointX - (float) (inerradius * Math.cos((angle-240) * Math.PI / 180)) + dip2px(mcontenxt, 25);
    		circle2 = mPointX - (float) (inerradius * Math.cos((angle-240) * Math.PI / 180));
    		linestart1 = mPointX - (float) (lineradius * Math.cos((angle-240) * Math.PI / 180));
    		lineend1 = mPointX - (float) ((mradius - dip2px(mcontenxt, 1)) * Math.cos((angle-240) * Math.PI / 180));
    		
    		circle4 = mPointY + (float) (inerradius * Math.sin((angle-240) * Math.PI / 180));
    		circle3 = mPointY + (float) (inerradius * Math.sin((angle-240) * Math.PI / 180));
    		linestart2 = mPointY + (float) (lineradius * Math.sin((angle-240) * Math.PI / 180));
    		lineend2 = mPointY + (float) ((mradius - dip2px(mcontenxt, 1)) * Math.sin((angle-240) * Math.PI / 180));
    	}
		// The output order is x0, y0, x1, y1, line start x, y, line end x, y. This pairs circle1
		// with circle3 and circle2 with circle4.
		mcircle[0] = circle1;
		mcircle[1] = circle3;
		mcircle[2] = circle2;
		mcircle[3] = circle4;
		mcircle[4] = linestart1;
		mcircle[5] = linestart2;
		mcircle[6] = lineend1;
		mcircle[7] = lineend2;
		return mcircle;
	}
	public void stopCartoom() {
		mCartoomEngine.stopCartoom();
	}

	@Override
	protected void onDetachedFromWindow() {
		// This locks the engine object, the same monitor its synchronized start and stop use.
		synchronized (mCartoomEngine) {
			mCartoomEngine.stopCartoom();
			if (mCartoomEngine.mTimer != null) {
				mCartoomEngine.mTimer.cancel();
				// A cancelled Timer cannot schedule again. Nulling it makes the next startCartoom
				// create a fresh one.
				mCartoomEngine.mTimer = null;
			}
		}
		super.onDetachedFromWindow();
	}

	public void setRepeatLoopProgress(boolean repeat) {
		this.mRepeatLoopProgress = repeat;
	}
	/**
	 * Drives the main progress in steps of 1 per timer tick. For each run it swaps mMaxProgress
	 * for a tick count and puts the saved value back on stop.
	 */
	class CartoomEngine {
		
		private static final int TIMER_ID  = 0x10;
		
		public boolean mBCartoom = false;
		public Timer mTimer;
		public MyTimerTask mTimerTask;
		public int mSaveMax = 0;
		public int mTimerInterval = 50;
		
		public float mCurFloatProcess = 0;
		private long timeMil;
	public	int susu ;
		/**
		 * The no-argument Handler binds to the looper of the thread that builds the engine, so
		 * ticks update the view there rather than on the Timer thread.
		 */
		public Handler mHandler = new Handler() {				//Handling message transfer
	        //接受message的处理函数
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case TIMER_ID:
	            		// Ticks already queued when stopCartoom runs arrive with mBCartoom false
	            		// and are dropped.
	            		if(mBCartoom) {
		            		mCurFloatProcess++;
		            		setMainProgress((int)mCurFloatProcess);
		            		
		            		long curtimeMil = System.currentTimeMillis();
		            		timeMil = curtimeMil;
		            		if(mCurFloatProcess >= mMaxProgress) {
		            			// A run is restarted by a stop followed by a start with the saved
		            			// time, because startCartoom returns early while mBCartoom is set.
		            			if(mRepeatLoopProgress) {
		            				stopCartoom();
		            				startCartoom(susu);
		            			}else
		            				stopCartoom();
		        			}
		            	}
	                break;
	                default:
	            }
	        }
				
		};
		
		public synchronized void startCartoom(int time) {
		

			if(time <= 0 || mBCartoom) {
				return;
			}

			susu = time;	
			timeMil = 0;
				
			mBCartoom = true;
			setMainProgress(0);
			setSubProgress(0);
			
			mSaveMax = mMaxProgress;
			// At 50 ms per tick there are 20 ticks per second: a time of 3 gives a maximum of 60,
			// so a full sweep takes about 3 seconds.
			mMaxProgress = 1000 / mTimerInterval * time;
			
			mCurFloatProcess = 0;
			mTimerTask = new MyTimerTask();
			// The Timer is reused across runs, and only the task is replaced.
			if (mTimer == null) {
				mTimer = new Timer();
			}
			// The first tick comes one interval after the start, then one every interval.
			mTimer.schedule(mTimerTask, mTimerInterval, mTimerInterval);
		}
			
		public synchronized void stopCartoom() {
			if(mBCartoom) {
				mBCartoom = false;
				// The maximum is restored before the progress is reset, so later clamping uses the
				// caller's maximum again.
				mMaxProgress = mSaveMax;
				setMainProgress(0);
				setSubProgress(0);
				if(mTimerTask != null) {
					mTimerTask.cancel();
					mTimerTask = null;
				}
			}
		}
		
		/**
		 * Runs on the Timer thread and only posts a TIMER_ID message to mHandler.
		 */
		class MyTimerTask extends TimerTask {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(TIMER_ID);
				msg.sendToTarget();
			}
		}
	}
	
    /**
     * Holds the oval, paints and start angle that onDraw reads. The main and sub paints always
     * share style and width, with the sub colour derived from the main one.
     */
    class CircleAttribute {
    	public RectF mRoundOval = new RectF();
    	public boolean mBRoundPaintsFill = DEFAULT_FILL_MODE;
    	public Paint mMainPaints;
    	public Paint mBottomPaint;
    	public Paint mSubPaint;
    	public int mSidePaintInterval = 0;
    	
    	public int mPaintWidth = 0;
    	public int mPaintColor = 0xFFFFFFFF;
    	public int mDrawPos = -90;
    	
    	public CircleAttribute() {
    		mMainPaints = new Paint();
    		mMainPaints.setAntiAlias(true);
    		mMainPaints.setStyle(Paint.Style.FILL);
            mMainPaints.setStrokeWidth(mPaintWidth);
            mMainPaints.setColor(mPaintColor);
            
            mSubPaint = new Paint();
            mSubPaint.setAntiAlias(true);
            mSubPaint.setStyle(Paint.Style.FILL);
            mSubPaint.setStrokeWidth(mPaintWidth);
            mSubPaint.setColor(mPaintColor);
            
            mBottomPaint = new Paint();
            mBottomPaint.setAntiAlias(true);
            mBottomPaint.setStyle(Paint.Style.FILL);
            mBottomPaint.setStrokeWidth(mPaintWidth);
            mBottomPaint.setColor(Color.TRANSPARENT);
            
    	}
    	
    	public void setBottomColor(int color) {
    		mBottomPaint.setColor(color);
    	}
    	
    	public void setMainAlpha(int alpha) {
    		mMainPaints.setAlpha(alpha);
    	}
    	
    	public void setPaintWidth(int width) {
    		mMainPaints.setStrokeWidth(width);
            mSubPaint.setStrokeWidth(width);
            mBottomPaint.setStrokeWidth(width);
    	}
    	
    	public void setPaintColor(int color) {
    		mMainPaints.setColor(color);
    		// Keeps the RGB and forces alpha 0x66: 0xFFFFFFFF becomes 0x66FFFFFF.
    		int subColor = (color & 0x00FFFFFF) | 0x66000000;
    		mSubPaint.setColor(subColor);
    	} 
    	    

    	public void setStartPos(int startPos) {
    		mDrawPos = startPos;
    	}
    	
    	public void setFill(boolean fill) {
    		mBRoundPaintsFill = fill;
    		if(mBRoundPaintsFill) {
    			mMainPaints.setStyle(Paint.Style.FILL);
    			mSubPaint.setStyle(Paint.Style.FILL);
    			mBottomPaint.setStyle(Paint.Style.FILL);
    		} else {
    			mMainPaints.setStyle(Paint.Style.STROKE);
    			mSubPaint.setStyle(Paint.Style.STROKE);
    			mBottomPaint.setStyle(Paint.Style.STROKE);
    		}
    	}
    
    	/**
    	 * With a gap, the oval is inset by the gap plus 8dp on each side, 12dp at the top and 10dp
    	 * at the bottom; without one it is inset by the padding. The half-width terms read the
    	 * mPaintWidth field, which setPaintWidth does not change.
    	 */
    	public void autoFix(int w, int h) {
    		if(mSidePaintInterval != 0) {
    			mRoundOval.set(mPaintWidth / 2 + mSidePaintInterval +dip2px(mcontenxt, 8),
						mPaintWidth / 2 + mSidePaintInterval +dip2px(mcontenxt, 12),
						w - mPaintWidth / 2 - mSidePaintInterval -dip2px(mcontenxt, 8),
						h - mPaintWidth / 2 - mSidePaintInterval -dip2px(mcontenxt, 10));
    		} else {
    			int sl = getPaddingLeft();
    			int sr = getPaddingRight();
    			int st = getPaddingTop();
    			int sb = getPaddingBottom();
    			mRoundOval.set(mPaintWidth / 2 + sl,
    					mPaintWidth / 2 + st,
    					w - sr - mPaintWidth / 2,
    					h - sb - mPaintWidth / 2);
    		}
    	}
    }
	/**
	 * Angles come from acos of the x offset over the distance to the centre, truncated to whole
	 * degrees. A touch exactly at the centre divides by zero, and the NaN cast gives 0, so it
	 * yields 210.
	 */
	private float computeMigrationAngle(float targetX, float targetY){
		//  坐标区间为：210-60，60-240   
	        
	        //计算夹角
	        float distance = (float) Math.sqrt((targetX-mPointX)*(targetX-mPointX)+(targetY-mPointY)*(targetY-mPointY));
	        //从x轴开始计算角度
	        float lastDegree = 0;
	        if (targetY <= mPointY)
	        {
	            // Upper half: straight right gives 210 - 0 = 210, straight up 120, straight left
	            // 30.
	            lastDegree = 210 - (int)(Math.acos((targetX - mPointX) / distance) * 180 / Math.PI);
	        }

	        if ((targetY > mPointY) && (targetX < mPointX))
	        {
	        	// Lower left: 45 degrees below the horizontal has acos 135, giving 135 - 150 =
	        	// -15, which clamps to 0. The zero point lies 30 degrees below the left
	        	// horizontal.
	        	lastDegree = (210 - (360 - (int)(Math.acos((targetX-mPointX) / distance) * 180 / Math.PI)));
	            if (lastDegree < 0)
	            {
	                lastDegree = 0;

	            }
	        }

	        if ((targetY > mPointY) && (targetX >= mPointX))
	        {
	        	// Lower right: 30 degrees below the horizontal has acos 30, giving 240, so
	        	// anything lower clamps to the far end.
	        	lastDegree = (int)(Math.acos((targetX - mPointX) / distance) * 180 / Math.PI) + 210;
	            if (lastDegree > 240)
	            {
	                lastDegree = 240;
	               

	            }
	        }
	        // Scales 0 to 240 onto 0 to 32: 120 degrees gives 16, and 239 gives (int)31.87 = 31.
	        settingprocess = (int)((32*lastDegree)/240);

	        return lastDegree;
	}
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent event) {
	    	// The raw action is compared without masking, so secondary-pointer down and up actions
	    	// match no case.
	    	int action = event.getAction();
	    	switch(action) {
	    		case  MotionEvent.ACTION_DOWN:
	    			mLastDegree = computeMigrationAngle(event.getX(), event.getY());
	    			if(mLastDegree != -1)
	    				setMainProgress((int)(mMaxProgress * mLastDegree /240));
	    		break;
	    		case MotionEvent.ACTION_UP:
	    		case MotionEvent.ACTION_CANCEL:	
	    			mLastDegree = computeMigrationAngle(event.getX(), event.getY());
	    			if(mLastDegree != -1) {
	    					setMainProgress((int)(mMaxProgress * mLastDegree /240));
	    						// Only the end of a gesture reaches the listener, so dragging
	    						// updates the arc without callbacks.
	    						if(mOnTouchProgressListener != null){
	    		    				mOnTouchProgressListener.onTouch(settingprocess);
	    		           		}
	    			}
		    		break;
	    		case MotionEvent.ACTION_MOVE:
	    			mLastDegree = computeMigrationAngle(event.getX(), event.getY());
	    			if(mLastDegree != -1) {
	    				setMainProgress((int)(mMaxProgress * mLastDegree /240));
	    			}
	    		break;
	    	}
	    	// Returning true consumes every event, so children and touch listeners never see them.
	    	return true;
	    }
	 public interface cacaulateinitialsettingtemperlocation{
			public void cacaulateinitialsettingtemperlocation();
		}
	    @Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		
		
		// 调用内部接口
		public interface OnTouchProgressListener {
			public void onTouch(int progress);
		}
		/**
		 * Replaces any earlier listener. Passing null stops the release callbacks.
		 */
		public void setOnTouchProgressListener(OnTouchProgressListener onTouchProgressListener) {
			this.mOnTouchProgressListener = onTouchProgressListener;
		}
	    
}
