package com.evmeto.android.spelling.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import b.a.a.a_2;
import b.a.a.e;
import b.a.a.q;
import b.a.a.r;

import java.util.List;

/**
 * DAO for table PERIODS.
 */
public class PeriodDao extends a_2 {

    /**
     * Table name used in the CREATE, DROP and index statements below; renaming it means changing
     * every literal in this class.
     */
    public static final String TABLENAME = "PERIODS";

    /**
     * Kept so entities read or inserted through this DAO can be attached to the same session.
     */
    private DaoSession daoSession;

    public PeriodDao(e config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped callbacks of the base DAO, forwarded to the typed methods below.

    @Override
    public Object a(Object entity) {
        return getKey((Period) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Period) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntityValues(cursor, (Period) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Period) entity);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((Period) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /** Creates the underlying database table and its indexes in a single statement string. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The whole schema is a single string holding several semicolon-separated statements, so
        // the column order here must match the bind indexes and cursor offsets below.
        db.execSQL("CREATE TABLE " + constraint + "'PERIODS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: userId
                "'YEAR' INTEGER NOT NULL ," + // 2: year
                "'TERM' INTEGER NOT NULL ," + // 3: term
                "'WEEK' INTEGER NOT NULL ," + // 4: week
                "'SCORE' INTEGER NOT NULL ," + // 5: score
                "'SECONDS' INTEGER NOT NULL ," + // 6: seconds
                "'LAST_TEST' INTEGER);" + // 7: lastTest
                "CREATE INDEX IDX_PERIODS_USER_ID ON PERIODS (USER_ID);" +
                "CREATE INDEX IDX_PERIODS_YEAR ON PERIODS (YEAR);" +
                "CREATE INDEX IDX_PERIODS_TERM ON PERIODS (TERM);" +
                "CREATE INDEX IDX_PERIODS_WEEK ON PERIODS (WEEK);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERIODS'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Period entity) {
        // Clearing first stops a value left over from the previous entity staying bound when a
        // nullable field is skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the primary key unbound, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are one-based, one more than the column positions in the table definition.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getTerm());
        stmt.bindLong(5, entity.getWeek());
        stmt.bindLong(6, entity.getScore());
        stmt.bindLong(7, entity.getSeconds());
 
        // A null date leaves LAST_TEST unbound and stored as NULL; otherwise it is stored as epoch
        // milliseconds.
        java.util.Date lastTest = entity.getDate();
        if (lastTest != null) {
            stmt.bindLong(8, lastTest.getTime());
        }
    }

    protected void attachEntity(Period entity) {
        super.b(entity);
        entity.attachSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is the key; offset lets the row start later in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Period readEntity(Cursor cursor, int offset) {
        // Reads columns in the same order as the table definition; a NULL LAST_TEST becomes a null
        // date.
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
        // Fills an existing instance in place rather than creating a new one, using the same
        // column mapping as readEntity.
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
        // Copies the SQLite row id into the entity so that later updates and deletes can find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Period entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    private q userPeriodsQuery;

    /** Internal query to resolve the "periods" to-many relationship of User. */
    public synchronized List findByUserId(long userId) {
        // The query is built once and cached; later calls only rebind the user id as parameter 0.
        if (userPeriodsQuery == null) {
            r queryBuilder = f();
            queryBuilder.a(PeriodDao$Properties.UserId.a(Long.valueOf(userId)));
            // Periods come back in order of year, then term, then week.
            queryBuilder.a("YEAR ASC,TERM ASC,WEEK ASC");
            userPeriodsQuery = queryBuilder.a();
        } else {
            userPeriodsQuery.a(0, Long.valueOf(userId));
        }
        return userPeriodsQuery.a();
    }

}
