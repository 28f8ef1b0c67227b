/*
 * Holds one row of a dua index: its id, a favourite flag, a group id and the title in five text
 * fields, each with a getter and setter. Equality and hashing are by value over every field, so
 * two separately built entries with the same contents compare equal.
 */
package com.belteza.duaulmasnoon.dao.model;

import java.util.Objects;

public class DuaIndexEntry {
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    Integer duaId;
    Integer favourite;
    String title;
    String titleUr;
    String titleEn;
    String titleHi;
    String titleTr;
    Integer groupId;

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDuaId(Integer duaId) {
        this.duaId = duaId;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setFavourite(Integer favourite) {
        this.favourite = favourite;
    }

    public void setTitleHi(String titleHi) {
        this.titleHi = titleHi;
    }

    public String getTitleHi() {
        return titleHi;
    }

    public void setTitleTr(String titleTr) {
        this.titleTr = titleTr;
    }

    public String getTitleTr() {
        return titleTr;
    }

    public void setTitleUr(String titleUr) {
        this.titleUr = titleUr;
    }

    public String getTitleUr() {
        return titleUr;
    }

    public Integer getDuaId() {
        return duaId;
    }

    public Integer getFavourite() {
        return favourite;
    }

    /**
     * Compares all eight fields, so two entries that differ only in groupId or titleTr are
     * distinct. Keep this in step with hashCode if a field is added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DuaIndexEntry that = (DuaIndexEntry) o;

        // Objects.equals treats two nulls as equal, so entries whose unset fields are both null
        // still compare equal.
        if (!Objects.equals(duaId, that.duaId)) return false;
        if (!Objects.equals(favourite, that.favourite)) return false;
        if (!Objects.equals(title, that.title)) return false;
        if (!Objects.equals(titleUr, that.titleUr))
            return false;
        if (!Objects.equals(titleEn, that.titleEn)) return false;
        if (!Objects.equals(titleHi, that.titleHi)) return false;
        if (!Objects.equals(titleTr, that.titleTr)) return false;
        return Objects.equals(groupId, that.groupId);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal entries always get equal
        // hash codes; null fields are accepted.
        return Objects.hash (duaId, favourite,title,titleUr,titleEn,titleHi,titleTr,groupId);
    }
}
