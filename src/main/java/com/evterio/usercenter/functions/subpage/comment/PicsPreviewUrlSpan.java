/*
 * Link span that draws its text blue on white without an underline. On click it only calls its
 * optional listener and skips URLSpan's default of opening the URL, so a click without a listener
 * does nothing.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class PicsPreviewUrlSpan extends URLSpan{

    private PreviewPicsClickListener listener;
    public PicsPreviewUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.BLUE);
        ds.bgColor = Color.WHITE;
    }

    @Override
    public void onClick(View widget) {
        if(listener != null){
            listener.click();
        }
    }

    public void setListener(PreviewPicsClickListener listener){
        this.listener = listener;
    }

    /**
     * Set through setListener; package-private, so only this package can implement it.
     */
    interface PreviewPicsClickListener{
        void click();
     }

}
