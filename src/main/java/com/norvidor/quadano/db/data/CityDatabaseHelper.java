/*
 * Opens the city database named by Constants.CITY_DB_NAME at schema version 1 through OrmLite, and
 * creates the city table when SQLite treats the file as new.
 */
package com.norvidor.quadano.db.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvidor.quadano.common.Constants;

import java.sql.SQLException;

/** Opens the city database (copied from the assets by CityDBCopyUnit). */
public class CityDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public CityDatabaseHelper(Context context) {
        super(context, Constants.CITY_DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists keeps a table that is already present; a failure is only printed, and
            // the database stays open without the table.
            TableUtils.createTableIfNotExists(connectionSource, CityInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No migration exists, because 1 is the only version passed to the super constructor.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
