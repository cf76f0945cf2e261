/*
 * Maps Date entities to the DATES table for greenDAO. The static createTable and dropTable run the
 * schema SQL, and the instance methods convert one entity per row. bindValues writes fields into
 * an insert or update statement by parameter position, and readEntity or readEntityInto read them
 * back from a cursor in the column order defined in Properties. The untyped overrides called by
 * the base DAO cast and forward to these typed methods, and attachEntity links each entity it
 * handles to the session.
 */
package com.evmeto.android.spelling.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DATES.
*/
public class DateDao extends AbstractDao {

    public static final String TABLENAME = "DATES";

    /**
     * Properties of entity Date.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position both in the CREATE TABLE statement and in cursor
         * reads relative to offset, so a reordering here must be matched in both places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocaleId = new Property(1, long.class, "localeId", false, "LOCALE_ID");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Term = new Property(3, int.class, "term", false, "TERM");
        public final static Property Weeks = new Property(4, int.class, "weeks", false, "WEEKS");
        /**
         * Start and End hold java.util.Date values, but their columns are INTEGER milliseconds, as
         * bindValues and readEntity show.
         */
        public final static Property Start = new Property(5, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(6, java.util.Date.class, "end", false, "END");
    }

    private DaoSession daoSession;

    /**
     * These overrides are the base DAO's untyped hooks; each casts to Date and
     * delegates to the named typed method below.
     */
    @Override
    public Object getKey(Object entity) {
        return getKey((Date) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Date) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityInto(cursor, (Date) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Date) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Date) entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    public DateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is either empty or "IF NOT EXISTS " with its trailing space, so it joins
        // directly before the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DATES' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LOCALE_ID' INTEGER NOT NULL ," + // 1: localeId
                "'YEAR' INTEGER NOT NULL ," + // 2: year
                "'TERM' INTEGER NOT NULL ," + // 3: term
                "'WEEKS' INTEGER NOT NULL ," + // 4: weeks
                "'START' INTEGER NOT NULL ," + // 5: start
                "'END' INTEGER NOT NULL );"); // 6: end
        // Add Indexes
        db.execSQL("CREATE INDEX IDX_DATES_LOCALE_ID ON DATES" +
                " (LOCALE_ID);");
        db.execSQL("CREATE INDEX IDX_DATES_YEAR ON DATES" +
                " (YEAR);");
        db.execSQL("CREATE INDEX IDX_DATES_TERM ON DATES" +
                " (TERM);");
        db.execSQL("CREATE INDEX IDX_DATES_WEEKS ON DATES" +
                " (WEEKS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DATES'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Date entity) {
        // clearBindings resets every parameter to NULL, so a null id leaves parameter 1 unset and
        // SQLite assigns the INTEGER PRIMARY KEY itself; updateKeyAfterInsert then stores that row
        // id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLocaleId());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getTerm());
        stmt.bindLong(5, entity.getWeeks());
        // Dates are bound as getTime() milliseconds; a null start or end throws
        // NullPointerException here, in line with the NOT NULL columns.
        stmt.bindLong(6, entity.getStart().getTime());
        stmt.bindLong(7, entity.getEnd().getTime());
    }

    protected void attachEntity(Date entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of the entity's columns starts at offset, which lets an entity's columns sit
        // after other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Date readEntity(Cursor cursor, int offset) {
        // The id stays null when the key column is NULL; start and end become new java.util.Date
        // objects built from the stored milliseconds.
        Date entity = new Date( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // localeId
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // term
            cursor.getInt(offset + 4), // weeks
            new java.util.Date(cursor.getLong(offset + 5)), // start
            new java.util.Date(cursor.getLong(offset + 6)) // end
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity in place, using the same column positions as
     * readEntity.
     */
    public void readEntityInto(Cursor cursor, Date entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocaleId(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setTerm(cursor.getInt(offset + 3));
        entity.setWeeks(cursor.getInt(offset + 4));
        entity.setStart(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setEnd(new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    protected Long updateKeyAfterInsert(Date entity, long rowId) {
        // rowId is SQLite's row id, which for an INTEGER PRIMARY KEY column equals the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(Date entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
