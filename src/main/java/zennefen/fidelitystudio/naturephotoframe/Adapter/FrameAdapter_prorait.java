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
 * Portrait frame grid inflating grid_layout_potrait rows. back1 entries are asset paths.
 */
public class FrameAdapter_prorait extends BaseAdapter {

    Context context;
    ArrayList<String> back1;

    public FrameAdapter_prorait(ArrayList<String> back1, Context context) {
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
        // Every row has id 0, so the position is the only usable key.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Reuses a recycled view when one is passed. The ImageView lookup and asset decode repeat
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_layout_potrait, null);
        }
        holder.suitlistitem = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // Paths are relative to assets. A failed open is logged, and the recycled row keeps
            // its previous bitmap.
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
