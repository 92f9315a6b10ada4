/*
 * Opens the SQLite file quadano.db through ORMLite at schema version 12. On first creation it
 * builds the device, user, sleep curve and sleep point tables. On an upgrade it drops those four
 * tables and rebuilds them through onCreate.
 */
package com.norvidor.quadano.db.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	public DatabaseHelper(Context context){
		// Raising the version number here is what makes an existing database go through onUpgrade
		// the next time it is opened.
		super(context, "quadano.db", null, 12);

	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, ManageDevice.class);
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, SleepLine.class);
			TableUtils.createTableIfNotExists(connectionSource, SleepLinePoint.class);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
						  int newVersion) {
		try {
			// All four tables are dropped whatever oldVersion and newVersion are, so every upgrade
			// discards the stored rows. The true flag ignores errors for tables that are not
			// there.
			TableUtils.dropTable(connectionSource, ManageDevice.class, true);
			TableUtils.dropTable(connectionSource, User.class, true);
			TableUtils.dropTable(connectionSource, SleepLine.class, true);
			TableUtils.dropTable(connectionSource, SleepLinePoint.class, true);

			// Reusing onCreate keeps the rebuilt table set identical to the one a fresh install
			// gets.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
