package com.evmeto.android.spelling.dao;

import b.a.a.p;

/**
 * Properties of entity User.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UserDao$Properties {
    /**
     * Indexes and column names must match UserDao.createTable; only Id is the primary key.
     */
    public final static p Id = new p(0, Long.class, "id", true, "_id");
    public final static p LocaleId = new p(1, long.class, "localeId", false, "LOCALE_ID");
    public final static p Name = new p(2, String.class, "name", false, "NAME");
    public final static p StartYear = new p(3, int.class, "startYear", false, "START_YEAR");
    /**
     * Email is the only optional column besides the key.
     */
    public final static p Email = new p(4, String.class, "email", false, "EMAIL");
    public final static p Created = new p(5, java.util.Date.class, "created", false, "CREATED");
}
