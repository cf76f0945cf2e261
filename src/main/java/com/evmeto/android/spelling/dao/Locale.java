/*
 * Holds one row of the LOCALES table as LocaleDao reads and writes it, plus the session it was
 * loaded through, set by attachSession. Passing null to attachSession clears both links.
 */
package com.evmeto.android.spelling.dao;

public class Locale {

    /**
     * Null until LocaleDao inserts the row and writes the assigned row id back.
     */
    private Long id;
    /**
     * country and state must be non-null when saved, because Android's bindString rejects null and
     * the columns are NOT NULL TEXT.
     */
    private String country;
    private String state;
    private boolean startMidYear;
    
    private DaoSession daoSession;
    private LocaleDao localeDao;

    public Locale() {
    }

    public Locale(Long id, String country, String state, boolean startMidYear) {
        this.id = id;
        this.country = country;
        this.state = state;
        this.startMidYear = startMidYear;
    }

    public void attachSession(DaoSession daoSession) {
    	this.daoSession = daoSession;
    	this.localeDao = daoSession == null ? null : daoSession.getLocaleDao();
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isStartMidYear() {
        return startMidYear;
    }

    public void setStartMidYear(boolean startMidYear) {
        this.startMidYear = startMidYear;
    }

	@Override
	public String toString() {
		return "Locale [id=" + id + ", country=" + country + ", state=" + state
				+ ", startMidYear=" + startMidYear + "]";
	}

}
