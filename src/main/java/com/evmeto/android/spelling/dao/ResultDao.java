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
 * DAO for table RESULTS.
 */
public class ResultDao extends a_2 {

    public static final String TABLENAME = "RESULTS";

    private DaoSession daoSession;

    public ResultDao(e config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped callbacks of the base DAO, forwarded to the typed methods below.

    @Override
    public Object a(Object entity) {
        return getKey((Result) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Result) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntityValues(cursor, (Result) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Result) entity);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((Result) entity);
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
        db.execSQL("CREATE TABLE " + constraint + "'RESULTS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'WORD_ID' INTEGER NOT NULL ," + // 1: wordId
                "'SPELLING' TEXT," + // 2: spelling
                "'IS_CORRECT' INTEGER NOT NULL ," + // 3: isCorrect
                "'HAS_TEST_PICURE' INTEGER NOT NULL ," + // 4: hasTestPicure
                "'CREATED' INTEGER NOT NULL );" + // 5: created
                "CREATE INDEX IDX_RESULTS_WORD_ID ON RESULTS (WORD_ID);" +
                "CREATE INDEX IDX_RESULTS_CREATED ON RESULTS (CREATED);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RESULTS'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Result entity) {
        // Clearing prevents a null spelling from reusing the value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the key unbound lets SQLite assign the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWordId());
 
        String spelling = entity.getSpelling();
        if (spelling != null) {
            // A null spelling leaves column 3 unbound, so it is stored as NULL, which the schema
            // allows.
            stmt.bindString(3, spelling);
        }
        // Booleans are stored as 1 or 0 in INTEGER columns.
        stmt.bindLong(4, entity.getIsCorrect() ? 1L: 0L);
        stmt.bindLong(5, entity.getHasTestPicure() ? 1L: 0L);
        // CREATED is NOT NULL, so a Result with a null created date throws a NullPointerException
        // here.
        stmt.bindLong(6, entity.getCreated().getTime());
    }

    protected void attachEntity(Result entity) {
        super.b(entity);
        entity.attach(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Result readEntity(Cursor cursor, int offset) {
        Result entity = new Result( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // wordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spelling
            cursor.getShort(offset + 3) != 0, // isCorrect
            cursor.getShort(offset + 4) != 0, // hasTestPicure
            new java.util.Date(cursor.getLong(offset + 5)) // created
        );
        return entity;
    }
     
    public void readEntityValues(Cursor cursor, Result entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWordId(cursor.getLong(offset + 1));
        entity.setSpelling(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsCorrect(cursor.getShort(offset + 3) != 0);
        entity.setHasTestPicure(cursor.getShort(offset + 4) != 0);
        entity.setCreated(new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    protected Long updateKeyAfterInsert(Result entity, long rowId) {
        // Writes the generated row id back into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Result entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    private q wordResultsQuery;

    /** Returns the results for a word, oldest first. */
    public synchronized List findByWordId(long wordId) {
        // Built once and cached; later calls only rebind wordId as parameter 0.
        if (wordResultsQuery == null) {
            r queryBuilder = f();
            queryBuilder.a(ResultDao$Properties.WordId.a(Long.valueOf(wordId)));
            // Ordering by CREATED gives the oldest result first.
            queryBuilder.a("CREATED ASC");
            wordResultsQuery = queryBuilder.a();
        } else {
            wordResultsQuery.a(0, Long.valueOf(wordId));
        }
        return wordResultsQuery.a();
    }

}
