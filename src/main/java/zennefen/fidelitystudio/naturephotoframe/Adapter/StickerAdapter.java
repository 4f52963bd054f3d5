/*
 * Fills a sticker grid from a list of asset paths. getView reuses or inflates a sticker_layout row
 * against the grid, looks up its stckid ImageView and loads the asset at the given position into
 * it. Since getItem hands back the position, the list is read only by getView and getCount.
 */
package zennefen.fidelitystudio.naturephotoframe.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zennefen.fidelitystudio.naturephotoframe.R;

/**
 * Sticker grid. Note the constructor takes the context first, unlike the frame adapters.
 * stickerPaths lists asset paths.
 */
public class StickerAdapter extends BaseAdapter {
    ArrayList<String> stickerPaths;
    Context context;
    public StickerAdapter(Context context, ArrayList<String> stickerPaths) {
        this.context = context;
        this.stickerPaths = stickerPaths;
    }

    @Override
    public int getCount() {
        return stickerPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the path. Callers needing the path must index
        // stickerPaths themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // All items share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false applies the row's layout attributes against the
        // grid without adding the row, and the grid adds the returned view.
        if (convertView == null)
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.sticker_layout, parent, false);

        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.stckid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap;
        try {
            // Each call opens and decodes the asset again, because no bitmap is cached between
            // calls.
            istr = assetManager.open(stickerPaths.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            imageView.setImageBitmap(bitmap);

        } catch (IOException e) {
            // A failed open prints a trace and leaves the image view unchanged.
            e.printStackTrace();
        }
        return convertView;
    }
}
