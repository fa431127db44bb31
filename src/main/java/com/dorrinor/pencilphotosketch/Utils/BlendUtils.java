/*
 * RecyclerView adapter that shows fifteen blend preview drawables as clickable icons. The
 * constructor wraps each id of the img array in a BlendConstant, in order, and the list it builds
 * drives the item count and binding. A tap decodes a bitmap, hands it to BlendSketchFragment's
 * static state, and then asks that fragment to reapply its filter.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinor.pencilphotosketch.R;

import java.util.ArrayList;

public class BlendUtils extends RecyclerView.Adapter<BlendUtils.ViewHolder> {

    int[] img = {R.drawable.prev1, R.drawable.prev2, R.drawable.prev3,
            R.drawable.prev4, R.drawable.prev5, R.drawable.prev6,
            R.drawable.prev7, R.drawable.prev8, R.drawable.prev9,
            R.drawable.prev10, R.drawable.prev11,R.drawable.prev12,
            R.drawable.prev13,R.drawable.prev14,R.drawable.prev15};

    Context mContext;


    ArrayList<BlendConstant> arrayList;

    public BlendUtils(ArrayList<BlendConstant> arrayList1, Context context) {
        mContext = context;

        arrayList = new ArrayList<>();

        // Index i of the list holds img[i], so adapter position and array index agree.
        for (int i = 0; i < img.length; i++) {
            BlendConstant blendConstant = new BlendConstant(img[i]);
            arrayList.add(blendConstant);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.imgStickerIcon);
        }
    }

    @Override
    public BlendUtils.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot false, so the RecyclerView
        // attaches it itself while the card's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BlendUtils.ViewHolder holder, final int position) {
        try {
            holder.imageViewIcon.setImageResource(arrayList.get(position).getImage());
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the id from BlendSketchFragment.arrayList at the tapped position
                        // and decodes it at full size into the shared blendImage field. Only then
                        // does it call ApplyFilter with the fragment's current Value, so the
                        // filter sees the new image.
                        BlendSketchFragment.blendImage = (BitmapFactory.decodeResource(mContext.getResources(),
                                BlendSketchFragment.arrayList.get(position).getImage()));

                        BlendSketchFragment.ApplyFilter(BlendSketchFragment.Value);
                    } catch (Exception e) {
                        // Any failure, including an index past the fragment's list, is printed and
                        // swallowed; blendImage keeps whatever was assigned before the failure.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
