/*
 * Copies the bundled cities.db asset into the app's database folder, writing the whole file on
 * each call. Any IOException is printed and ends the copy.
 */
package com.norvidor.quadano.common;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CityDBCopyUnit {
	
	private final int BUFFER_SIZE = 10000; // 缓存大小
	public String DB_NAME = Constants.CITY_DB_NAME; // 保存的数据库文件名
	public String packageName;// 当前包名
	public String daPath; // 在手机里存放数据库的位置
	private Context mContext;

	public CityDBCopyUnit(Context context) {
		this.mContext = context;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		packageName = mContext.getPackageName();
		// the folder the app's databases are opened from (CityDatabaseHelper's)
		daPath = mContext.getDatabasePath(DB_NAME).getParent();
	}

	/**
	 * 复制数据库到手机指定文件夹下
	 */
	public void copyDatabase() {
		// The target path is daPath plus DB_NAME. FileOutputStream truncates an existing file
		// there, so an older copy is replaced.
		String dbfile = daPath + File.separator + DB_NAME;
		InputStream is = null;
		try {
			is = mContext.getResources().getAssets().open(DB_NAME);
			File file = new File(dbfile);
			
			// 文件不存在则先创建
			if (!file.exists())
			{
				// This only runs when the file is missing. If the databases folder itself does not
				// exist, it throws IOException and no copy is made.
				file.createNewFile();
			}

			// 输出流
			OutputStream os = new FileOutputStream(dbfile);
			// 文件写入
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			// Each pass writes up to BUFFER_SIZE bytes. The loop ends when read returns -1 at the
			// end of the asset.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
			os.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
