package zennefen.fidelitystudio.naturephotoframe.utils;

import android.app.Activity;
import android.widget.Toast;

public class ViewUtil {

    /**
     * Shows a short message to the user.
     */
    public static void showSnackbar(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
