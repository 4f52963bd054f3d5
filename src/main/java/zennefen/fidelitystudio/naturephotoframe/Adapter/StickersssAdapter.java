/*
 * Adapts asset-path stickers to a grid. getView reuses or inflates a stickersss_item row, finds
 * its sticker1 ImageView and decodes the asset at the given position into it. getItem and
 * getItemId expose the path and the position.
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

public class StickersssAdapter extends BaseAdapter {
    ArrayList<String> stickerPaths;
    Context mContext;

    /**
     * The argument order is the list first, then the context, as in the frame adapters.
     */
    public StickersssAdapter(ArrayList<String> stickerPaths, Context mContext) {
        this.mContext = mContext;
        this.stickerPaths = stickerPaths;
    }

    @Override
    public int getCount() {
        return stickerPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the path string; getItemId returns the position. Both stay in step with
        // stickerPaths only while the list is unchanged.
        return stickerPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder lives only for this call and is never set as the row's tag, so each cell
        // repeats the findViewById lookup.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stickersss_item, null);
        }

        viewHolder.sticker1 = (ImageView) convertView
                .findViewById(R.id.sticker1);
        AssetManager assetManager = mContext.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // A path not found in assets throws IOException here, caught below, and the cell keeps
            // any earlier image.
            istr = assetManager.open(stickerPaths.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            viewHolder.sticker1.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * This private holder has one field, and only getView uses it.
     */
    private class ViewHolder {
        ImageView sticker1;
    }
}
