/*
 * Maps one row of the city table for OrmLite, keyed by its code.
 */
package com.norvidor.quadano.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** A city of the bundled city database: its weather code and name. */
@DatabaseTable(tableName = "city")
public class CityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key, so each code must be unique and set before the row is created.
     */
    @DatabaseField(id = true)
    private String code;
    @DatabaseField
    private String name;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
