package unnamed;

/**
 * App-wide constants: the save folder, the image path extra and file names.
 */
public class Constants {
    public static final String SAVE_FOLDER = "PhotoCollage";
    public static final String imagePathKey = "image_path";
    public static final String videoFileName = "video.mp4";
    public static final String gifFileType = ".gif";
    public static final String photoFileType = ".jpg";
}
