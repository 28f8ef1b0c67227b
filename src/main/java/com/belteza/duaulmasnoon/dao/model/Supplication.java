/*
 * Carries one supplication's text parts, its id and its favourite flag. The text getters turn each
 * stored two-character sequence of backslash and n into a real line break before returning. The
 * Arabic text is first passed through InputDecryptor.decrypt. Equality looks only at id and
 * favourite.
 */
package com.belteza.duaulmasnoon.dao.model;

import android.text.TextUtils;

import app.download.InputDecryptor;

import java.util.Objects;

public class Supplication {
    private Integer id;

    private String title;

    private String translation;

    private String reference;

    private String fazeelat;

    private String instruction;

    private String arabic;

    private Integer favourite;

    /**
     * Unlike the other text getters, this one has no empty check: the stored value is decrypted
     * first and the escape replacement runs on the result.
     */
    public String getArabic() {
        return InputDecryptor.decrypt(arabic).replaceAll("\\\\n","\n");
    }

    public void setId(Integer id) {
        this.id=id;
    }

    public void setArabic(String arabic) {
        this.arabic=arabic;
    }

    public String getFazeelat() {
        // The pattern matches a backslash followed by n. Stored text such as line one, backslash,
        // n, line two therefore comes back on two lines. Null or empty values skip the replacement
        // and are returned unchanged.
        if(!TextUtils.isEmpty(fazeelat)) {
            return fazeelat.replaceAll("\\\\n", "\n");
        }
        return fazeelat;
    }

    public void setFavourite(Integer favourite) {
        this.favourite = favourite;
    }

    public void setFazeelat(String fazeelat) {
        this.fazeelat=fazeelat;
    }

    public String getReference() {
        if(!TextUtils.isEmpty(reference)) {
            return reference.replaceAll("\\\\n", "\n");
        }
        return reference;
    }

    public void setReference(String reference) {
        this.reference=reference;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title=title;
    }

    public String getTranslation() {
        if(!TextUtils.isEmpty(translation)) {
            return translation.replaceAll("\\\\n", "\n");
        }
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation=translation;
    }

    public Integer getId() {
        return id;
    }

    public void setInstruction(String instruction) {
        this.instruction=instruction;
    }

    public String getInstruction() {
        if(!TextUtils.isEmpty(instruction)) {
            return instruction.replaceAll("\\\\n","\n");
        }
        return instruction;
    }

    public Integer getFavourite() {
        return favourite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Supplication that = (Supplication) o;

        // Two supplications with the same id but different favourite values are unequal, while
        // differences in the text fields are ignored.
        if (!getId().equals(that.getId())) return false;
        return Objects.equals(getFavourite(), that.getFavourite());
    }

    @Override
    public int hashCode() {
        return Objects.hash (getId(), getFavourite());
    }
}
