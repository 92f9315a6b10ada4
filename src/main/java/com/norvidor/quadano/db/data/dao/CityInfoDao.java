/*
 * Reads city records through the connection of CityDatabaseHelper, keyed by a String id. It offers
 * a lookup by exact name, a full list sorted by name, and a list limited to codes that begin with
 * 101, sorted by code.
 */
package com.norvidor.quadano.db.data.dao;

import com.norvidor.quadano.db.data.CityDatabaseHelper;
import com.norvidor.quadano.db.data.CityInfo;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class CityInfoDao extends BaseDaoImpl<CityInfo,String>{

	public CityInfoDao(CityDatabaseHelper cityDatabaseHelper) throws SQLException {
		super(cityDatabaseHelper.getConnectionSource(),CityInfo.class);
	}

	public CityInfoDao(ConnectionSource connectionSource, Class<CityInfo> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<CityInfo> queryCityInfo(String cityName) throws SQLException{
		QueryBuilder<CityInfo, String> queryBuilder = queryBuilder();
		// eq matches the whole name, so a partial name yields an empty list rather than null.
		queryBuilder.where().eq("name", cityName);
		return queryBuilder.query();
	}

	public List<CityInfo> queryAllCitys() throws SQLException {
		QueryBuilder<CityInfo, String> queryBuilder = queryBuilder();
		// Ascending on name gives an alphabetical list of every row, with no filter applied.
		queryBuilder.orderBy("name", true);
		
		PreparedQuery<CityInfo> query = queryBuilder.prepare();
		return query(query);
	}
	
	public List<CityInfo> queryAllCitysByCityCode() throws SQLException {
		QueryBuilder<CityInfo, String> queryBuilder = queryBuilder();
		// LIKE with the 101% pattern keeps only codes whose text starts with 101; the following
		// orderBy sorts those survivors ascending.
		queryBuilder.where().like("code", "101%");
		queryBuilder.orderBy("code", true);
		
		PreparedQuery<CityInfo> query = queryBuilder.prepare();
		return query(query);
	}
}
