/*
 * Lists the supported languages, each with a short uppercase code that other code saves as a
 * preference and compares with locale languages; fromCode maps a code back to its constant.
 */
package app.fonts;

public enum Language {
    LANGUAGE_ENGLISH("EN", "English"),
    LANGUAGE_URDU("UR", "Urdu"),
    LANGUAGE_TRANSLITERATION("TR", "Transliteration"),
    LANGUAGE_ARABIC("AR", "Arabic"),
    LANGUAGE_HINDI("HI", "Hindi"),
    LANGUAGE_GUJARATI("GU", "Gujarati"),
    LANGUAGE_TAMIL("TA", "Tamil"),
    LANGUAGE_TELGU("TE", "Telgu"),
    LANGUAGE_BENGALI("BN", "Bengali"),
    LANGUAGE_MALAYALAM("ML", "Malayalam");
    
    private String value;
    private String name;
    
    /**
     * Language
     */
    private Language( String value, String name ) {
        this.value = value;
        this.name = name;
    }
    
    
    /**
     * get Code
     */
    public String getCode() {
        return this.value;
    }
    
    /**
     * from Code
     */
    public static Language fromCode( String code ) {
        // Linear scan with case-sensitive equals, so "ar" finds nothing; an unknown or null code
        // returns null.
        for (Language language : Language.values()) {
            if (language.getCode().equals(code)) {
                return language;
            }
        }
        return null;
    }
}
