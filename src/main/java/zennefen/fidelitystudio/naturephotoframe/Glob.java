package zennefen.fidelitystudio.naturephotoframe;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values the editors leave for the share screen: the saved picture, its path and its scanned Uri,
 * and the texts and folder name used when saving and sharing.
 */
public class Glob {
    public static String _url;
    public static Bitmap bmpFinalSave;
    public static Uri testuri;
    public static String app_name = "Nature Photo Frame";
    public static String app_link = "https://play.google.com/store/apps/details?id=zennefen.fidelitystudio.naturephotoframe";
    public static String Edit_Folder_name = "Nature Photo Frame";
}
