package garvalia.dslrcamera.blurphoto.GarvaLiaSplashExit.TokanData;

/**
 * Static fields shared by the editors; the values last only as long as the process.
 */
public class Glob {

    /** The folder, under external storage, that the editors save their pictures into. */
    public static String Edit_Folder_name = "DSLRCamera";

    /** The path of the last saved picture. */
    public static String _url;
}
