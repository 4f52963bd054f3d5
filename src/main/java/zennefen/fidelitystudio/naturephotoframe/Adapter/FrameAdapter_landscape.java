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
 * Landscape frame grid; rows come from grid_layout_landsacpe. back1 lists asset paths decoded per
 * row.
 */
public class FrameAdapter_landscape extends BaseAdapter {

    Context context;
    ArrayList<String> back1;

    public FrameAdapter_landscape(ArrayList<String> back1, Context context) {
        this.back1 = back1;
        this.context = context;
    }

    @Override
    public int getCount() {
        return back1.size();
    }

    @Override
    public Object getItem(int position) {
        return back1.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so ids cannot tell items apart. Use position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Recycled views skip inflation, but the lookup and decode still run on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_layout_landsacpe, null);
        }
        holder.suitlistitem = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // An asset path that does not exist raises IOException. It is printed only, leaving
            // the recycled image in place.
            istr = assetManager.open(back1.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.suitlistitem.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView suitlistitem;
    }

}
