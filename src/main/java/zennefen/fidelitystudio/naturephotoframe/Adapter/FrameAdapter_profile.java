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
 * Profile frame grid inflating grid_layout rows. Each back1 entry is an asset path, and getItem
 * returns it.
 */
public class FrameAdapter_profile extends BaseAdapter {

    Context context;
    ArrayList<String> back1;

    public FrameAdapter_profile(ArrayList<String> back1, Context context) {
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
        // Id is fixed at 0 for all rows. Callers identify frames by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Inflates only without a recycled view. The holder is discarded after each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_layout, null);
        }
        holder.suitlistitem = (ImageView) convertView.findViewById(R.id.frameid);
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // The asset is reopened and fully decoded on every bind. On IOException the row shows
            // whatever image its reused view held.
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
