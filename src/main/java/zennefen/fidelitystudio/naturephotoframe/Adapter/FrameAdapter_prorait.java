/*
 * Serves portrait frame cells. Count and items come straight from the asset-path list. getView
 * fills the frameid ImageView of a reused or newly inflated grid_layout_potrait row with the full
 * decode of the asset at the requested position.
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
 * Portrait frame grid inflating grid_layout_potrait rows. framePaths entries are asset paths.
 */
public class FrameAdapter_prorait extends BaseAdapter {

    Context context;
    ArrayList<String> framePaths;

    /**
     * Both arguments are stored without checks, so a null list makes getCount throw
     * NullPointerException.
     */
    public FrameAdapter_prorait(ArrayList<String> framePaths, Context context) {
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
        // There are no stable ids: 0 is returned whatever the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_layout_potrait, null);
        }
        holder.frameImage = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(framePaths.get(position));
            // BitmapFactory decodes at the asset's full pixel size, so a 1000x1500 asset gives a
            // 1000x1500 bitmap however small the cell is.
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.frameImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            // An open failure is only printed, and the row is returned as is.
            e.printStackTrace();
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView frameImage;
    }

}
