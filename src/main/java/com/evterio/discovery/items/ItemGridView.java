/*
 * Shows one discovery section: a title, a "more" link and a five-column RecyclerView grid.
 * setDatas reads the section type from a DiscoveryShowModel. Type 2 only sets the title, while
 * type 3 also builds a new ItemGridAdapter over the model's labels. Clicking "more" shows a toast
 * naming the section, keyed by the type stored by the last setDatas call.
 */
package com.evterio.discovery.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.discovery.R;
import com.evterio.discovery.model.DiscoveryShowModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemGridView extends LinearLayout {

    private TextView typeName;
    private TextView more;
    private RecyclerView recyclerView;
    /**
     * Set by setDatas and read by the more link's click handler.
     */
    private int type;
    private ItemGridAdapter adapter;
    public ItemGridView(Context context) {
        this(context, null);
    }

    public ItemGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        inflate(context, R.layout.dis_item_mycommunity_view_layout, this);
      
        initViews();
        addListener();
    }

    private void addListener() {
        more.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(type == 2){
                    Toast.makeText(view.getContext(), "我的社区", Toast.LENGTH_SHORT).show();
                }else if(type == 3){
                    Toast.makeText(view.getContext(), "便民服务", Toast.LENGTH_SHORT).show();
                }else{
                    // Reached before setDatas has run, when type is still 0, and for any type
                    // other than 2 or 3.
                    Toast.makeText(view.getContext(), "未知类型", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initViews() {
        typeName = findViewById(R.id.typeName);
        more = findViewById(R.id.more);
        recyclerView = findViewById(R.id.recyclerView);

        // Five cells per row, so further labels wrap onto new rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setDatas(DiscoveryShowModel discoveryShowModel){
        type = discoveryShowModel.getType();
        // Other types leave the title and grid as they were.
        if(type == 2){
            typeName.setText("我的社区");
        }else if (type == 3){
            typeName.setText("便民服务");
            // A fresh adapter on each call means setModuleModels starts from null and keeps
            // exactly this model's list rather than appending to an earlier one.
            adapter = new ItemGridAdapter(getContext());
            recyclerView.setAdapter(adapter);
            adapter.setModuleModels(discoveryShowModel.getModuleModels());
            adapter.notifyDataSetChanged();
        }

    }
}
