/*
 * Feeds a RecyclerView with the detail page rows held in a list of CommonDetailShowModel, choosing
 * each row's view from the model's type. Title rows get a CommonNewsDetailMiddleView, article rows
 * an ItemLeftTextRightPicView bound per position, and any other type an empty-state text or a
 * blank placeholder. The show flag decides both the title view's extras and which fallback view is
 * built.
 */
package com.evterio.news.page.newsdetail;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsDetailAdapter extends RecyclerView.Adapter {
    private String url;
    private List<CommonDetailShowModel> showModels;
    /**
     * Read only when a view holder is created, so setSeeShow affects rows built afterwards, not
     * views already in use.
     */
    private boolean show=true;

    public void setUrl(String url) {
        this.url = url;
        notifyItemChanged(0);
    }

    public List<CommonDetailShowModel> getShowModels() {
        // Creates and keeps the list on first access so callers can fill it in place; adding items
        // this way does not notify the adapter.
        if(showModels==null){
            showModels=new ArrayList<>();
        }
        return showModels;
    }

    public void setShowModels(List<CommonDetailShowModel> showModels) {
        this.showModels = showModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(viewType==CommonDetailShowModel.TITLE_TYPE){
            view=new CommonNewsDetailMiddleView(parent.getContext());
            ((CommonNewsDetailMiddleView) view).setShow(show);
        }else if(viewType==CommonDetailShowModel.ARTICLE_TYPE){
            view=new ItemLeftTextRightPicView(parent.getContext());
        }else{
            // Fallback for any type other than title or article: a centered 16sp gray empty-state
            // message when show is true, otherwise a bare View as a placeholder.
            if(show) {
                view = new TextView(parent.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                ((TextView) view).setText("暂无数据");
                ((TextView) view).setTextColor(parent.getContext().getResources().getColor(R.color.main_gray_color));
                ((TextView) view).setTextSize(16);
                ((TextView) view).setGravity(Gravity.CENTER);
            }else{
                //占位view
                view=new View(parent.getContext());
            }
        }
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view=holder.itemView;
        // Only article rows carry per-position data; title and fallback rows need no binding after
        // creation.
        if(view instanceof ItemLeftTextRightPicView){
            ((ItemLeftTextRightPicView)view).setData(showModels.get(position).getArticleModel(),position);
            ((ItemLeftTextRightPicView)view).setHideTime();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return showModels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return showModels==null?0:showModels.size();
    }

    public void setSeeShow(boolean show){
        this.show=show;
    }


    class DetailViewHolder extends RecyclerView.ViewHolder {

        public DetailViewHolder(View itemView) {
            super(itemView);
        }
    }

}
