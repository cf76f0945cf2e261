package com.evmeto.android.spelling.dao;

import b.a.a.p;

/**
 * Properties of entity Result.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class ResultDao$Properties {
    /**
     * Indexes and column names must match ResultDao.createTable; property names keep the spelling
     * HasTestPicure as written.
     */
    public final static p Id = new p(0, Long.class, "id", true, "_id");
    public final static p WordId = new p(1, long.class, "wordId", false, "WORD_ID");
    public final static p Spelling = new p(2, String.class, "spelling", false, "SPELLING");
    /**
     * Boolean properties are stored as 0 or 1 integers.
     */
    public final static p IsCorrect = new p(3, boolean.class, "isCorrect", false, "IS_CORRECT");
    public final static p HasTestPicure = new p(4, boolean.class, "hasTestPicure", false, "HAS_TEST_PICURE");
    public final static p Created = new p(5, java.util.Date.class, "created", false, "CREATED");
}
