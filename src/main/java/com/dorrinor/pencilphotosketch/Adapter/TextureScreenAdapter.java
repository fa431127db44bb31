/*
 * Supplies twenty-three texture drawables to an AdapterView as small image cells, in array order.
 * getView reuses a recycled cell's ImageView through the holder stored in its tag, or else
 * inflates a new cell. In both cases it decodes the position's drawable at full size and scales it
 * to 128 by 128 pixels before display.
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

public class TextureScreenAdapter extends BaseAdapter {
    /**
     * getCount, getItem and getView all index this array, so adding an id here adds a cell;
     * getItem returns the id boxed as an Integer.
     */
    int[] img = {R.drawable.textures1, R.drawable.textures2, R.drawable.textures3,R.drawable.textures4,
            R.drawable.textures5, R.drawable.textures6, R.drawable.textures7, R.drawable.textures8,
            R.drawable.textures9, R.drawable.textures10, R.drawable.textures11, R.drawable.textures12,
            R.drawable.textures13, R.drawable.textures14, R.drawable.textures15, R.drawable.textures16,
            R.drawable.textures17, R.drawable.textures18, R.drawable.textures19, R.drawable.textures20,
            R.drawable.textures21, R.drawable.textures22, R.drawable.textures23};

    Context mContext;
    private int selectFilter = 0;

    public TextureScreenAdapter(Context context) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.blend_screen_bottom_filter, null);
            holder = new EffectHolder();
            holder.filteredImg = convertView.findViewById(R.id.small_filterimg);
            // Each newly inflated cell gets its holder here, and the reuse branch casts the tag
            // back and relies on it.
            convertView.setTag(holder);
        } else {
            holder = (EffectHolder) convertView.getTag();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), img[position]);
        // Width and height are both forced to 128, so non-square textures are stretched; for
        // example, 300x150 becomes 128x128.
        Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, 128, 128, false);
        holder.filteredImg.setImageBitmap(bitmapScale);
        return convertView;
    }

    class EffectHolder {
        ImageView filteredImg;
    }
}
