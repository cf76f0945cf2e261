/*
 * Maps Version objects to the VERSIONS table for greenDAO, with one column layout shared by
 * createTable, Properties, bindValues and both cursor readers. Every column except _id is NOT
 * NULL, and the creation time is stored as epoch milliseconds. This DAO keeps no session and does
 * not override attachEntity, since Version holds no session reference. The id is filled in from
 * the row id after insert.
 */
package com.evmeto.android.spelling.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table VERSIONS.
 */
public class VersionDao extends AbstractDao {

    /**
     * Table name, matching the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "VERSIONS";

    /**
     * Properties of entity Version.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions and must match createTable; Id is the key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Version = new Property(2, int.class, "version", false, "VERSION");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property Created = new Property(4, java.util.Date.class, "created", false, "CREATED");
    }

    /**
     * The session goes only to the base class, and this DAO keeps no copy.
     */
    public VersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped callbacks of the base DAO, forwarded to the typed methods below.

    @Override
    public Object getKey(Object entity) {
        return getKey((Version) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Version) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityValues(cursor, (Version) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Version) entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table and its index. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so a plain CREATE TABLE fails on an existing VERSIONS
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VERSIONS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT NOT NULL ," + // 1: type
                "'VERSION' INTEGER NOT NULL ," + // 2: version
                "'COMMENT' TEXT NOT NULL ," + // 3: comment
                "'CREATED' INTEGER NOT NULL );"); // 4: created
        // TYPE is the only indexed column of this table.
        db.execSQL("CREATE INDEX IDX_VERSIONS_TYPE ON VERSIONS (TYPE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VERSIONS'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Version entity) {
        // Clears bindings left from the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type and comment are bound without null checks, and SQLiteStatement.bindString throws
        // IllegalArgumentException for null, so both must be set.
        stmt.bindString(2, entity.getType());
        stmt.bindLong(3, entity.getVersion());
        stmt.bindString(4, entity.getComment());
        // created must be non-null, and its getTime milliseconds are what is stored.
        stmt.bindLong(5, entity.getCreated().getTime());
    }

    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Version readEntity(Cursor cursor, int offset) {
        // Reads from offset onward, so offset 1 puts type at column 2 and created at column 5;
        // only id is checked for NULL.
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
        // Overwrites every field of an existing Version, id included, in readEntity's column
        // order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setComment(cursor.getString(offset + 3));
        entity.setCreated(new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    protected Long updateKeyAfterInsert(Version entity, long rowId) {
        // Puts the row id SQLite assigned onto the entity.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Version entity) {
        // A null entity or an unsaved one gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
