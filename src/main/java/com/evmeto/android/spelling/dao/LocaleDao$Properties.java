package com.evmeto.android.spelling.dao;

import b.a.a.p;

/**
 * Properties of entity Locale.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class LocaleDao$Properties{        public final static p Id = new p(0, Long.class, "id", true, "_id");
        public final static p Country = new p(1, String.class, "country", false, "COUNTRY");
        public final static p State = new p(2, String.class, "state", false, "STATE");
        public final static p StartMidYear = new p(3, boolean.class, "startMidYear", false, "START_MID_YEAR");
    }
