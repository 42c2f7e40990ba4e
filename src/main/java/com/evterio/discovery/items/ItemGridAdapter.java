/*
 * Backs a RecyclerView grid of labels: each row is a GridItemView bound to the LabelModel at its
 * position, and a click routes by business type. Type 0 shows the shared loading dialog and
 * fetches the label's detail over HTTP, opening its outer URL in a web view when enabled. Types 1
 * and 2 open the common UGC screen with a word type, and type 3 opens the road condition screen.
 * The loading dialog is created once from the constructor's context and dismissed in both HTTP
 * callbacks.
 */
package com.evterio.discovery.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.discovery.model.LabelDetailModel;
import com.evterio.discovery.model.LabelDetailResult;
import com.evterio.discovery.network.Api;
import com.evterio.discovery.page.roadcondition.RoadConditionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemGridAdapter extends RecyclerView.Adapter {

    private CommonLoadingDialog loadingDialog;
    private List<LabelModel> moduleModels;
    
    public class GridViewHolder extends RecyclerView.ViewHolder {
    	
    	public GridViewHolder(View itemView) {
    		super(itemView);
    	}
    }

    public ItemGridAdapter(Context context) {
        loadingDialog = new CommonLoadingDialog(context);
        loadingDialog.setMessage("加载中...");
    }

    /**
     * Lazily creates an empty list so callers never get null, and the adapter then reads that same
     * list.
     */
    public List<LabelModel> getModuleModels() {
        if (moduleModels == null) {
            moduleModels = new ArrayList<>();
        }
        return moduleModels;
    }

    /**
     * The first call keeps the given list by reference, and later calls append into it, so items
     * accumulate and the caller's first list grows too. For example, setting [A, B] and then [C]
     * gives three items.
     */
    public void setModuleModels(List<LabelModel> moduleModels) {
        if (this.moduleModels == null) {
            this.moduleModels = moduleModels;
        } else {
            this.moduleModels.addAll(moduleModels);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Every view type gets a fresh GridItemView, and viewType is not used.
    	GridItemView view=new GridItemView(parent.getContext());
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof GridItemView) {
            final LabelModel labelModel = moduleModels.get(position);
            GridItemView itemView = (GridItemView) holder.itemView;
            itemView.setDatas(labelModel);
            // A new listener is set on each bind. It replaces the one from the view's previous
            // position and captures this position's labelModel.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The click is reported to the analytics service under a fixed column before
                    // any routing, for every business type.
                    IService.getService(ISensors.class).clickFindColumn("便民服务", labelModel.getLabelName());
                    int businessType = labelModel.getBusiness_type();
                    if (businessType == 0) {
                        loadingDialog.show();
                        requestDetail(view.getContext(), labelModel);
                    } else if (businessType == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WORD_TYPE", "爆料");
                        Router.launchCommonUgcActivity(view.getContext(), bundle);
                    } else if (businessType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WORD_TYPE", "二手");
                        Router.launchCommonUgcActivity(view.getContext(), bundle);
                    } else if (businessType == 3) {
                        // Types outside 0 to 3 only record the click and open nothing.
                        RoadConditionActivity.launch(view.getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    private void requestDetail(final Context context, final LabelModel labelModel) {
        String url = Api.queryAppLabelById();
        Map<String, String> params = new HashMap<>();
        params.put("id", labelModel.getLabelId());
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                loadingDialog.dismiss();
                // The fields stay empty unless the response parses with code 0, which sends any
                // other result to the toast below.
                LabelDetailResult result = JSON.parseObject(s, LabelDetailResult.class);
                String url = "";
                String status = "";
                if (result != null && result.getCode() == 0) {
                    LabelDetailModel labelDetailModel = result.getData();
                    url = labelDetailModel.getOuterUrl();
                    status = labelDetailModel.getOuterStatus();
                }
                // Only status "1" with a non-empty URL opens the web view, titled with the label
                // name. For example, status "0" or an empty URL shows the toast instead.
                if ("1".equals(status) && !TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", url);
                    bundle.putString("WEB_TITLE", labelModel.getLabelName());
                    Router.launchWebViewActivity(context, bundle, false);
                } else {
                    ToastUtils.show("该服务已下线！");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On a request failure the dialog is closed and the web view is launched with an
                // empty URL and no title.
                loadingDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", "");
                Router.launchWebViewActivity(context, bundle, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any list is set, without creating one as getModuleModels would.
        return moduleModels == null ? 0 : moduleModels.size();
    }
}
