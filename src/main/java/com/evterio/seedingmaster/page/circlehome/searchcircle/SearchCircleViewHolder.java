/*
 * Holds the image and three text views of one row, looked up once when the row is created so that
 * binding does not search the view tree again.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.seedingmaster.R;

class SearchCircleViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivHead;
    public TextView tvName;
    public TextView tvIntro;
    public TextView tvNum;

    public SearchCircleViewHolder(View itemView) {
        super(itemView);
        ivHead = (ImageView) itemView.findViewById(R.id.item_image);
        tvName = (TextView) itemView.findViewById(R.id.item_circle_name);
        tvIntro = (TextView) itemView.findViewById(R.id.item_intro);
        tvNum = (TextView) itemView.findViewById(R.id.item_circle_num);
    }
}
