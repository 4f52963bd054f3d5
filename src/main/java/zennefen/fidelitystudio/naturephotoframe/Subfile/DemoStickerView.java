/*
 * Builds the sticker as a FrameLayout whose children come in a fixed order: the border at index 0,
 * the main view at 1, the delete control at 2 and the scale control at 3, with later children
 * drawn over earlier ones. Two touch listeners share the work. The one on the sticker itself moves
 * it by translation and turns an unmoved touch into a click. The one on the scale control rewrites
 * the layout width and height, the translation and the rotation together. The delete and scale
 * controls both call getParent, so the sticker must sit in a ViewGroup before either is used.
 */
package zennefen.fidelitystudio.naturephotoframe.Subfile;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zennefen.fidelitystudio.naturephotoframe.R;

/**
 * A sticker over the picture: its main view inside a border, a control at the top left that
 * deletes it and one at the bottom right that resizes and rotates it by dragging. Dragging the
 * sticker moves it. Each touch on it first calls OnTouchSticker; a tap without a move reaches its
 * OnClickListener.
 */
public class DemoStickerView extends FrameLayout {

    /**
     * Called on each ACTION_DOWN that reaches the sticker's own listener; touches that the two
     * controls consume never reach it.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private final View border;
    private final ImageView deleteControl;
    private final ImageView scaleControl;

    public DemoStickerView(Context context, final OnTouchSticker onTouchSticker, View mainView) {
        super(context);
        // Each control is 32dp square. The border is inset by half a control so its corners pass
        // through the controls' centres, and the main view by a whole control so the controls
        // never cover it. At density 2 that gives 64 px controls, a 32 px border inset and a 64 px
        // main-view inset.
        final int control = dp(32);
        border = new View(context);
        border.setBackgroundResource(R.drawable.sticker_border);
        addView(border, inset(control / 2));
        addView(mainView, inset(control));
        deleteControl = addControl(R.drawable.sticker_delete, Gravity.TOP | Gravity.START, control);
        scaleControl = addControl(R.drawable.sticker_scale, Gravity.BOTTOM | Gravity.END, control);
        setLayoutParams(new ViewGroup.LayoutParams(dp(140), dp(140)));

        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });

        // Finger travel up to this many pixels still counts as a tap.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnTouchListener(new OnTouchListener() {
            float downX, downY, lastX, lastY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchSticker.onTouchedSticker();
                        downX = lastX = event.getRawX();
                        downY = lastY = event.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the slop is passed, moved stays true until the next DOWN, so
                        // dragging back to the start still gives no click.
                        if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
                            moved = true;
                        }
                        if (moved) {
                            // lastX and lastY follow the finger even before the slop is passed, so
                            // the travel inside the slop is never added to the translation.
                            setTranslationX(getTranslationX() + event.getRawX() - lastX);
                            setTranslationY(getTranslationY() + event.getRawY() - lastY);
                        }
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            performClick();
                        }
                        break;
                }
                return true;
            }
        });

        // Sizes and angles are measured from the sticker's centre, which stays where it is.
        scaleControl.setOnTouchListener(new OnTouchListener() {
            // Fixed at DOWN: the sticker's centre in screen coordinates, the finger's distance and
            // angle from that centre, and the rotation, translation and side length at that
            // moment.
            float centerX, centerY, startDistance, startAngle, startRotation, startTranslationX, startTranslationY;
            int startSize;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        int[] parent = new int[2];
                        ((View) getParent()).getLocationOnScreen(parent);
                        startSize = getLayoutParams().width;
                        // getX already includes the translation, and rotating about the default
                        // centre pivot does not move the centre.
                        centerX = parent[0] + getX() + startSize / 2f;
                        centerY = parent[1] + getY() + getLayoutParams().height / 2f;
                        startDistance = distance(event);
                        startAngle = angle(event);
                        startRotation = getRotation();
                        startTranslationX = getTranslationX();
                        startTranslationY = getTranslationY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A DOWN exactly on the centre gives a start distance of 0; the gesture is
                        // then ignored instead of dividing by it.
                        if (startDistance > 0) {
                            // The side grows with the finger's distance from the centre and never
                            // drops below three controls. From 280 px, a distance going from 100
                            // to 150 gives 420 px; with 64 px controls the floor is 192 px.
                            int size = Math.max(3 * control, (int) (startSize * distance(event) / startDistance));
                            getLayoutParams().width = size;
                            getLayoutParams().height = size;
                            // Shifting back by half the growth keeps the centre in place: going
                            // from 280 to 420 px moves the translation by -70 on each axis.
                            setTranslationX(startTranslationX - (size - startSize) / 2f);
                            setTranslationY(startTranslationY - (size - startSize) / 2f);
                            setRotation(startRotation + angle(event) - startAngle);
                            // The layout params were changed in place, so a new layout pass is
                            // needed before the size takes effect.
                            requestLayout();
                        }
                        break;
                }
                return true;
            }

            private float distance(MotionEvent event) {
                return (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
            }

            private float angle(MotionEvent event) {
                return (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
            }
        });
    }

    /**
     * Hides or shows the border and both controls.
     */
    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE rather than GONE, so the sticker's layout stays the same whether the controls
        // show or not.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteControl.setVisibility(visibility);
        scaleControl.setVisibility(visibility);
    }

    private ImageView addControl(int drawable, int gravity, int size) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(drawable);
        addView(imageView, new LayoutParams(size, size, gravity));
        return imageView;
    }

    private static LayoutParams inset(int margin) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
