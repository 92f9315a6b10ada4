/*
 * Groups integer codes for device settings into nested classes, one per setting: power, fan speed,
 * mode, swing, timer, temperature bounds, sleep fan and voice. Each nested class has its own
 * numbering, so the same number means different things in different classes. The only mutable
 * member is the shared SaveFirstMode field at the end.
 */
package com.norvidor.quadano.data;

public class QuadaNoConstant {

	public static final int ENABLE = 1;
	public static final int UNABLE = 0;

	public static class ONOFF {
		public static final int ON = 1;
		public static final int OFF = 0;
	}
	
	/**
	 * Fan speed codes with MID as 2 and AUTO as 5. WIND_2 numbers the same speeds differently (MID
	 * is 1 there), so read a value with the table it was encoded for.
	 */
	public static class WIND_1{
		public static final int HIGH = 1;
		public static final int MID = 2;
		public static final int LOW = 3;
		public static final int AUTO = 5;

	}
	
	public static class WIND_2{
		public static final int HIGH = 5;
		public static final int MID_HIGH = 6;
		public static final int MID = 1;
		public static final int MID_LOW = 2;
		public static final int LOW = 3;
		public static final int AUTO = 7;
	}
		
	public static class Mode {
		public static final int AUTO = 0;
		public static final int COOL = 1;
		public static final int ARE = 2;
		public static final int HEAT = 4;
		public static final int BLAST = 6;
		public static final int NOT_HEAT= 8;
	}
	
	public static class AcMode {
		public static final int KF = 0;
		public static final int HP = 1;
	}
	
	public static class AcType {
		public static final int CABINET = 0;
		public static final int HANG = 1;
	}

	/**
	 * Temperature bounds, MIN 16 and MAX 32.
	 */
	public static class TEM {
		public static final int MAX = 32;
		public static final int MIN = 16;
	}

	public static class Timer {
		public static final int CANCLE = 0;
		public static final int OFF = 1;
		public static final int ON = 2;
	}

	/**
	 * Repeats the outer ENABLE and UNABLE values (1 and 0) under a separate scope.
	 */
	public static class Set05 {
		public static final int ENABLE = 1;
		public static final int UNABLE = 0;
	}
	
	public static class SleepLineWind{
		public static final int VOICE_OFF=0;
		public static final int LOW=1;
		public static final int MID=2;
		public static final int HIGH=3;
		public static final int VOICE_HIGH=4;
		
	}
	
	/**
	 * The codes skip 3 and 4, so a loop over 0 to 7 would reach values that have no name here.
	 */
	public static class PanType{
		public static final int LEFT_RIGHT_FLAP=0;
		public static final int LEFT_FLAP=1;
		public static final int LEFT_FIX=2;
		public static final int RIGHT_FLAP=5;
		public static final int RIGHT_FIX=6;
		public static final int LEFT_RIGHT_FIX=7;
	}
	
	public static class PanMode{
		public static final int UP_DOWN_FLAP=0;
		public static final int UP_DOWN_POSTION_1=1;
		public static final int UP_DOWN_POSTION_2=2;
		public static final int UP_DOWN_POSTION_3=3;
		public static final int UP_DOWN_POSTION_4=4;
		public static final int UP_DOWN_POSTION_5=5;
		public static final int UP_DOWN_AUTO=6;
		public static final int UP_DOWN_FIX=7;
		
	}
	
	public static class Voice{
		public static final int NO_VOICE_NO_HIGH=0;
		public static final int VOICE_HIGH=1;
		public static final int VOICE_OFF=2;
		
	}

	/**
	 * Static and not final, so this one value is shared by every user of the class in the process.
	 * It starts at -1, which matches no Mode code.
	 */
	public static int SaveFirstMode = -1;

	
}
