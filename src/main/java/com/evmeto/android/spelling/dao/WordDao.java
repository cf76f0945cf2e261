/*
 * Maps Word entities to the WORDS SQLite table for greenDAO. Properties gives each column its
 * index, Java type and column name, and createTable builds the table plus a PERIOD_ID index in
 * that same column order. bindValues writes an entity into statement slots 1 to 11, and readEntity
 * and readEntityInto read cursor columns offset+0 to offset+10, so all four must keep one order.
 * The untyped overrides at the top cast to Word and forward to the typed methods. attachEntity
 * gives each Word the session its lazy relations need, and queryWordsByPeriod reuses one built
 * query across calls.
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

public class WordDao extends AbstractDao {

	public static final String TABLENAME = "WORDS";

	// Properties for entity Word. 
	// Can be used for QueryBuilder and for referencing column names. 
	public static class Properties {
		/**
		 * Position n here is statement slot n+1 in bindValues and cursor column offset+n in
		 * readEntity; Id is the primary key, stored in _id.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property PeriodId = new Property(1, long.class, "periodId", false, "PERIOD_ID");
		public final static Property Word = new Property(2, String.class, "word", false, "WORD");
		public final static Property Mistakes = new Property(3, String.class, "mistakes", false, "MISTAKES");
		public final static Property WasCorrectOnce = new Property(4, boolean.class, "wasCorrectOnce", false, "WAS_CORRECT_ONCE");
		public final static Property IsWordRecorded = new Property(5, boolean.class, "isWordRecorded", false, "IS_WORD_RECORDED");
		public final static Property Sentence = new Property(6, String.class, "sentence", false, "SENTENCE");
		public final static Property IsSentenceRecorded = new Property(7, boolean.class, "isSentenceRecorded", false, "IS_SENTENCE_RECORDED");
		public final static Property Definition = new Property(8, String.class, "definition", false, "DEFINITION");
		public final static Property IsDefinitionRecorded = new Property(9, boolean.class, "isDefinitionRecorded", false, "IS_DEFINITION_RECORDED");
		public final static Property Created = new Property(10, java.util.Date.class, "created", false, "CREATED");
	};

	private DaoSession daoSession;

	/**
	 * Built on the first queryWordsByPeriod call and reused after that, with only its period
	 * parameter changed.
	 */
	private Query query;

	@Override
	public Object getKey(Object o) {
		return getKey((Word) o);
	}

	@Override
	protected Object updateKeyAfterInsert(Object o, long rowId) {
		return updateKeyAfterInsert((Word) o, rowId);
	}

	@Override
	public void readEntity(Cursor cursor, Object o, int offset) {
		readEntityInto(cursor, (Word) o, offset);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object o) {
		bindValues(stmt, (Word) o);
	}

	@Override
	protected void attachEntity(Object o) {
		attachEntity((Word) o);
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	public WordDao(final DaoConfig config, final DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
		// Example: createTable(db, true) runs "CREATE TABLE IF NOT EXISTS 'WORDS' (...)", and
		// false omits the clause.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Booleans are stored as INTEGER 0 or 1 and CREATED as an INTEGER millisecond timestamp;
		// SENTENCE and DEFINITION are the only data columns that allow NULL.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + "'_id' INTEGER PRIMARY KEY ," + "'PERIOD_ID' INTEGER NOT NULL ," + "'WORD' TEXT NOT NULL ," + "'MISTAKES' TEXT NOT NULL ," + "'WAS_CORRECT_ONCE' INTEGER NOT NULL ," + "'IS_WORD_RECORDED' INTEGER NOT NULL ," + "'SENTENCE' TEXT," + "'IS_SENTENCE_RECORDED' INTEGER NOT NULL ," + "'DEFINITION' TEXT," + "'IS_DEFINITION_RECORDED' INTEGER NOT NULL ,"
				+ "'CREATED' INTEGER NOT NULL );");
		db.execSQL("CREATE INDEX IDX_WORDS_PERIOD_ID ON WORDS (PERIOD_ID);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	protected void bindValues(final SQLiteStatement stmt, final Word entity) {
		// Statements are reused, so bindings are cleared first: a null id, sentence or definition
		// then leaves its slot unbound, which SQLite treats as NULL, instead of keeping the
		// previous entity's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.getPeriodId());
		// Word and mistakes are bound without null checks, matching their NOT NULL columns;
		// Android's bindString rejects a null with an exception here.
		stmt.bindString(3, entity.getWord());
		stmt.bindString(4, entity.getMistakes());
		// true is stored as 1 and false as 0; reading maps any nonzero value back to true.
		stmt.bindLong(5, entity.getWasCorrectOnce() ? 1l : 0l);
		stmt.bindLong(6, entity.isWordRecorded() ? 1l : 0l);

		String sentence = entity.getSentence();
		if (sentence != null) {
			stmt.bindString(7, sentence);
		}
		stmt.bindLong(8, entity.isSentenceRecorded() ? 1l : 0l);

		String definition = entity.getDefinition();
		if (definition != null) {
			stmt.bindString(9, definition);
		}
		stmt.bindLong(10, entity.isDefinitionRecorded() ? 1l : 0l);
		// created must be non-null; its millisecond value is stored, and readEntity rebuilds the
		// Date from that same number.
		stmt.bindLong(11, entity.getCreated().getTime());
	}

	protected void attachEntity(Word entity) {
		super.attachEntity(entity);
		// Each entity greenDAO attaches receives the session, which Word.getPeriod, getResults,
		// update and delete depend on.
		entity.setDaoSession(daoSession);
	}

	public Long readKey(final Cursor cursor, final int offset) {
		// offset lets the entity start at any column of a wider cursor; a NULL key reads as null
		// rather than 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public Word readEntity(final Cursor cursor, final int offset) {
		// Arguments follow the Word constructor order, which matches the Properties indexes.
		Word entity = new Word( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getLong(offset + 1), // periodId
				cursor.getString(offset + 2), // word
				cursor.getString(offset + 3), // mistakes
				cursor.getShort(offset + 4) != 0, // wasCorrectOnce
				cursor.getShort(offset + 5) != 0, // isWordRecorded
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sentence
				cursor.getShort(offset + 7) != 0, // isSentenceRecorded
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // definition
				cursor.getShort(offset + 9) != 0, // isDefinitionRecorded
				new java.util.Date(cursor.getLong(offset + 10)) // created
		);
		return entity;
	}

	public void readEntityInto(final Cursor cursor, final Word entity, final int offset) {
		// Same column mapping as readEntity, but it overwrites the fields of an existing instance.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setPeriodId(cursor.getLong(offset + 1));
		entity.setWord(cursor.getString(offset + 2));
		entity.setMistakes(cursor.getString(offset + 3));
		entity.setWasCorrectOnce(cursor.getShort(offset + 4) != 0);
		entity.setWordRecorded(cursor.getShort(offset + 5) != 0);
		entity.setSentence(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setSentenceRecorded(cursor.getShort(offset + 7) != 0);
		entity.setDefinition(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setDefinitionRecorded(cursor.getShort(offset + 9) != 0);
		entity.setCreated(new java.util.Date(cursor.getLong(offset + 10)));
	}

	protected Long updateKeyAfterInsert(final Word entity, final long rowId) {
		// Copies the SQLite row id into the entity, so a Word inserted with a null id has its key
		// afterwards.
		entity.setId(rowId);
		return rowId;
	}

	public Long getKey(final Word entity) {
		// A null entity gives a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		}
		else {
			return null;
		}
	}

	// KEEP METHODS - put your custom methods here
	public synchronized List queryWordsByPeriod(final long periodId) {
		// The first call builds periodId into the query. Later calls reuse it and replace
		// parameter 0, the only condition value, so calling with 3 and then 5 returns period 5's
		// words, sorted by _id ascending.
		if (query == null) {
			QueryBuilder queryBuilder = queryBuilder();
			queryBuilder.where(Properties.PeriodId.eq(periodId));
			queryBuilder.orderRaw("_id ASC");
			query = queryBuilder.build();
		}
		else {
			// A built query belongs to its thread; another thread gets its own copy.
			query = query.forCurrentThread();
			query.setParameter(0, periodId);
		}
		return query.list();
	}
	// KEEP METHODS END

}
