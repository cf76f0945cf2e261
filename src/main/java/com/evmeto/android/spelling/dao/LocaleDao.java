/*
 * Maps Locale entities to the LOCALES table for greenDAO. createTable and dropTable run the schema
 * SQL. bindValues writes an entity's fields into a statement by parameter position, and readEntity
 * and readEntityInto read them back from a cursor in the column order given by Properties. The
 * untyped overrides used by the base DAO cast to Locale and forward to these typed methods.
 */
package com.evmeto.android.spelling.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table LOCALES.
*/
public class LocaleDao extends AbstractDao {

    public static final String TABLENAME = "LOCALES";

    /**
     * Properties of entity Locale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Country = new Property(1, String.class, "country", false, "COUNTRY");
        public final static Property State = new Property(2, String.class, "state", false, "STATE");
        public final static Property StartMidYear = new Property(3, boolean.class, "startMidYear", false, "START_MID_YEAR");
    }

    private DaoSession daoSession;

    /**
     * Each untyped override casts to Locale, so passing any other type throws ClassCastException.
     */
    @Override
    public Object getKey(Object entity) {
        return getKey((Locale) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Locale) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityInto(cursor, (Locale) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Locale) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Locale) entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    public LocaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column comments give the Property ordinal each column must keep, since binding and
        // cursor reads both use those positions.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LOCALES' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUNTRY' TEXT NOT NULL ," + // 1: country
                "'STATE' TEXT NOT NULL ," + // 2: state
                "'START_MID_YEAR' INTEGER NOT NULL );"); // 3: startMidYear
        // Add Indexes
        db.execSQL("CREATE INDEX IDX_LOCALES_COUNTRY ON LOCALES" +
                " (COUNTRY);");
        db.execSQL("CREATE INDEX IDX_LOCALES_STATE ON LOCALES" +
                " (STATE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCALES'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Locale entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL after clearBindings, so SQLite picks the INTEGER
        // PRIMARY KEY and updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString throws IllegalArgumentException for null, so country and state must
        // be set before saving.
        stmt.bindString(2, entity.getCountry());
        stmt.bindString(3, entity.getState());
        // SQLite has no boolean type, so startMidYear is stored as 1 for true and 0 for false.
        stmt.bindLong(4, entity.isStartMidYear() ? 1L: 0L);
    }

    protected void attachEntity(Locale entity) {
        // Passing the session lets the entity reach its LocaleDao through DaoSession.getLocaleDao.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Locale readEntity(Cursor cursor, int offset) {
        // Any non-zero stored value reads as true, so both 1 and 5 give a startMidYear of true.
        // The id stays null when the key column is NULL.
        Locale entity = new Locale( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // country
            cursor.getString(offset + 2), // state
            cursor.getShort(offset + 3) != 0 // startMidYear
        );
        return entity;
    }
     
    public void readEntityInto(Cursor cursor, Locale entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same positions relative
        // to offset as readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountry(cursor.getString(offset + 1));
        entity.setState(cursor.getString(offset + 2));
        entity.setStartMidYear(cursor.getShort(offset + 3) != 0);
     }
    
    protected Long updateKeyAfterInsert(Locale entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(Locale entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
