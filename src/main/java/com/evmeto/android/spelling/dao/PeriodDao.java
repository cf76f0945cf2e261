/*
 * Maps Period objects to rows of the PERIODS table through the greenDAO base DAO, which calls back
 * into this class for keys, binding and reading. Column positions are shared by createTable,
 * Properties, bindValues and both cursor readers: position n in Properties is bind parameter n+1
 * and cursor column offset+n. Dates are kept as epoch milliseconds in an INTEGER column, and the
 * id may be null until insert, when updateKeyAfterInsert copies the new row id back. findByUserId
 * builds one filtered, ordered query on first use and then rebinds its user id on each later call.
 */
package com.evmeto.android.spelling.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table PERIODS.
 */
public class PeriodDao extends AbstractDao {

    /**
     * Table name, matching the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "PERIODS";

    /**
     * Properties of entity Period.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal argument of each Property is its column position and must stay equal to the
         * column order in createTable. Id is the primary key (the true flag) and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Term = new Property(3, int.class, "term", false, "TERM");
        public final static Property Week = new Property(4, int.class, "week", false, "WEEK");
        public final static Property Score = new Property(5, int.class, "score", false, "SCORE");
        public final static Property Seconds = new Property(6, int.class, "seconds", false, "SECONDS");
        /**
         * LastTest is the only nullable column besides _id and holds Date.getTime() milliseconds.
         */
        public final static Property LastTest = new Property(7, java.util.Date.class, "lastTest", false, "LAST_TEST");
    }

    /**
     * Kept so entities read by this DAO can be attached to the same session in attachEntity.
     */
    private DaoSession daoSession;

    public PeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped callbacks of the base DAO, forwarded to the typed methods below.

    @Override
    public Object getKey(Object entity) {
        return getKey((Period) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Period) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityValues(cursor, (Period) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Period) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Period) entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table and its indexes. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the plain CREATE TABLE makes SQLite raise an error if PERIODS
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // execSQL runs one statement, so each index has its own call. The column order here must
        // match the bind indexes and cursor offsets below.
        db.execSQL("CREATE TABLE " + constraint + "'PERIODS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: userId
                "'YEAR' INTEGER NOT NULL ," + // 2: year
                "'TERM' INTEGER NOT NULL ," + // 3: term
                "'WEEK' INTEGER NOT NULL ," + // 4: week
                "'SCORE' INTEGER NOT NULL ," + // 5: score
                "'SECONDS' INTEGER NOT NULL ," + // 6: seconds
                "'LAST_TEST' INTEGER);"); // 7: lastTest
        // The USER_ID index serves findByUserId's filter, and YEAR, TERM and WEEK are its sort
        // keys.
        db.execSQL("CREATE INDEX IDX_PERIODS_USER_ID ON PERIODS (USER_ID);");
        db.execSQL("CREATE INDEX IDX_PERIODS_YEAR ON PERIODS (YEAR);");
        db.execSQL("CREATE INDEX IDX_PERIODS_TERM ON PERIODS (TERM);");
        db.execSQL("CREATE INDEX IDX_PERIODS_WEEK ON PERIODS (WEEK);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERIODS'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Period entity) {
        // The compiled statement is reused across entities, so values from the previous one are
        // cleared and parameters left unbound go in as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks a new row id for the INTEGER PRIMARY
        // KEY; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getTerm());
        stmt.bindLong(5, entity.getWeek());
        stmt.bindLong(6, entity.getScore());
        stmt.bindLong(7, entity.getSeconds());
 
        // The LAST_TEST column is fed from getDate; a null date leaves parameter 8 NULL, and a
        // date 1000 ms past the epoch is stored as 1000.
        java.util.Date lastTest = entity.getDate();
        if (lastTest != null) {
            stmt.bindLong(8, lastTest.getTime());
        }
    }

    protected void attachEntity(Period entity) {
        // The base class registers the entity first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so one row of a joined query
        // can hold several entities; a NULL key column becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Period readEntity(Cursor cursor, int offset) {
        // Builds a new Period in column order; with offset 3, id is read from column 3 and
        // lastTest from column 10. Only id and lastTest are checked for NULL, since the other
        // columns are NOT NULL.
        Period entity = new Period( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // term
            cursor.getInt(offset + 4), // week
            cursor.getInt(offset + 5), // score
            cursor.getInt(offset + 6), // seconds
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // lastTest
        );
        return entity;
    }
     
    public void readEntityValues(Cursor cursor, Period entity, int offset) {
        // Same column mapping as readEntity, but refreshes an existing object in place and
        // replaces every field, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setTerm(cursor.getInt(offset + 3));
        entity.setWeek(cursor.getInt(offset + 4));
        entity.setScore(cursor.getInt(offset + 5));
        entity.setSeconds(cursor.getInt(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    protected Long updateKeyAfterInsert(Period entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, so the object in memory carries
        // the key it was saved under.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Period entity) {
        // A null entity and an unsaved one both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Built by the first findByUserId call and reused afterwards under that method's lock.
     */
    private Query userPeriodsQuery;

    /** Internal query to resolve the "periods" to-many relationship of User. */
    public synchronized List findByUserId(long userId) {
        if (userPeriodsQuery == null) {
            QueryBuilder queryBuilder = queryBuilder();
            queryBuilder.where(PeriodDao.Properties.UserId.eq(Long.valueOf(userId)));
            queryBuilder.orderRaw("YEAR ASC,TERM ASC,WEEK ASC");
            userPeriodsQuery = queryBuilder.build();
        } else {
            // A built query belongs to its thread; another thread gets its own copy.
            userPeriodsQuery = userPeriodsQuery.forCurrentThread();
            userPeriodsQuery.setParameter(0, Long.valueOf(userId));
        }
        // list runs the query at this point and loads every matching row into the returned list.
        return userPeriodsQuery.list();
    }

}
