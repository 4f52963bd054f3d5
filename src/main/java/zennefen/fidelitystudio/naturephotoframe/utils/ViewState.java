package zennefen.fidelitystudio.naturephotoframe.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Tag of each half of the picture: its bitmap, whether it is selected, and for the top view the
 * under view that shows the bitmap. The second argument (both halves are images) is not kept.
 */
public class ViewState {
    public Bitmap bitmap;
    public boolean selectionState;
    public View underView;

    public ViewState(Bitmap bitmap, boolean isImage, boolean selectionState, View underView) {
        this.bitmap = bitmap;
        this.selectionState = selectionState;
        this.underView = underView;
    }
}
