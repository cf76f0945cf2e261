package com.evmeto.android.spelling.dao;

import b.a.a.p;

/**
 * Properties of entity Date.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DateDao$Properties{        public final static p Id = new p(0, Long.class, "id", true, "_id");
        public final static p LocaleId = new p(1, long.class, "localeId", false, "LOCALE_ID");
        public final static p Year = new p(2, int.class, "year", false, "YEAR");
        public final static p Term = new p(3, int.class, "term", false, "TERM");
        public final static p Weeks = new p(4, int.class, "weeks", false, "WEEKS");
        public final static p Start = new p(5, java.util.Date.class, "start", false, "START");
        public final static p End = new p(6, java.util.Date.class, "end", false, "END");
    }
