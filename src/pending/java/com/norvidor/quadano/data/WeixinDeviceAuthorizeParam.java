/*
 * Parameter object whose snake_case fields default to device_num "1", an empty device_list and
 * op_type "1".
 */
package com.norvidor.quadano.data;

import java.util.ArrayList;
import java.util.List;

public class WeixinDeviceAuthorizeParam {

	/** 设备个数 */
	private String device_num = "1";
	
	/** 设备信息 */
	private List<WeixinDeviceInfo> device_list = new ArrayList<WeixinDeviceInfo>() ;
	
	/** 操作类型--授权操作 */
	private String op_type = "1";

	public String getDevice_num() {
		return device_num;
	}

	public void setDevice_num(String device_num) {
		this.device_num = device_num;
	}

	public List<WeixinDeviceInfo> getDevice_list() {
		return device_list;
	}

	/**
	 * Replacing the list leaves device_num unchanged, so a caller passing more than one device
	 * must also set device_num to match.
	 */
	public void setDevice_list(List<WeixinDeviceInfo> device_list) {
		this.device_list = device_list;
	}

	public String getOp_type() {
		return op_type;
	}

	public void setOp_type(String op_type) {
		this.op_type = op_type;
	}
	
}
