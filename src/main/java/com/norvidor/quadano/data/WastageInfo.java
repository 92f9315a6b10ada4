/*
 * Holds a code string and a list of WastageData entries, each holding two strings, dtval and dval.
 * The list starts empty and becomes null only if the setter is given null.
 */
package com.norvidor.quadano.data;

import java.util.ArrayList;
import java.util.List;

public class WastageInfo {

	private String code;
	
	private List<WastageData> list = new ArrayList<WastageData>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<WastageData> getList() {
		return list;
	}

	public void setList(List<WastageData> list) {
		this.list = list;
	}
	
	/**
	 * This is a non-static inner class, so creating one in code needs an enclosing instance, as in
	 * info.new WastageData().
	 */
	public class WastageData{
		
		String dtval;
		
		String dval;

		public String getDtval() {
			return dtval;
		}

		public void setDtval(String dtval) {
			this.dtval = dtval;
		}

		public String getDval() {
			return dval;
		}

		public void setDval(String dval) {
			this.dval = dval;
		}
		
	}
}
