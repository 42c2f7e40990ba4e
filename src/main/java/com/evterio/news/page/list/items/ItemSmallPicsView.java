/*
 * Displays a model's sub-models as a two-column grid on a white background, with a fixed gutter
 * between the columns. initViews builds the grid, its spacing and the adapter once at
 * construction, and setData swaps in new items each time the row is bound.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsAdapter;

public class ItemSmallPicsView extends LinearLayout {

    private RecyclerView recyclerView;

    private SmallPicsAdapter adapter;
    public ItemSmallPicsView(Context context) {
        this(context, null);
    }

    public ItemSmallPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_smallpics, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        // Splits a 12dp column gap evenly: even positions (left column) get 6dp on their right and
        // odd positions (right column) get 6dp on their left, so the outer edges stay flush. For
        // example, position 3 is odd, so it gets a 6dp left inset and a 0 right inset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                if(parent.getLayoutManager().getPosition(view) % 2 == 0){
                    outRect.right = DPUtils.dp2px(6);
                    outRect.left = 0;
                }else {
                    outRect.left = DPUtils.dp2px(6);
                    outRect.right = 0;
                }
            }
        });

        adapter = new SmallPicsAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model) {

        // Empties the adapter's list before giving it the new sub-models, then redraws all cells.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();

    }
}
