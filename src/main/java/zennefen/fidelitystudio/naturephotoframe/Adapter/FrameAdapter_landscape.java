/*
 * Turns a list of asset paths into landscape grid cells. The list sizes the grid and is returned
 * by getItem. getView reuses or inflates a grid_layout_landsacpe row and fills its frameid
 * ImageView with the asset at that position, decoded afresh on every call.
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
 * Landscape frame grid; rows come from grid_layout_landsacpe. framePaths lists asset paths decoded
 * per row.
 */
public class FrameAdapter_landscape extends BaseAdapter {

    Context context;
    ArrayList<String> framePaths;

    /**
     * The list is kept by reference, so changes the caller makes to it show up in getCount and
     * getItem.
     */
    public FrameAdapter_landscape(ArrayList<String> framePaths, Context context) {
        this.framePaths = framePaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return framePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return framePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell has id 0, so item click listeners receive the same id whichever cell was
        // tapped.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_layout_landsacpe, null);
        }
        holder.frameImage = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(framePaths.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.frameImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            // On a failed open only the trace is printed, and the returned row is still shown.
            e.printStackTrace();
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView frameImage;
    }

}
