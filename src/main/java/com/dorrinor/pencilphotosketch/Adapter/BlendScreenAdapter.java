/*
 * Feeds a fixed list of seventeen preview drawables to an AdapterView, one small image cell per
 * entry. getView inflates a cell layout the first time. It caches the cell's ImageView in a holder
 * stored as the view tag, and on reuse it reads that holder back before setting the drawable for
 * the position.
 */
package com.dorrinor.pencilphotosketch.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrinor.pencilphotosketch.R;

public class BlendScreenAdapter extends BaseAdapter {
    /**
     * Item order follows this array: position n shows img[n], and getItem returns that raw
     * resource id boxed as an Integer.
     */
    int[] img = {R.drawable.prev1, R.drawable.prev2, R.drawable.prev3, R.drawable.prev4,
            R.drawable.prev5, R.drawable.prev6, R.drawable.prev7, R.drawable.prev8,
            R.drawable.prev9, R.drawable.prev10, R.drawable.prev11, R.drawable.prev12,
            R.drawable.prev13, R.drawable.prev14, R.drawable.prev15, R.drawable.prev16,
            R.drawable.prev17};

    Context mContext;
    /**
     * An index that callers set and read back; it starts at 0 and is not checked against getCount.
     */
    private int selectFilter = 0;

    public BlendScreenAdapter(Context context) {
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
            // The else branch casts the tag straight back to EffectHolder, so it depends on every
            // view this adapter inflates carrying this holder.
            convertView.setTag(holder);
        } else {
            holder = (EffectHolder) convertView.getTag();
        }
        holder.filteredImg.setImageResource(img[position]);
        return convertView;
    }

    class EffectHolder {
        ImageView filteredImg;
    }
}
