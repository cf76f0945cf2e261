/*
 * Plain holder for one VERSIONS row: id, type text, integer version, comment and creation time.
 * Unlike the other entities it has no session or DAO reference, so it cannot update or delete
 * itself.
 */
package com.evmeto.android.spelling.dao;

public class Version {

	public static final String DATE_POPULATION = "Term Dates";
	public static final String LOCALE_POPULATION = "Locales";
	public static final String SCHEMA = "Schema";
	
    /**
     * Null until VersionDao inserts the row and copies back the new row id.
     */
    private Long id;
    /**
     * VersionDao binds type and comment without null checks, so both must be set before saving, as
     * must created.
     */
    private String type;
    private int version;
    private String comment;
    private java.util.Date created;

    public Version() {
    }

    public Version(Long id, String type, int version, String comment, java.util.Date created) {
        this.id = id;
        this.type = type;
        this.version = version;
        this.comment = comment;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

}
