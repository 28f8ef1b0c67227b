package app.resources;

/**
 * The Class StringArrayIds.
 */
public final class StringArrayIds {

    /**
     * The arabic fonts.
     */
    public static final int arabic_fonts = 2130903040;

    /**
     * The arabic numbers.
     */
    public static final int arabic_numbers = 2130903041;

    /**
     * The day names.
     */
    public static final int day_names = 2130903042;

    /**
     * The day names ur.
     */
    public static final int day_names_ur = 2130903043;

    /**
     * The islamic month names.
     */
    public static final int islamic_month_names = 2130903046;

    /**
     * The islamic month names ar.
     */
    public static final int islamic_month_names_ar = 2130903047;

    /**
     * The islamic month names bn.
     */
    public static final int islamic_month_names_bn = 2130903048;

    /**
     * The islamic month names en.
     */
    public static final int islamic_month_names_en = 2130903049;

    /**
     * The islamic month names gu.
     */
    public static final int islamic_month_names_gu = 2130903050;

    /**
     * The islamic month names hi.
     */
    public static final int islamic_month_names_hi = 2130903051;

    /**
     * The islamic month names ur.
     */
    public static final int islamic_month_names_ur = 2130903052;

    /**
     * The month names.
     */
    public static final int month_names = 2130903055;

    /**
     * The month names MMM.
     */
    public static final int month_names_MMM = 2130903056;

    /**
     * The numbers.
     */
    public static final int numbers = 2130903057;

    /**
     * The progress colors.
     */
    public static final int progress_colors = 2130903058;

    /**
     * The urdu numbers.
     */
    public static final int urdu_numbers = 2130903059;

    /**
     * Instantiates a new string array ids.
     */
    public StringArrayIds() {
    }
}
