package app.resources;

/**
 * The Class FontIds.
 */
public final class FontIds {

    /**
     * The alqalam quran.
     */
    public static final int alqalam_quran = 2131296256;

    /**
     * The alqalam quran majeed2.
     */
    public static final int alqalam_quran_majeed2 = 2131296257;

    /**
     * The bismellah 2.
     */
    public static final int bismellah_2 = 2131296258;

    /**
     * The default arabic font.
     */
    public static final int default_arabic_font = 2131296259;

    /**
     * The default font.
     */
    public static final int default_font = 2131296260;

    /**
     * The din bold.
     */
    public static final int din_bold = 2131296261;

    /**
     * The din condensed bold.
     */
    public static final int din_condensed_bold = 2131296262;

    /**
     * The din medium.
     */
    public static final int din_medium = 2131296263;

    /**
     * The din regular.
     */
    public static final int din_regular = 2131296264;

    /**
     * The jameel noori nastaleeq.
     */
    public static final int jameel_noori_nastaleeq = 2131296265;

    /**
     * The manzar indian naskh.
     */
    public static final int manzar_indian_naskh = 2131296266;

    /**
     * The muhammadi quranic.
     */
    public static final int muhammadi_quranic = 2131296267;

    /**
     * The noorehidayat.
     */
    public static final int noorehidayat = 2131296268;

    /**
     * The noorehira.
     */
    public static final int noorehira = 2131296269;

    /**
     * The noorehuda.
     */
    public static final int noorehuda = 2131296270;

    /**
     * The opensans bold.
     */
    public static final int opensans_bold = 2131296271;

    /**
     * The opensans regular.
     */
    public static final int opensans_regular = 2131296272;

    /**
     * The pdms saleem quran font.
     */
    public static final int pdms_saleem_quran_font = 2131296273;

    /**
     * The roboto light.
     */
    public static final int roboto_light = 2131296274;

    /**
     * The roboto regular.
     */
    public static final int roboto_regular = 2131296275;

    /**
     * The scheherazade regular.
     */
    public static final int scheherazade_regular = 2131296276;

    /**
     * The usman taha naskh.
     */
    public static final int usman_taha_naskh = 2131296277;

    /**
     * Instantiates a new font ids.
     */
    public FontIds() {
    }
}
