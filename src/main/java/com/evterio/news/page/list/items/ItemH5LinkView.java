/*
 * Shows a titled module of links as a four-column grid backed by H5LinkAdapter. setData shows or
 * hides the title row based on the module name, then refills the adapter's entries from the
 * module's sub-models before refreshing the grid.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.H5LinkAdapter;

/**
 * 自定义H5链接布局
 */

public class ItemH5LinkView extends LinearLayout{
    private H5LinkAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout ll_type_line;
    private TextView tvType;

    public ItemH5LinkView(Context context) {
        this(context, null);
    }

    public ItemH5LinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_model_h5, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews(){
        ll_type_line = (LinearLayout) findViewById(R.id.ll_type_line);
        tvType = (TextView) findViewById(R.id.tv_type_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new H5LinkAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model){
        //标题
        String moduleName = model.getModuleName();
        // A null or empty module name hides the whole title row rather than showing an empty
        // title.
        if(!TextUtils.isEmpty(moduleName)){
            ll_type_line.setVisibility(View.VISIBLE);
            tvType.setText(moduleName);
        }else{
            ll_type_line.setVisibility(View.GONE);
        }
        // Entries from the previous bind are cleared first, so a null sub-model list leaves the
        // grid empty instead of still showing the last module's links.
        adapter.getModels().clear();

        if (model.getSubModels() != null) {
            adapter.setModels(model.getSubModels());
        }
        // A full refresh is requested because the entire list may have changed.
        adapter.notifyDataSetChanged();
    }
}
