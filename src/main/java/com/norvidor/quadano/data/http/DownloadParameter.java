/*
 * Carries two path strings, one for the saved file and one temporary, each set by the caller;
 * neither is checked here.
 */
package com.norvidor.quadano.data.http;

public class DownloadParameter {
	private String saveFilePath; // 保存文件路径
	private String tempFilePath; // 临时文件路径

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getTempFilePath() {
		return tempFilePath;
	}

	public void setTempFilePath(String tempFilePath) {
		this.tempFilePath = tempFilePath;
	}

}
