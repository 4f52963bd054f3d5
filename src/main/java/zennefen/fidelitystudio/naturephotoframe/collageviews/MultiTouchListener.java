package zennefen.fidelitystudio.naturephotoframe.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger, and zooms and rotates it with two. Events come in
 * the view's own coordinates, so distances and angles between two fingers are taken back to the
 * parent's through the view's scale and rotation; a drag uses the raw screen position.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private SelectionListener selectionListener;
    private boolean dragging;
    private float lastRawX;
    private float lastRawY;
    private float startSpan;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public MultiTouchListener setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (selectionListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                selectionListener.onDown(view);
            }
            selectionListener.onTouch(view, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(view, event);
                startAngle = angle(view, event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view starts a new drag from where it is.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpan > 0) {
                        float scale = startScale * span(view, event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        view.setRotation(startRotation + angle(view, event) - startAngle);
                    }
                } else {
                    if (dragging) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastRawX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastRawY);
                    }
                    startDrag(event);
                }
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
    }

    private static float span(View view, MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.hypot(dx, dy) * view.getScaleX();
    }

    private static float angle(View view, MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx)) + view.getRotation();
    }
}
