package com.belteza.duaulmasnoon.dao.model;

import java.util.Objects;

/**
 * Holds one row of the dua index. Every field is a boxed type and may be null; equals and hashCode
 * treat two nulls as equal.
 */
public class DuaIndexEntry {
    Integer duaId;
    Integer pageNumber;
    String title;
    String transliteration;
    String translation;
    String reference;
    String note;
    Integer sortOrder;

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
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

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTranslation() {
        return translation;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public Integer getDuaId() {
        return duaId;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    /**
     * Compares all eight fields, so two entries that differ only in sortOrder or note are
     * distinct. Keep this in step with hashCode if a field is added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DuaIndexEntry that = (DuaIndexEntry) o;

        if (!Objects.equals(duaId, that.duaId)) return false;
        if (!Objects.equals(pageNumber, that.pageNumber)) return false;
        if (!Objects.equals(title, that.title)) return false;
        if (!Objects.equals(transliteration, that.transliteration))
            return false;
        if (!Objects.equals(translation, that.translation)) return false;
        if (!Objects.equals(reference, that.reference)) return false;
        if (!Objects.equals(note, that.note)) return false;
        return Objects.equals(sortOrder, that.sortOrder);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal entries always hash alike when used as
        // set members or map keys.
        return Objects.hash (duaId, pageNumber,title,transliteration,translation,reference,note,sortOrder);
    }
}
