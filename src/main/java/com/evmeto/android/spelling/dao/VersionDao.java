package com.evmeto.android.spelling.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import b.a.a.a_2;
import b.a.a.e;

/**
 * DAO for table VERSIONS.
 */
public class VersionDao extends a_2 {

    public static final String TABLENAME = "VERSIONS";

    /**
     * Unlike the other DAOs, this one keeps no session, because Version entities are never
     * attached.
     */
    public VersionDao(e config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped callbacks of the base DAO, forwarded to the typed methods below.

    @Override
    public Object a(Object entity) {
        return getKey((Version) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Version) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntityValues(cursor, (Version) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Version) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /** Creates the underlying database table and its index in a single statement string. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMMENT is NOT NULL, so every version row needs a comment.
        db.execSQL("CREATE TABLE " + constraint + "'VERSIONS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT NOT NULL ," + // 1: type
                "'VERSION' INTEGER NOT NULL ," + // 2: version
                "'COMMENT' TEXT NOT NULL ," + // 3: comment
                "'CREATED' INTEGER NOT NULL );" + // 4: created
                "CREATE INDEX IDX_VERSIONS_TYPE ON VERSIONS (TYPE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VERSIONS'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Version entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type and comment are bound without null checks and must not be null.
        stmt.bindString(2, entity.getType());
        stmt.bindLong(3, entity.getVersion());
        stmt.bindString(4, entity.getComment());
        // A null created date throws a NullPointerException here.
        stmt.bindLong(5, entity.getCreated().getTime());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Version readEntity(Cursor cursor, int offset) {
        Version entity = new Version( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.getInt(offset + 2), // version
            cursor.getString(offset + 3), // comment
            new java.util.Date(cursor.getLong(offset + 4)) // created
        );
        return entity;
    }
     
    public void readEntityValues(Cursor cursor, Version entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setComment(cursor.getString(offset + 3));
        entity.setCreated(new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    protected Long updateKeyAfterInsert(Version entity, long rowId) {
        // Writes the generated row id back into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Version entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
