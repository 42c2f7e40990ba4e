/*
 * Feeds the attachment grid: one cell per picked item, followed by an add cell that calls back to
 * the AddMoreListener. The list passed to setData is kept by reference, so the delete button
 * removes entries from the caller's list. The cap set by setMaxSize lives in a static field and
 * bounds both the item count and whether the add cell shows.
 */
package com.evterio.ugc.createugc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.listener.OnItemClickListener;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * The same object the caller passes to setData; null until then, which getItemCount treats as
     * an empty list.
     */
    private List<LocalMedia> mMessageList;
    private FrameLayout.LayoutParams mParam;
    /**
     * Static, so setMaxSize on one adapter changes the cap for every instance; the fragment sets 9
     * for images and 1 for video.
     */
    private static int MAX_IMAGE_SIZE = 9;//最大9张
    private OnItemClickListener mClickListener;
    private AddMoreListener mMoreListener;

    public void setData(List<LocalMedia> list) {
        this.mMessageList = list;
    }

    /**
     * Cells are square, each side a third of the screen width minus 30dp. For example, a 1080 px
     * screen at density 3 gives (1080 − 90) / 3 = 330 px per side.
     */
    public UploadImageAdapter(Context context, AddMoreListener mMoreListener) {
        this.mContext = context;
        int width = (DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(mContext, 30.0f)) / 3;
        mParam = new FrameLayout.LayoutParams(width, width);
        this.mMoreListener = mMoreListener;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Listeners are attached once per holder and read getAdapterPosition at click time, so they
     * follow rows that have shifted. Delete ignores NO_POSITION and redraws the whole grid after
     * removing the item.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.feugc_item_upload, parent, false);
        root.setLayoutParams(mParam);
        final ViewHolder viewHolder = new ViewHolder(root);
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(viewHolder.getAdapterPosition(), v, viewHolder);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mMessageList.remove(position);
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mMoreListener != null) {
                    mMoreListener.onAddButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return viewHolder;
    }

    /**
     * Positions before the last show thumbnails loaded from the local file path; the last position
     * is the add cell only while it is below the cap, otherwise every view in it is hidden. With a
     * cap of 9, four items give thumbnails at 0 to 3 and the add cell at 4, while nine items leave
     * position 9 blank.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (position < getItemCount() - 1) {
                viewHolder.thumbnail.setLayoutParams(mParam);
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.more.setVisibility(View.GONE);
                String url = mMessageList.get(position).getPath();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.default_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mContext).load("file://" + url)
                        .apply(requestOptions)
                        .into(viewHolder.thumbnail);

            } else if (position < getItemCount() && position < MAX_IMAGE_SIZE) {
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.more.setLayoutParams(mParam);
                viewHolder.more.setVisibility(View.VISIBLE);
            }else{
                viewHolder.more.setVisibility(View.GONE);
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Adds one slot for the add cell; a null list gives 1, and a list longer than the cap counts
     * as cap + 1, so items from index cap onward are not shown. For example, a cap of 1 with three
     * items returns 2.
     */
    @Override
    public int getItemCount() {
        if (mMessageList == null) {
            return 1;
        }
        if (mMessageList.size() > MAX_IMAGE_SIZE) {
            return MAX_IMAGE_SIZE + 1;
        }
        return mMessageList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMaxSize(int maxSize) {
        MAX_IMAGE_SIZE = maxSize;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView delete;
        ImageView more;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            more = (ImageView) itemView.findViewById(R.id.addmore);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Implemented by the fragment and called when the add cell is tapped.
     */
    public interface AddMoreListener {
        void onAddButtonClick();
    }


}
