package zennefen.fidelitystudio.naturephotoframe.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hears the touches of a view moved by a MultiTouchListener.
 */
public interface SelectionListener {

    /**
     * A finger went down on the view.
     */
    void onDown(View view);

    /**
     * Each event on the view, before the listener moves it.
     */
    boolean onTouch(View view, MotionEvent event);
}
