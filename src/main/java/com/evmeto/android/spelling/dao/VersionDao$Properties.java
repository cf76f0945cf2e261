package com.evmeto.android.spelling.dao;

import b.a.a.p;

/**
 * Properties of entity Version.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class VersionDao$Properties {
    /**
     * Indexes and column names must match VersionDao.createTable.
     */
    public final static p Id = new p(0, Long.class, "id", true, "_id");
    public final static p Type = new p(1, String.class, "type", false, "TYPE");
    /**
     * This property has the same name as the Version entity class but is a separate field.
     */
    public final static p Version = new p(2, int.class, "version", false, "VERSION");
    public final static p Comment = new p(3, String.class, "comment", false, "COMMENT");
    public final static p Created = new p(4, java.util.Date.class, "created", false, "CREATED");
}
