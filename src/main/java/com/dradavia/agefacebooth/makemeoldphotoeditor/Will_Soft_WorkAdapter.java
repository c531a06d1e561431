/*
 * Fills a grid with square thumbnails, one for each image path in the list it is given. Each image
 * is loaded through Glide and cropped to fill a cell sized from a third of the screen width.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Will_Soft_WorkAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> arrayList;
    int width;

    public Will_Soft_WorkAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // The cell size is fixed once, here. On a 1080-pixel-wide screen this gives 360, and each
        // cell is later set to 345 by 345 pixels.
        width = displaymetrics.widthPixels / 3;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the path, so callers that need the path index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = new View(context);
        if (convertView == null) {
            gridView = inflater.inflate(R.layout.will_soft_workrow_image, null);
        }
        gridView = inflater.inflate(R.layout.will_soft_workrow_image, null);
        gridView.setLayoutParams(new AbsListView.LayoutParams(width-15,width-15));
        ImageView imageView = gridView
                .findViewById(R.id.gridImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads asynchronously into the ImageView, so the cell is returned before its image
        // appears.
        Glide.with(context).load(arrayList.get(position)).into(imageView);

        return gridView;
    }

}
