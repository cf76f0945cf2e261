/*
 * Maps Result objects to the RESULTS table for greenDAO, keeping one column layout across
 * createTable, Properties, bindValues and the two cursor readers. Booleans are stored as 1 or 0
 * and the creation time as epoch milliseconds, and id and spelling are the only nullable columns.
 * After loading, each entity is attached to this DAO's session. findByWordId keeps one compiled
 * query and rebinds the word id on later calls, returning a word's results oldest first.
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
 * DAO for table RESULTS.
 */
public class ResultDao extends AbstractDao {

    /**
     * Table name, matching the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "RESULTS";

    /**
     * Properties of entity Result.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position and must match createTable; Id is the key
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WordId = new Property(1, long.class, "wordId", false, "WORD_ID");
        public final static Property Spelling = new Property(2, String.class, "spelling", false, "SPELLING");
        /**
         * Stored as INTEGER 1 or 0; see bindValues and the readers.
         */
        public final static Property IsCorrect = new Property(3, boolean.class, "isCorrect", false, "IS_CORRECT");
        public final static Property HasTestPicure = new Property(4, boolean.class, "hasTestPicure", false, "HAS_TEST_PICURE");
        public final static Property Created = new Property(5, java.util.Date.class, "created", false, "CREATED");
    }

    /**
     * Handed to every entity this DAO attaches.
     */
    private DaoSession daoSession;

    public ResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped callbacks of the base DAO, forwarded to the typed methods below.

    @Override
    public Object getKey(Object entity) {
        return getKey((Result) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Result) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityValues(cursor, (Result) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Result) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Result) entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table and its indexes. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RESULTS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'WORD_ID' INTEGER NOT NULL ," + // 1: wordId
                "'SPELLING' TEXT," + // 2: spelling
                "'IS_CORRECT' INTEGER NOT NULL ," + // 3: isCorrect
                "'HAS_TEST_PICURE' INTEGER NOT NULL ," + // 4: hasTestPicure
                "'CREATED' INTEGER NOT NULL );"); // 5: created
        // The WORD_ID index backs findByWordId's filter and the CREATED index its sort order.
        db.execSQL("CREATE INDEX IDX_RESULTS_WORD_ID ON RESULTS (WORD_ID);");
        db.execSQL("CREATE INDEX IDX_RESULTS_CREATED ON RESULTS (CREATED);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RESULTS'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Result entity) {
        // The statement is reused across entities, so old bindings are cleared and skipped
        // parameters read as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, letting SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWordId());
 
        // A null spelling leaves parameter 3 NULL, which the TEXT column allows.
        String spelling = entity.getSpelling();
        if (spelling != null) {
            stmt.bindString(3, spelling);
        }
        // true is written as 1 and false as 0.
        stmt.bindLong(4, entity.getIsCorrect() ? 1L: 0L);
        stmt.bindLong(5, entity.getHasTestPicure() ? 1L: 0L);
        // created must be set, because a null Date throws NullPointerException here; this matches
        // the NOT NULL column.
        stmt.bindLong(6, entity.getCreated().getTime());
    }

    protected void attachEntity(Result entity) {
        super.attachEntity(entity);
        // After base registration, the Result gets this DAO's session and, through it, the result
        // DAO.
        entity.attach(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the entity's start column, and a NULL value becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Result readEntity(Cursor cursor, int offset) {
        // Offset shifts every column, so offset 2 reads id from column 2 and created from column
        // 7. A flag reads as false only for 0, so any other stored number counts as true.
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
        // Overwrites every field of an existing object with the row's values, in readEntity's
        // column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWordId(cursor.getLong(offset + 1));
        entity.setSpelling(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsCorrect(cursor.getShort(offset + 3) != 0);
        entity.setHasTestPicure(cursor.getShort(offset + 4) != 0);
        entity.setCreated(new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    protected Long updateKeyAfterInsert(Result entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(Result entity) {
        // Unsaved or null entities give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Compiled by the first findByWordId call and kept for later ones.
     */
    private Query wordResultsQuery;

    /** Returns the results for a word, oldest first. */
    public synchronized List findByWordId(long wordId) {
        if (wordResultsQuery == null) {
            QueryBuilder queryBuilder = queryBuilder();
            queryBuilder.where(ResultDao.Properties.WordId.eq(Long.valueOf(wordId)));
            queryBuilder.orderRaw("CREATED ASC");
            wordResultsQuery = queryBuilder.build();
        } else {
            // A built query belongs to its thread; another thread gets its own copy.
            wordResultsQuery = wordResultsQuery.forCurrentThread();
            wordResultsQuery.setParameter(0, Long.valueOf(wordId));
        }
        // Runs the query now and loads all matching rows.
        return wordResultsQuery.list();
    }

}
