package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's LitePalSupport (org.litepal.guolindev:core, not served): base class of a stored model.
 * The model's own fields are its columns; the row id is kept here.
 */
public class LitePalSupport {
    long baseObjId;

    /** Inserts this object, or updates its row when it was saved before. */
    public boolean save() {
        return LitePal.saveObject(this);
    }

    /**
     * Updates the rows that match the conditions (a where clause with ? and its values) with this object's
     * values; inserts it when no row matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        return LitePal.updateOrInsert(this, conditions);
    }
}
