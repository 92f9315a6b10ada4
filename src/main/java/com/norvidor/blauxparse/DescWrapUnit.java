/*
 * Converts between AuxPeriodTaskInfo and the BLDataPassthroughPeriodTaskInfo used by the native
 * period-task calls. Each put or edit builds an AuxInfo, has BLAuxParse.controlAux encode it as
 * the command bytes, copies the schedule with seconds forced to 0, and packs the settings into
 * desc. The static get reverses only the desc packing. desc[0] holds onOrOff in bit 0, temp in
 * bits 1-8, mode in 9-12, windSpeed in 13-16 and voice in bit 17. desc[1] holds tempUnit in bit 0,
 * setTem05 in bit 1 and tempPoint in bits 2-5.
 */
package com.norvidor.blauxparse;

public class DescWrapUnit {

	/**
	 * Sets the length of the desc array. Every method writes indexes 0 and 1, so a value below 2
	 * makes put and edit throw ArrayIndexOutOfBoundsException.
	 */
	private int DESC_CNT = 2;

	public DescWrapUnit() {

	}

	public DescWrapUnit(int descCnt) {
		DESC_CNT = descCnt;
	}

	/**
	 * 把周期信息转换成 数据透传周期信息
	 */
	public BLDataPassthroughPeriodTaskInfo put(AuxPeriodTaskInfo mInfo) {
		// Starts from a fresh AuxInfo, so every control field not set below is 0.
		AuxInfo mAuxInfo = new AuxInfo();
		BLDataPassthroughPeriodTaskInfo returnInfo = new BLDataPassthroughPeriodTaskInfo();
		BLAuxParse mAuxParse = new BLAuxParse();

		mAuxInfo.open = mInfo.onOrOff;
		mAuxInfo.hasClean = 0;
		mAuxInfo.hasSleep = 0;
		mAuxInfo.mode = mInfo.mode;
		mAuxInfo.tem = mInfo.temp;
		mAuxInfo.showDisplyBoard = 1;
		mAuxInfo.setTem05 = mInfo.setTem05;
		mAuxInfo.tempPoint = mInfo.tempPoint;
		mAuxInfo.windSpeed = mInfo.windSpeed;
		if (mInfo.voice) {
			mAuxInfo.voice = mInfo.windSpeed;
		} else {
			mAuxInfo.voice = 0;
		}

		returnInfo.data = mAuxParse.controlAux(mAuxInfo);

		returnInfo.isEnable = mInfo.isEnable;
		returnInfo.index = mInfo.index;
		returnInfo.weekDay = mInfo.weekDay;
		returnInfo.hour = mInfo.hour;
		returnInfo.min = mInfo.min;
		returnInfo.sec = 0;

		returnInfo.desc = new int[DESC_CNT];
		// Fields are combined by addition, so each value must fit its width or it carries into the
		// next field. For example, onOrOff 1, temp 26, mode 1, windSpeed 2 and voice on give 1 +
		// 52 + 512 + 16384 + 131072 = 148021.
		returnInfo.desc[0] += mInfo.onOrOff;
		returnInfo.desc[0] += mInfo.temp << 1;
		returnInfo.desc[0] += mInfo.mode << 9;
		returnInfo.desc[0] += mInfo.windSpeed << 13;
		if (mInfo.voice) {
			returnInfo.desc[0] += 1 << 17;
		}
		returnInfo.desc[1] += mInfo.tempUnit;
		returnInfo.desc[1] += mInfo.setTem05 << 1;
		returnInfo.desc[1] += mInfo.tempPoint << 2;

		return returnInfo;
	}

