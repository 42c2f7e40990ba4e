/*
 * Feeds the detail RecyclerView with a mix of post-header rows and comment rows, choosing the row
 * kind from each DetailItemModel's type. Items arrive through setmMessageList, which adopts the
 * first list it is given and appends later batches to it. Comment rows get the adapter-wide type,
 * the self flag and one shared delete listener; each delete button is tagged with its position so
 * the listener can find the item.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "HomeCircleAdapter";

    private Context mContext;
    private List<DetailItemModel> mMessageList;

    protected LayoutInflater mInflater;

    public NoteDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Never returns null. On first use it creates an empty list, which later appends then go to.
     */
    public List<DetailItemModel> getmMessageList() {
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * The first call adopts the caller's list object itself, and later calls append to it. Every
     * call refreshes the whole data set.
     */
    public void setmMessageList(List<DetailItemModel> messageList) {
        if (mMessageList == null)
            mMessageList = messageList;
        else
            mMessageList.addAll(messageList);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        View view;
        ViewHolder holder;
        if (type == 1) {
            view = new DetailHeaderView(parent.getContext());
        } else {
            view = new CommentView(parent.getContext());
        }
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Binding branches on the view class chosen in onCreateViewHolder rather than checking the
        // item type again.
        View view = holder.itemView;
        if (view instanceof DetailHeaderView) {
            DetailHeaderView detailHeaderView = (DetailHeaderView)view;
            detailHeaderView.setHasComment(mMessageList.get(position).isHasComment());
            detailHeaderView.setData(mMessageList.get(position).getUgcModel());
        } else {
            CommentView commentView = (CommentView)view;
            commentView.setData(mMessageList.get(position).getCommentInfo());
            commentView.setType(type);
            commentView.setSelf(self);
            // The delete button carries its adapter position as a tag so the one shared listener
            // can tell which row was tapped.
            commentView.getDelete().setTag(position);
            commentView.getDelete().setOnClickListener(listener);
        }
    }

    private boolean self;
    public void setSelf(boolean flag) {
        self = flag;
    }

    private View.OnClickListener listener;
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type decides the row kind, and an unset list yields 0.
        return mMessageList != null ? mMessageList.get(position).getType() : 0;
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
