/*
 * Displays one comment row: a circular portrait with a default placeholder, the commenter's name,
 * the time and the content. When sid differs from pid the comment is a reply, and the content is
 * prefixed with 回复 plus the replied-to name, which is colored.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;

public class NewDetailCommentView extends LinearLayout {

    private CommentInfo commentInfo;
    private ImageView thumbnail;
    private TextView name;
    private TextView time;
    private TextView content;

    public NewDetailCommentView(Context context) {
        this(context,null);
    }

    public NewDetailCommentView(Context context,  @Nullable  AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Children are inflated into this layout before initView looks them up.
        inflate(context, R.layout.news_item_comment_detail_item,this);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail=findViewById(R.id.thumbnail);
        name=findViewById(R.id.name);
        time=findViewById(R.id.time);
        content=findViewById(R.id.content);
    }

    public void setData(CommentInfo info){
        commentInfo = info;
        ImageBinder.bindCircleImage(thumbnail, info.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(info.getDoCommentName());
        String answerContent = info.getContent();
        String beCommentedName = info.getBeCommentedName();

        // Equal sid and pid show the content as written; getSid must not return null here.
        if(!info.getSid().equals(info.getPid())){
            String showAnswerWord = "回复"+ beCommentedName +":"+answerContent;
            SpannableStringBuilder spannable = new SpannableStringBuilder(showAnswerWord);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFC535C2);
            // The colored span starts at 2, just past the two-character prefix, and covers the
            // name: for name abc and content ok the text is 回复abc:ok and the span covers indices 2
            // to 5, exclusive at 5.
            spannable.setSpan(foregroundColorSpan,2,2 + beCommentedName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannable);
        }else {
            content.setText(answerContent);
        }
        time.setText(info.getCtime());
    }
}
