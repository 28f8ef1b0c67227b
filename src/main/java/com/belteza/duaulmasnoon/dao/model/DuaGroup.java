package com.belteza.duaulmasnoon.dao.model;

/**
 * One row of the dua groups. The title is the current language's, which the group query selects
 * as DUA_GROUP_TITLE; the per-language titles are filled only when a query selects them.
 */
public class DuaGroup {
    private int id;
    private String title;
    /**
     * The per-language titles have setters but no getters, so only the current language's title
     * can be read back.
     */
    private String titleUr;
    private String titleEn;
    private String titleHi;
    private String titleTr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Sets the current language's title, the only one getTitle returns.
     */
    public void setDuaGroupTitle(String title) {
        this.title = title;
    }

    public void setDuaGroupTitleUr(String titleUr) {
        this.titleUr = titleUr;
    }

    public void setDuaGroupTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setDuaGroupTitleHi(String titleHi) {
        this.titleHi = titleHi;
    }

    public void setDuaGroupTitleTr(String titleTr) {
        this.titleTr = titleTr;
    }
}
