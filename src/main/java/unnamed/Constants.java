package unnamed;

/**
 * App-wide constants.
 */
public class Constants {
    public static final String SAVE_FOLDER = "PhotoCollage";
}
