package com.evmeto.android.spelling.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import b.a.a.a_2;
import b.a.a.e;

/** 
 * DAO for table LOCALES.
*/
public class LocaleDao extends a_2 {

    public static final String TABLENAME = "LOCALES";
    private DaoSession daoSession;

    @Override
    public Object a(Object entity) {
        return getKey((Locale) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Locale) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntityInto(cursor, (Locale) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Locale) entity);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((Locale) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    public LocaleDao(e config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay in step with the bind indexes and cursor offsets below.
        db.execSQL("CREATE TABLE " + constraint + "'LOCALES' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUNTRY' TEXT NOT NULL ," + // 1: country
                "'STATE' TEXT NOT NULL ," + // 2: state
                "'START_MID_YEAR' INTEGER NOT NULL );" + // 3: startMidYear
                // Add Indexes
                "CREATE INDEX IDX_LOCALES_COUNTRY ON LOCALES" +
                " (COUNTRY);" +
                "CREATE INDEX IDX_LOCALES_STATE ON LOCALES" +
                " (STATE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCALES'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Locale entity) {
        // Clearing first keeps a previous row's id from leaking when this entity has no id yet.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getCountry());
        stmt.bindString(3, entity.getState());
        // The boolean is stored as 1 or 0; reading treats any non-zero value as true.
        stmt.bindLong(4, entity.isStartMidYear() ? 1L: 0L);
    }

    protected void attachEntity(Locale entity) {
        super.b(entity);
        entity.attachSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Locale readEntity(Cursor cursor, int offset) {
        Locale entity = new Locale( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // country
            cursor.getString(offset + 2), // state
            cursor.getShort(offset + 3) != 0 // startMidYear
        );
        return entity;
    }
     
    public void readEntityInto(Cursor cursor, Locale entity, int offset) {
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
