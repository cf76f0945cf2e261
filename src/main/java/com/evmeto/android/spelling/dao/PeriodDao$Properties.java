package com.evmeto.android.spelling.dao;

import b.a.a.p;

/**
 * Properties of entity Period.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class PeriodDao$Properties {
    /**
     * Property indexes and column names must match the column order in PeriodDao.createTable; only
     * Id is marked as the primary key.
     */
    public final static p Id = new p(0, Long.class, "id", true, "_id");
    public final static p UserId = new p(1, long.class, "userId", false, "USER_ID");
    public final static p Year = new p(2, int.class, "year", false, "YEAR");
    public final static p Term = new p(3, int.class, "term", false, "TERM");
    public final static p Week = new p(4, int.class, "week", false, "WEEK");
    public final static p Score = new p(5, int.class, "score", false, "SCORE");
    public final static p Seconds = new p(6, int.class, "seconds", false, "SECONDS");
    /**
     * LastTest maps to the field read through Period.getDate and setDate.
     */
    public final static p LastTest = new p(7, java.util.Date.class, "lastTest", false, "LAST_TEST");
}
