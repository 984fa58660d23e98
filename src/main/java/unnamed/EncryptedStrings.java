package unnamed;

/**
 * Plain string constants for extras and file names (nothing is encoded).
 */
public class EncryptedStrings {
    public static final String imagePathKey = "image_path";
    public static final String videoFileName = "video.mp4";
    public static final String gifFileType = ".gif";
    public static final String photoFileType = ".jpg";
}
