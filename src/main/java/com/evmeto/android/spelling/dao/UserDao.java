/*
 * Maps User objects to the USERS table for greenDAO. The column layout is shared by createTable,
 * Properties, bindValues and both cursor readers, and a user's creation time is kept as epoch
 * milliseconds. Name is required text while email may be null, and the id stays null until insert,
 * when updateKeyAfterInsert writes the new row id back. Each loaded user is attached to this DAO's
 * session so that its own update, delete and getPeriods calls work.
 */
package com.evmeto.android.spelling.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USERS.
 */
public class UserDao extends AbstractDao {

    /**
     * Table name, matching the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "USERS";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions and must stay in step with createTable; Id is the primary
         * key _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocaleId = new Property(1, long.class, "localeId", false, "LOCALE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property StartYear = new Property(3, int.class, "startYear", false, "START_YEAR");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Created = new Property(5, java.util.Date.class, "created", false, "CREATED");
    }

    /**
     * Passed to each User in attachEntity.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped callbacks of the base DAO, forwarded to the typed methods below.

    @Override
    public Object getKey(Object entity) {
        return getKey((User) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((User) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityValues(cursor, (User) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (User) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((User) entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table and its index. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so the plain CREATE TABLE fails if USERS already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USERS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LOCALE_ID' INTEGER NOT NULL ," + // 1: localeId
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'START_YEAR' INTEGER NOT NULL ," + // 3: startYear
                "'EMAIL' TEXT," + // 4: email
                "'CREATED' INTEGER NOT NULL );"); // 5: created
        // LOCALE_ID is the only indexed column of this table.
        db.execSQL("CREATE INDEX IDX_USERS_LOCALE_ID ON USERS (LOCALE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USERS'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Old bindings are cleared because the statement is reused, and parameters left unbound go
        // in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Without an id, parameter 1 stays NULL and SQLite assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLocaleId());
        // SQLiteStatement.bindString rejects null with IllegalArgumentException, so name must be
        // set.
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getStartYear());
 
        String email = entity.getEmail();
        // email is optional, and a null email leaves parameter 5 NULL.
        if (email != null) {
            stmt.bindString(5, email);
        }
        // created must be non-null; a date 5000 ms after the epoch is stored as 5000.
        stmt.bindLong(6, entity.getCreated().getTime());
    }

    protected void attachEntity(User entity) {
        super.attachEntity(entity);
        // The user keeps this session and its user DAO for its own operations.
        entity.attach(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public User readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so offset 4 puts name at column 6. Name is read
        // without a NULL check because the column is NOT NULL.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // localeId
            cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // startYear
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            new java.util.Date(cursor.getLong(offset + 5)) // created
        );
        return entity;
    }
     
    public void readEntityValues(Cursor cursor, User entity, int offset) {
        // Refreshes an existing User in place with the same column mapping and replaces its id
        // too.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocaleId(cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setStartYear(cursor.getInt(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the assigned row id on the user after insert.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(User entity) {
        // A null or unsaved user yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