	/**
	 * 把周期信息转换成 数据透传周期信息
	 */
	public BLDataPassthroughPeriodTaskInfo put(AuxInfo auxInfo,
			AuxPeriodTaskInfo mInfo) {

		BLDataPassthroughPeriodTaskInfo returnInfo = new BLDataPassthroughPeriodTaskInfo();
		BLAuxParse mAuxParse = new BLAuxParse();
		// Works on a clone, so the caller's state object is untouched while its unscheduled fields
		// are carried into the command.
		AuxInfo mAuxInfo = auxInfo.clone();

		mAuxInfo.open = mInfo.onOrOff;
		mAuxInfo.mode = mInfo.mode;
		mAuxInfo.windSpeed = mInfo.windSpeed;
		if (mInfo.voice) {
			mAuxInfo.voice = mInfo.windSpeed;
		} else {
			mAuxInfo.voice = 0;
		}
		mAuxInfo.tem = mInfo.temp;
		mAuxInfo.tempPoint = mInfo.tempPoint;
		mAuxInfo.setTem05 = mInfo.setTem05;

		returnInfo.data = mAuxParse.controlAux(mAuxInfo);

		returnInfo.isEnable = mInfo.isEnable;
		returnInfo.index = mInfo.index;
		returnInfo.weekDay = mInfo.weekDay;
		returnInfo.hour = mInfo.hour;
		returnInfo.min = mInfo.min;
		returnInfo.sec = 0;

		returnInfo.desc = new int[DESC_CNT];
		returnInfo.desc[0] += mInfo.onOrOff;
		returnInfo.desc[0] += mInfo.temp << 1;
		returnInfo.desc[0] += mInfo.mode << 9;
		returnInfo.desc[0] += mInfo.windSpeed << 13;
		if (mInfo.voice) {
			returnInfo.desc[0] += 1 << 17;
		}
		returnInfo.desc[1] += mInfo.tempUnit;
		returnInfo.desc[1] += mInfo.setTem05 << 1;
		returnInfo.desc[1] += mInfo.tempPoint << 2;

		return returnInfo;
	}

	/**
	 * 用现有的空调状态生成数据透传周期信息
	 */
	public BLDataPassthroughPeriodTaskInfo edit(AuxInfo mAuxInfo, AuxPeriodTaskInfo mInfo) {
		BLDataPassthroughPeriodTaskInfo returnInfo = new BLDataPassthroughPeriodTaskInfo();
		BLAuxParse mAuxParse = new BLAuxParse();
		returnInfo.data = mAuxParse.controlAux(mAuxInfo);

		returnInfo.isEnable = mInfo.isEnable;
		returnInfo.index = mInfo.index;
		returnInfo.weekDay = mInfo.weekDay;
		returnInfo.hour = mInfo.hour;
		returnInfo.min = mInfo.min;
		returnInfo.sec = 0;

		// Changes the caller's mInfo.temp in place, so a second edit on the same object subtracts
		// 60 again. With tempUnit 1, a temp of 77 is packed as 17.
		if (mAuxInfo.tempUnit == 1) {
			mInfo.temp = mInfo.temp - 60;
		}
		
		returnInfo.desc = new int[DESC_CNT];
		returnInfo.desc[0] += mInfo.onOrOff;
		returnInfo.desc[0] += mInfo.temp << 1;
		returnInfo.desc[0] += mInfo.mode << 9;
		returnInfo.desc[0] += mInfo.windSpeed << 13;
		if (mInfo.voice) {
			returnInfo.desc[0] += 1 << 17;
		}
		// Here desc[1] is taken from mAuxInfo, and its tempPoint bits stay 0.
		returnInfo.desc[1] += mAuxInfo.tempUnit;
		returnInfo.desc[1] += mAuxInfo.setTem05 << 1;

		return returnInfo;
	}

	public static AuxPeriodTaskInfo get(BLDataPassthroughPeriodTaskInfo mInfo) {
		// Reads desc[0] and desc[1], so desc must hold at least two entries. For example, 148021
		// decodes back to onOrOff 1, temp 26, mode 1, windSpeed 2 and voice true.
		int desc = mInfo.desc[0];
		AuxPeriodTaskInfo mSlconfig = new AuxPeriodTaskInfo();
		mSlconfig.index = mInfo.index;
		mSlconfig.isEnable = mInfo.isEnable;
		mSlconfig.hour = mInfo.hour;
		mSlconfig.min = mInfo.min;
		mSlconfig.weekDay = mInfo.weekDay;
		mSlconfig.onOrOff = desc & 0x1;
		mSlconfig.temp = (desc >> 1) & 0xff;
		mSlconfig.mode = (desc >> 9) & 0xf;
		mSlconfig.windSpeed = (desc >> 13) & 0xf;
		mSlconfig.voice = ((desc >> 17) & 0x1) == 1 ? true : false;
		mSlconfig.tempUnit = mInfo.desc[1] & 0x1;
		mSlconfig.setTem05 = (mInfo.desc[1] >> 1) & 0x1;
		mSlconfig.tempPoint = (mInfo.desc[1] >> 2) & 0xf;

		return mSlconfig;
	}
}
