/*
 * Supplies twenty nature drawables to an AdapterView as small image cells. getView reuses recycled
 * cells through a holder kept in the view tag. On every bind it decodes the position's drawable
 * from resources and scales it to a 128 by 128 pixel bitmap before showing it, so each bind
 * decodes the full resource again.
 */
package com.dorrinor.pencilphotosketch.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrinor.pencilphotosketch.R;

public class NatureScreenAdapter extends BaseAdapter {
    int[] img = {R.drawable.natures1, R.drawable.natures2, R.drawable.natures3, R.drawable.natures4,
            R.drawable.natures5, R.drawable.natures6, R.drawable.natures7, R.drawable.natures8,
            R.drawable.natures9, R.drawable.natures10, R.drawable.natures11, R.drawable.natures12,
            R.drawable.natures13, R.drawable.natures14, R.drawable.natures15, R.drawable.natures16,
            R.drawable.natures17, R.drawable.natures18, R.drawable.natures19, R.drawable.natures20};


    Context mContext;
    /**
     * An index that callers set and read back; it starts at 0 and is not checked against getCount.
     */
    private int selectFilter = 0;

    public NatureScreenAdapter(Context context) {
        mContext = context;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public Object getItem(int position) {
        return img[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EffectHolder holder;
        if (convertView == null) {
            // This uses the same cell layout and image id as the blend previews, so the holder
            // lookup below matches that layout.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.blend_screen_bottom_filter, null);
            holder = new EffectHolder();
            holder.filteredImg = convertView.findViewById(R.id.small_filterimg);
            convertView.setTag(holder);
        } else {
            holder = (EffectHolder) convertView.getTag();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), img[position]);
        // The fixed 128x128 target ignores the source aspect ratio, so a 512x256 source is
        // squeezed into a square. Passing false for filter skips bilinear filtering when scaling.
        Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, 128, 128, false);
        holder.filteredImg.setImageBitmap(bitmapScale);
        return convertView;
    }

    class EffectHolder {
        ImageView filteredImg;
    }
}
