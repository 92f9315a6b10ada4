/*
 * Carries one set of power-meter readings as returned by the native parseEnergy call. Each
 * quantity is a plain int with a matching getter and setter, and no scaling happens here, so units
 * and any fixed-point factors come from the native parser.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;

public class EnergyCollector implements Serializable{
	/**
	 * This is a fixed serialization id, and changing it breaks deserialization of previously
	 * stored instances.
	 */
	private static final long serialVersionUID = -4283241263128328080L;
	
	public int total;//总电量
	public int vol;//电压
	public int cur;//电流
	public int freq;//频率
	public int active_power;//有功功率
	public int reactive_power;//无功功率
	public int apparent_power;//视在功率
	public int power_factor;//功率因素
	public int leak_current;//漏电电流
	
	/**
	 * The accessors only read and write the public fields, so direct field access and the
	 * accessors are interchangeable.
	 */
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getVol() {
		return vol;
	}
	public void setVol(int vol) {
		this.vol = vol;
	}
	public int getCur() {
		return cur;
	}
	public void setCur(int cur) {
		this.cur = cur;
	}
	public int getFreq() {
		return freq;
	}
	public void setFreq(int freq) {
		this.freq = freq;
	}
	public int getActive_power() {
		return active_power;
	}
	public void setActive_power(int active_power) {
		this.active_power = active_power;
	}
	public int getReactive_power() {
		return reactive_power;
	}
	public void setReactive_power(int reactive_power) {
		this.reactive_power = reactive_power;
	}
	public int getApparent_power() {
		return apparent_power;
	}
	public void setApparent_power(int apparent_power) {
		this.apparent_power = apparent_power;
	}
	public int getPower_factor() {
		return power_factor;
	}
	public void setPower_factor(int power_factor) {
		this.power_factor = power_factor;
	}
	public int getLeak_current() {
		return leak_current;
	}
	public void setLeak_current(int leak_current) {
		this.leak_current = leak_current;
	}
	
	
}
