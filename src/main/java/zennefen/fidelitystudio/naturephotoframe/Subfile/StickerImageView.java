/*
 * Hands DemoStickerView a new ImageView as its main view and keeps a reference to it. The private
 * constructor lets that one ImageView be both passed to super and stored, so setImageBitmap
 * reaches the view that is shown.
 */
package zennefen.fidelitystudio.naturephotoframe.Subfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker showing a picture.
 */
public class StickerImageView extends DemoStickerView {

    private final ImageView imageView;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        this(context, onTouchSticker, new ImageView(context));
    }

    private StickerImageView(Context context, OnTouchSticker onTouchSticker, ImageView imageView) {
        super(context, onTouchSticker, imageView);
        this.imageView = imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
