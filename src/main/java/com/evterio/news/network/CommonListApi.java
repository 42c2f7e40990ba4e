/*
 * Loads a channel's mixed feed in three chained HTTP steps: a module-config request for the
 * channel's page, a data request for a batch of those modules, and a batched view-count request
 * for the items parsed from the data. requestData starts the chain. Page 1 refetches the config,
 * while later pages reuse the stored config list and a batch cursor to pick which modules to ask
 * for next. Each module's JSON is routed by its type string to a parser that appends display Model
 * objects and, in step with them, view-count ids. Parsers of paged modules call updateConfig,
 * which moves that module's next page number and the shared hasMore flag that later requestData
 * calls read.
 */
package com.evterio.news.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.ArticleListResult;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.ArticlesListModel;
import com.evterio.news.model.BannerResult;
import com.evterio.news.model.BigPicsLiveResult;
import com.evterio.news.model.BigPicsTopicResult;
import com.evterio.news.model.CustomPicResult;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.H5LinkModel;
import com.evterio.news.model.H5LinkResult;
import com.evterio.news.model.HoriPicsLiveResult;
import com.evterio.news.model.HoriPicsTopicResult;
import com.evterio.news.model.LeftTextRightPicModel;
import com.evterio.news.model.LeftTextRightPicResult;
import com.evterio.news.model.ListConfigModel;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.LiveModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.MediaNumModel;
import com.evterio.news.model.MediaNumResult;
import com.evterio.news.model.Model;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.model.NewBannerModel;
import com.evterio.news.model.NewBannerResult;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.model.PicsCollectionModel;
import com.evterio.news.model.PicsCollectionResult;
import com.evterio.news.model.ScrollNoticeArticleModel;
import com.evterio.news.model.ScrollNoticeArticleResult;
import com.evterio.news.model.ScrollNoticeTextResult;
import com.evterio.news.model.ShortVideoInfoModel;
import com.evterio.news.model.ShortVideoModel;
import com.evterio.news.model.ShortVideoResult;
import com.evterio.news.model.SmallPicsLiveResult;
import com.evterio.news.model.SmallPicsTopicResult;
import com.evterio.news.model.SomePicsResult;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.model.TopicModel;
import com.evterio.news.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonListApi {
    private static final String TAG = "CommonListApi";
    /**
     * Number of modules asked for in one data call when paging through the config list; with 12
     * modules, pages 1 to 3 ask for modules 0–4, 5–9 and 10–11.
     */
    private static final int QUERYMODEL_COUNT_ONCE = 5;
    /**
     * Sent as the third field of every module token built in queryDatas, so each module is asked
     * for this many items per page.
     */
    private String pageCount = "10";//query count of once time request in second level module list.
    /**
     * Module configs from the last config response that parsed successfully, in server order. Each
     * carries the id, type, src and next page number (pNo) that queryDatas reads; updateConfig
     * rewrites pNo as pages are used up.
     */
    private List<ListConfigModel> listConfigs;//模块信息
    private GetDataListener listener;
    /**
     * Rebuilt for every data response. Index i always matches index i of queryPvUvIds, and
     * setViewCount relies on that pairing.
     */
    private ArrayList<Model> models;
    /**
     * Kept parallel to models: every parser adds exactly one id for each model it adds. The id is
     * the item's doc id or _id, or, for grouped modules, a prefix digit followed by the current
     * time.
     */
    private List<String> queryPvUvIds; //for query pv uv
    /**
     * Raw text of the last config response that parsed into a non-empty list; an identical later
     * response skips parsing and reuses listConfigs as it stands.
     */
    private String preConfigString = "";
    /**
     * Written only by updateConfig during parsing. Once false, requestData answers every later
     * page with loadFailed until a page-1 request resets it.
     */
    private boolean hasMore = true;
    private ChannelItem channelItem;

    private boolean isFirstTab = false;//是否是第一个tab

    /**
     * Keeps the channel for its pageId, id and name. isFirstTab is set for every instance, so
     * every page-1 data request restarts the queried modules at page 1.
     */
    public CommonListApi(ChannelItem channelItem) {
        this.channelItem = channelItem;
        channelItem.getPosition();
        isFirstTab = true;
    }

    /**
     * Results callback. Every call site in this class passes the requested page number to
     * loadFailed, and loadSucceeded gets only the models parsed from that one data response.
     */
    public interface GetDataListener {
        void loadSucceeded(int pageNo,ArrayList<Model> resultList);
        void loadFailed(int loadType);
    }

    /**
     * Only one listener is held. With no listener set, every result is dropped, because each call
     * site checks for null first.
     */
    public void setListener(GetDataListener l) {
        listener = l;
    }

    /**
     * Batch cursor over listConfigs: startModel is the first module of the next batch and endModel
     * the exclusive end of the batch last sent. queryDatas moves both, and page 1 resets both to
     * 0.
     */
    int startModel = 0, endModel = 0;
    /**
     * Page 1 resets the cursor and hasMore, then fetches the config first. Later pages, while
     * hasMore holds, send the next batch of up to five modules. Once the cursor has passed the
     * whole list, only the last module is queried again, and only if checkLastConfigCanLoad
     * accepts its type, so a long list at the end of the page keeps loading its further pages.
     * Every other case reports loadFailed.
     */
    public void requestData(int pageNo) {
        // get page datas.
        if (pageNo==1) {
            startModel = 0;
            endModel = 0;
            hasMore = true;
            queryModelsConfig(pageNo);
        } else {
            if(hasMore) {
                // Example with 7 modules: page 1 sets endModel to 5 and page 2 sends modules 5–6
                // and sets it to 7, so page 3 falls through to the last-module branch.
                if(listConfigs != null && endModel < listConfigs.size()) {
                    queryDatas(pageNo, listConfigs);
                } else {
                    // A one-element list makes queryDatas take its single-module branch, which
                    // uses index 0 of this list and leaves the batch cursor alone.
                    List<ListConfigModel> models = new ArrayList<>();
                    if (listConfigs!=null && listConfigs.size()>0) {
                        ListConfigModel listConfigModel = listConfigs.get(listConfigs.size() - 1);
                        if(checkLastConfigCanLoad(listConfigModel)) {
                            models.add(listConfigModel);
                            queryDatas(pageNo, models);
                        } else {
                            if(listener != null) {
                                listener.loadFailed(pageNo);
                            }
                        }
                    } else {
                        if(listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                }
            } else {
                if(listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        }
    }

    /**
     * True only for a non-null config whose type is one of the seven listed strings. Each of these
     * routes to a parser that calls updateConfig, so the module has a pNo that moves from page to
     * page.
     */
    private boolean checkLastConfigCanLoad(ListConfigModel listConfigModel) {
        if(listConfigModel == null) {
            return false;
        }
        String type = listConfigModel.getType();
        if("大图列表".equals(type) || "左文右图".equals(type) || "小视频播放".equals(type) ||
                "图集".equals(type) || "新版图集".equals(type) || "文章列表".equals(type) ||
                "小视频播放新".equals(type)) {
            return true;
        }
        return false;
    }
    /**
     * Fetches the module list for the channel's page and fails at once through the listener when
     * there is no channel. On a changed successful response, listConfigs is replaced and the first
     * batch is requested. A response identical to the previous one reuses the stored config
     * objects instead of parsing again.
     */
    private void queryModelsConfig(int pageNo) {
        if (channelItem == null) {
            if(listener != null) {
                listener.loadFailed(pageNo);
            }
            return;
        }
        String url = Api.getModelsConfig();
        Map<String, String> params = new HashMap<>();
        String pageId = channelItem.getPageId();
        // Falls back to the channel's own id when it has no pageId; queryDatas applies the same
        // rule, so both requests address the same page.
        pageId = TextUtils.isEmpty(pageId) ? channelItem.get_id() : pageId;
        params.put("pageId", pageId);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String responseMsg) {
                Log.d(TAG, "request list config success : " + responseMsg);
                //If same config string, just request data,update the totalPage record.
                if(!preConfigString.equals(responseMsg)) {
                    JSONObject infoObj = JSONObject.parseObject(responseMsg);
                    // A body that doesn't parse to an object, or any non-zero code, counts as
                    // failure.
                    boolean isSucceed = infoObj != null && infoObj.getInteger("code") == 0;
                    if (isSucceed) {
                        JSONArray datasArray = JsonUtils.safeParserJSONArrary(responseMsg, "data");
                        listConfigs = JSON.parseArray(datasArray.toJSONString(), ListConfigModel.class);
                        // By now listConfigs already holds the empty list, so after this
                        // loadFailed, later pages also fail in requestData until a new config
                        // arrives.
                        if (listConfigs.size() > 0) {
                            queryDatas(pageNo, listConfigs);
                            preConfigString = responseMsg;
                        } else {
                            if(listener != null) {
                                listener.loadFailed(pageNo);
                            }
                        }
                    } else {
                        Log.e(TAG, "request list config failed, code== " + (infoObj != null ? infoObj.getInteger("code") : null) + ", msg== " + (infoObj != null ? infoObj.getString("message") : null));
                        if(listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                } else {
                    // Same text as the previous response: the stored listConfigs still describes
                    // it, so the data request goes straight out with the current pNo values.
                    queryDatas(pageNo, listConfigs);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d(TAG, "request list config failed : " + throwable.getMessage());
                throwable.printStackTrace();
                if(listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * Builds the modules parameter as one id_pNo_pageCount token per module joined by commas, then
     * requests that data. Example: modules a (pNo 1) and b (pNo 3) give "a_1_10,b_3_10". A
     * one-element list always sends its only element. A longer list sends up to
     * QUERYMODEL_COUNT_ONCE modules starting at startModel and moves the cursor on. A null or
     * empty list sends an empty modules value.
     */
    private void queryDatas(int pageNo, List<ListConfigModel> listConfigModels) {
        StringBuilder builder = new StringBuilder();
        String modules = "";
        if(listConfigModels != null && listConfigModels.size() > 0) {
            int start = 0, end = 0;
            if(listConfigModels.size() == 1) {
                start = listConfigModels.size() - 1;
                end = listConfigModels.size();
                // Only when the whole config list has one module does endModel move to its end, so
                // the next page takes requestData's last-module branch.
                if(listConfigs.size() == 1) {
                    endModel = end;
                }
            } else {
                start = startModel;
                // Example: 12 modules with startModel 10 gives end 15, clamped to 12; endModel and
                // startModel both become 12.
                end = start + QUERYMODEL_COUNT_ONCE;
                if(end > listConfigModels.size()) {
                    end = listConfigModels.size();
                }
                endModel = end;
                startModel = endModel;
            }
            for(int i = start; i < end; i++) {
                ListConfigModel listConfigModel = listConfigModels.get(i);
                builder.append(listConfigModel.get_id());
                builder.append("_");
                //If first page request and first tab, page number is 1.
                if(pageNo == 1 && isFirstTab) {
                    listConfigModel.setpNo(1);//first tab on first page, request first page.
                }
                builder.append("" + listConfigModel.getpNo());
                builder.append("_");
                builder.append(pageCount);
                builder.append(",");
            }

            // Guards a batch range that holds no modules, such as a start index already at the
            // list end.
            if(TextUtils.isEmpty(builder)) {
                if(listener != null) {
                    listener.loadFailed(pageNo);
                }
                return;
            }

            // Drops the trailing comma that the loop leaves after the last token.
            modules = builder.toString().substring(0, builder.length() - 1);
        }
        String url = Api.getDatas();
        Map<String, String> params = new HashMap<>();
        params.put("modules", modules);
        String pageId = channelItem.getPageId();
        pageId = TextUtils.isEmpty(pageId) ? channelItem.get_id() : pageId;
        params.put("pageId", pageId);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String responseMsg) {
                Log.d(TAG, "get datas list success : " + responseMsg);
                JSONObject infoObj = JSONObject.parseObject(responseMsg);
                boolean isSucceed = infoObj != null && infoObj.getInteger("code") == 0;
                if(isSucceed) {
                    // The data object maps each module id to that module's result; routeParserType
                    // looks each one up by id.
                    JSONObject datasObj = infoObj.getJSONObject("data");
                    parserListData(pageNo, datasObj);
                } else {
                    if(listener != null) {
                        listener.loadFailed(pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e(TAG, "get datas list failed : " + throwable.getMessage());
                throwable.printStackTrace();
                if(listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * 开始解析数据
     */
    private void parserListData(int pageNo, JSONObject module) {
        // Fresh lists on every response, so the listener receives only this page's models. All
        // configs are walked, not just the requested batch, and modules missing from the response
        // add nothing. Each config's index is recorded for the write-back in updateConfig.
        models = new ArrayList<>();
        queryPvUvIds = new ArrayList<>();
        if(listConfigs != null && listConfigs.size() > 0) {
            for (int i = 0; i < listConfigs.size(); i++) {
                ListConfigModel listConfigModel = listConfigs.get(i);
                listConfigModel.setPosition(i);
                routeParserType(pageNo, models, listConfigModel, module, i);
            }
        }

        // Models go to the listener only after the view-count step, even when that step fails.
        queryViewCount(pageNo);
    }

    /**
     * Fetches view counts for the ids gathered during parsing and writes them into the models.
     * With no ids, the network call is skipped and success is reported at once. A body that
     * doesn't parse, a non-zero code or a transport error still ends in loadSucceeded, only
     * without counts.
     */
    private void queryViewCount(final int pageNo) {
        String url = Api.queryPvUvNumBatch();//beCountIds：12,13145
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");

        String ids = buildIds();
        Log.e("TAG", "ids ---- " + ids);
        params.put("beCountIds", ids);
        // An empty id string means no parser produced a model, so there is nothing to count.
        if (TextUtils.isEmpty(ids)) {
            if (listener != null) {
                listener.loadSucceeded(pageNo,models);
            }
            return;
        }

        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "pv uv: " + result);
                JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject != null) {
                    // Only a zero code copies counts into the models; in both cases the parsed
                    // models are delivered next.
                    if(jsonObject.getInteger("code") == 0) {
                        JSONObject viewCountObj = jsonObject.getJSONObject("data");
                        setViewCount(viewCountObj);
                    }
                    if(listener != null) {
                        listener.loadSucceeded(pageNo,models);
                    }
                } else {
                    Log.e("TAG","query pv uv failed ");
                    if(listener != null) {
                        listener.loadSucceeded(pageNo,models);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG","query pv uv error:" + throwable.getMessage());
                throwable.printStackTrace();
                if(listener != null) {
                    listener.loadSucceeded(pageNo,models);
                }
            }
        });
    }

    /**
     * Joins queryPvUvIds with commas and cuts the last character. Example: ids "a" and "b" build
     * "a,b," and return "a,b". An empty or null list builds a lone comma, so the cut returns the
     * empty string that queryViewCount checks for.
     */
    private String buildIds() {
        StringBuilder builder = new StringBuilder();
        if(queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String id : queryPvUvIds) {
                builder.append(id);
                builder.append(",");
            }
        } else {
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    /**
     * 根据Type解析数据
     */
    private void routeParserType(int pageNo, ArrayList<Model> models, ListConfigModel listConfigModel, JSONObject module, int position) {
        // Looks up this module's result in the data object by its id. A module with no entry, such
        // as one outside the requested batch, is skipped with no model and no id. The type checks
        // that follow are separate ifs, and a type that matches none adds nothing.
        JSONObject filedNameObj = JsonUtils.safeParserJSONObject(
                module.toString(), listConfigs.get(position).get_id());
        if(filedNameObj == null) {
            return;
        }

        String type = listConfigModel.getType();
        if("轮播图".equals(type)) {
            parserBanner(pageNo, listConfigModel, models, filedNameObj);
        }
        if("自定义图片".equals(type)) {
            parserCustomPic(pageNo, listConfigModel, models, filedNameObj);
        }
        if("滚动公告区".equals(type)) {
            parserScrollNotice(pageNo, listConfigModel, models, filedNameObj);
        }
        if("横版多图".equals(type)) {
            parserHoriPics(pageNo, listConfigModel, models, filedNameObj);
        }
        if("大图列表".equals(type)) {
            parserBigPic(pageNo, listConfigModel, models, filedNameObj);
        }

        if("左文右图".equals(type)) {
            parserLeftTextRightPic(pageNo, listConfigModel, models, filedNameObj);
        }
        // Both short-video type strings share one parser, which picks the model type from the
        // exact string.
        if("小视频播放".equals(type) || "小视频播放新".equals(type)) {
            parserShortVideo(pageNo, listConfigModel, models, filedNameObj);
        }
        if("多图列表".equals(listConfigModel.getType())) {
            parserSomePics(pageNo, listConfigModel, models, filedNameObj);
        }
        if("小图列表".equals(type)) {
            parseSmallPics(pageNo,listConfigModel, models, filedNameObj);
        }
        if("媒体号推荐".equals(type)) {
            parseMediaNumber(pageNo,listConfigModel, models, filedNameObj);
        }
        // Both picture-collection type strings share parsePicsCollection.
        if("图集".equals(type) || "新版图集".equals(listConfigModel.getType())) {
            parsePicsCollection(pageNo, listConfigModel, models, filedNameObj);
        }
        if("文章列表".equals(type)) {
            parseArticleList(pageNo,listConfigModel, models, filedNameObj);
        }

        if("H5外链".equals(listConfigModel.getType())) {
            parserH5Link(pageNo,listConfigModel, models, filedNameObj);
        }
        if ("imagesNew".equals(listConfigModel.getType())) {
            parserBannerNew(pageNo,listConfigModel, models, filedNameObj);
        }
    }

    /**
     * One model holds all new-banner entries and is added only when they are non-empty. No
     * updateConfig runs, so the module's pNo stays as it came from the config.
     */
    private void parserBannerNew(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        NewBannerResult bannerResult = JSON.parseObject(filedNameObj.toString(), NewBannerResult.class);
        if (bannerResult != null && bannerResult.getDocs() != null) {
            List<NewBannerInfo> newBannerInfos = bannerResult.getDocs().getResults();
            if (newBannerInfos != null && newBannerInfos.size() > 0) {
                Model model = new Model();
                model.setType(TypeConsts.IMAGES_NEW_TYPE);
                model.setNewBannerInfos(newBannerInfos);
                // Built from a prefix digit and the current time, not from a doc id; it keeps
                // queryPvUvIds index-aligned with models.
                queryPvUvIds.add("11" + System.currentTimeMillis());
                models.add(model);
            }
        }
    }

    /**
     * The parent model is added whenever docs is present, even with no links, in which case it
     * gets no sub-models. Each link becomes a sub-model carrying the module's src. pNo is not
     * moved.
     */
    private void parserH5Link(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        H5LinkResult h5LinkResult = JSON.parseObject(filedNameObj.toString(), H5LinkResult.class);
        if(h5LinkResult != null && h5LinkResult.getDocs() != null) {
            List<H5LinkInfo> h5LinkInfos = h5LinkResult.getDocs().getResults();
            Model parentModel = new Model();
            parentModel.setModuleName(listConfigModel.getModuleName());
            parentModel.setType(TypeConsts.H5_LINK_TYPE);
            if(h5LinkInfos != null && h5LinkInfos.size() > 0) {
                List<Model> subModels = new ArrayList<>();
                for(int i = 0; i < h5LinkInfos.size(); i++) {
                    Model subModel = new Model();
                    subModel.setSrc(listConfigModel.getSrc());
                    subModel.setH5LinkInfo(h5LinkInfos.get(i));
                    subModels.add(subModel);
                }
                parentModel.setSubModels(subModels);
            }
            models.add(parentModel);
            queryPvUvIds.add("10" + System.currentTimeMillis());
        }
    }

    /**
     * One model per article, each paired with its doc id for view counts; updateConfig then moves
     * the module's page on from the paging fields of docs. An empty result list adds nothing and
     * leaves pNo unchanged.
     */
    private void parseArticleList(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        ArticleListResult articleListResult = JSON.parseObject(filedNameObj.toString(), ArticleListResult.class);
        if(articleListResult != null && articleListResult.getDocs() != null) {
            List<ArticlesListInfo> articlesListInfos = articleListResult.getDocs().getResults();
            if(articlesListInfos != null && articlesListInfos.size() > 0) {
                for(ArticlesListInfo info : articlesListInfos) {
                    Model model = new Model();
                  model.setChannelName(channelItem.getName());
                    model.setType(TypeConsts.ARTICLE_LIST_TYPE);
                    model.setArticlesListInfo(info);
                    models.add(model);
                    queryPvUvIds.add(info.getDocid());
                }
                updateConfig(pageNo,listConfigModel, articleListResult.getDocs());
            }
        }
    }

    /**
     * Same shape as parseArticleList: one model and one doc id per collection item, followed by
     * updateConfig.
     */
    private void parsePicsCollection(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        String src = listConfigModel.getSrc();
        PicsCollectionResult picsCollectionResult = JSON.parseObject(filedNameObj.toString(), PicsCollectionResult.class);
        if(picsCollectionResult != null && picsCollectionResult.getDocs() != null) {
            List<PicsCollectionInfo> infos = picsCollectionResult.getDocs().getResults();
            if(infos != null && infos.size() > 0) {
                for(PicsCollectionInfo info : infos) {
                    Model model = new Model();
                    model.setChannelName(channelItem.getName());
                    model.setType(TypeConsts.PICS_COLLECTION_TYPE);
                    model.setPicsCollectionInfo(info);
                    models.add(model);
                    queryPvUvIds.add(info.getDocid());
                }
                updateConfig(pageNo, listConfigModel, picsCollectionResult.getDocs());
            }
        }
    }

    /**
     * Collapses all media entries into one group model with one sub-model each. Only the group
     * gets a view-count id, and no updateConfig runs.
     */
    private void parseMediaNumber(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        String src = listConfigModel.getSrc();
        MediaNumResult mediaNumResult = JSON.parseObject(filedNameObj.toString(), MediaNumResult.class);
        if(mediaNumResult != null && mediaNumResult.getDocs() != null) {
            List<MediaNumInfo> mediaNumInfos = mediaNumResult.getDocs().getResults();
            if(mediaNumInfos != null && mediaNumInfos.size() > 0) {
                Model model = new Model();
                model.setChannelName(channelItem.getName());
                model.setType(TypeConsts.MEDIA_NUM_TYPE);
                List<Model> subModels = new ArrayList<>();
                for(int i = 0; i < mediaNumInfos.size(); i++) {
                    Model mediaModel = new Model();
                    mediaModel.setChannelName(channelItem.getName());
                    mediaModel.setSrc(src);
                    mediaModel.setMediaNumInfo(mediaNumInfos.get(i));
                    subModels.add(mediaModel);
                }
                model.setModuleName(listConfigModel.getModuleName());
                model.setSubModels(subModels);
                models.add(model);
                queryPvUvIds.add("9" + System.currentTimeMillis());
            }
        }
    }

    /**
     * src "3" or "4" parses the module as topic results, and any other src as live results. In
     * both cases one group model with a sub-model per entry is added, with a different id prefix
     * per branch, and pNo is not moved.
     */
    private void parseSmallPics(int pageNo, ListConfigModel listConfigModel,ArrayList<Model> models, JSONObject filedNameObj) {
        String src = listConfigModel.getSrc();
        if("3".equals(src) || "4".equals(src)) {
            SmallPicsTopicResult smallTopicResult = JSON.parseObject(filedNameObj.toString(), SmallPicsTopicResult.class);
            if (smallTopicResult != null && smallTopicResult.getDocs() != null) {
                List<TopicInfoModel> toplicInfoList = smallTopicResult.getDocs().getResults();
                if(toplicInfoList != null && toplicInfoList.size() > 0) {
                    Model model = new Model();
                    model.setChannelName(channelItem.getName());
                    model.setType(TypeConsts.SMALL_PICS_TYPE);
                    List<Model> subModels = new ArrayList<>();
                    for(int i = 0; i < toplicInfoList.size(); i++) {
                        Model subModel = new Model();
                        subModel.setChannelName(channelItem.getName());
                        subModel.setSrc(listConfigModel.getSrc());
                        subModel.setTopicInfoModel(toplicInfoList.get(i));
                        subModels.add(subModel);
                    }
                    model.setSubModels(subModels);
                    models.add(model);
                    queryPvUvIds.add("8" + System.currentTimeMillis());
                }
            }
        } else {
            SmallPicsLiveResult smallLiveResult = JSON.parseObject(filedNameObj.toString(), SmallPicsLiveResult.class);
            if (smallLiveResult != null && smallLiveResult.getDocs() != null) {
                List<LiveInfoModel> liveInfoList = smallLiveResult.getDocs().getResults();
                if(liveInfoList != null && liveInfoList.size() > 0) {
                    Model model = new Model();
                    model.setChannelName(channelItem.getName());
                    model.setType(TypeConsts.SMALL_PICS_TYPE);
                    List<Model> subModels = new ArrayList<>();
                    for(int i = 0; i < liveInfoList.size(); i++) {
                        Model subModel = new Model();
                        subModel.setChannelName(channelItem.getName());
                        subModel.setSrc(listConfigModel.getSrc());
                        subModel.setLiveInfoModel(liveInfoList.get(i));
                        subModels.add(subModel);
                    }
                    model.setSubModels(subModels);
                    models.add(model);
                    queryPvUvIds.add("7" + System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * 解析多图列表
     * @param models
     * @param filedNameObj
     */
    private void parserSomePics(int pageNo, ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        // Every item gets src "1", which setViewCount reads to route its count into the article
        // model.
        SomePicsResult somePicsResult = JSON.parseObject(filedNameObj.toString(), SomePicsResult.class);
        if(somePicsResult != null && somePicsResult.getDocs() != null) {
            List<ArticleInfo> infos = somePicsResult.getDocs().getResults();
            if(infos != null && infos.size() > 0) {
                for(int i = 0; i < infos.size(); i++) {
                    //multi pictures.set src = 1
                    Model model = new Model();
                    model.setChannelName(channelItem.getName());
                    model.setType(TypeConsts.SOME_PICS_TYPE);//多图形式
                    model.setSrc("1");
                    models.add(model);
                    model.setArticleModel(infos.get(i));
                    queryPvUvIds.add(infos.get(i).getDocid());
                }
                updateConfig(pageNo, listConfigModel, somePicsResult.getDocs());
            }
        }
    }

    /**
     * Works out the module's total pages from the paging fields of the returned docs and sets its
     * next pNo. Example: totalRecord 23 and pageNum 10 give 3 pages; currentPage 2 sets pNo 3 and
     * hasMore true, while currentPage 3 wraps pNo to 1. On a wrap, hasMore turns false only for
     * the last module in listConfigs. Each call overwrites hasMore, so after parsing it holds the
     * value from the last module, in config order, that called this.
     */
    private void updateConfig(int pageNo, ListConfigModel listConfigModel, BaseDoc doc) {
        int currentPage = doc.getCurrentPage();
        int totalCount = doc.getTotalRecord();
        int pageNum = doc.getPageNum();
        int totalPage = 1;
        // A pageNum of zero or less keeps totalPage at 1, and getTotalPage is never called with a
        // zero divisor.
        if(pageNum > 0) {
            totalPage = getTotalPage(totalCount, pageNum);
        }

        int position = listConfigs.indexOf(listConfigModel);
        if(currentPage >= totalPage) {
            if(position == listConfigs.size() - 1) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            currentPage = 1;
        } else {
            hasMore = true;
            currentPage += 1;
        }
        listConfigModel.setpNo(currentPage);
        // Writes the config back into the slot that parserListData recorded for it.
        listConfigs.set(listConfigModel.getPosition(), listConfigModel);
    }

    /**
     * Ceiling division of totalCount by pageNum; any count below pageNum, including 0, gives 1.
     * Example: 20 and 10 give 2, and 21 and 10 give 3. The caller only passes a positive pageNum.
     */
    private int getTotalPage(int totalCount, int pageNum) {
        if(totalCount >= pageNum) {
            int result = (totalCount % pageNum == 0 ) ? totalCount / pageNum : totalCount / pageNum + 1;
            return result;
        } else {
            return 1;
        }
    }

    /**
     * 解析小视频播放
     * @param models
     * @param filedNameObj
     */
    private void parserShortVideo(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        ShortVideoResult shortVideoResult = JSON.parseObject(filedNameObj.toString(), ShortVideoResult.class);
        if(shortVideoResult != null && shortVideoResult.getDocs() != null) {
            String src = listConfigModel.getSrc();
            List<ShortVideoInfoModel> infos = shortVideoResult.getDocs().getResults();
            if(infos != null && infos.size() > 0) {
                for(int i = 0; i < infos.size(); i++) {
                    Model model = new Model();
                model.setChannelName(channelItem.getName());
                    model.setSrc(src);
                    ShortVideoInfoModel infoModel = infos.get(i);
                    // The exact config type picks the short-video model type, and the same value
                    // is stamped on both the model and its info object.
                    if("小视频播放".equals(listConfigModel.getType())) {
                        model.setType(TypeConsts.SHORT_VIDEO_TYPE);//小视频形式
                        infoModel.setType(TypeConsts.SHORT_VIDEO_TYPE);
                    } else {//新版小视频
                        model.setType(TypeConsts.NEW_SHORT_VIDEO_TYPE);//小视频播放新
                        infoModel.setType(TypeConsts.NEW_SHORT_VIDEO_TYPE);
                    }

                    model.setShortVideoInfoModel(infoModel);
                    models.add(model);
                    queryPvUvIds.add(infos.get(i).getDocid());
                }
                updateConfig(pageNo, listConfigModel, shortVideoResult.getDocs());
            }
        }
    }

    /**
     * Copies the module's src onto each article info as well as onto each model, pairs one doc id
     * with each item, then calls updateConfig.
     */
    private void parserLeftTextRightPic(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        LeftTextRightPicResult leftTextRightPicResult = JSON.parseObject(filedNameObj.toString(), LeftTextRightPicResult.class);
        String src = listConfigModel.getSrc();
        if(leftTextRightPicResult != null && leftTextRightPicResult.getDocs() != null) {
            List<ArticleInfo> infos = leftTextRightPicResult.getDocs().getResults();
            if(infos != null && infos.size() > 0) {
                for(int i = 0; i < infos.size(); i++) {
                    Model model = new Model();
                model.setChannelName(channelItem.getName());
                    model.setSrc(src);
                    model.setType(TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE);//左文右图形式
                    ArticleInfo info = infos.get(i);
                    info.setSrc(src);
                    model.setArticleModel(info);
                    models.add(model);
                    queryPvUvIds.add(infos.get(i).getDocid());
                }
                updateConfig(pageNo, listConfigModel, leftTextRightPicResult.getDocs());
            }
        }
    }

    /**
     * 解析大图列表
     * @param models
     * @param filedNameObj
     */
    private void parserBigPic(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        // src "3" parses topic results and any other src live results. Each entry becomes its own
        // model, counted by its _id, and updateConfig runs for either branch.
        String src = listConfigModel.getSrc();
        if("3".equals(src)) {
            BigPicsTopicResult bigTopicResult = JSON.parseObject(filedNameObj.toString(), BigPicsTopicResult.class);
            if(bigTopicResult != null && bigTopicResult.getDocs() != null) {
                List<TopicInfoModel> toplicInfoList = bigTopicResult.getDocs().getResults();
                if(toplicInfoList != null && toplicInfoList.size() > 0) {
                    for(int i = 0; i < toplicInfoList.size(); i++) {
                        Model model = new Model();
                        model.setChannelName(channelItem.getName());
                        model.setType(TypeConsts.BIG_PIC_TYPE);
                        model.setTopicInfoModel(toplicInfoList.get(i));
                        model.setSrc(src);
                        models.add(model);
                        queryPvUvIds.add(toplicInfoList.get(i).get_id());
                    }
                    updateConfig(pageNo, listConfigModel, bigTopicResult.getDocs());
                }
            }
        } else {
            BigPicsLiveResult bigLiveResult = JSON.parseObject(filedNameObj.toString(), BigPicsLiveResult.class);
            if(bigLiveResult != null && bigLiveResult.getDocs() != null) {
                List<LiveInfoModel> liveInfoList = bigLiveResult.getDocs().getResults();
                if(liveInfoList != null && liveInfoList.size() > 0) {
                    for(int i = 0; i < liveInfoList.size(); i++) {
                        Model model = new Model();
                        model.setChannelName(channelItem.getName());
                        model.setType(TypeConsts.BIG_PIC_TYPE);
                        model.setLiveInfoModel(liveInfoList.get(i));
                        model.setSrc(src);
                        models.add(model);
                        queryPvUvIds.add(liveInfoList.get(i).get_id());
                    }
                    updateConfig(pageNo, listConfigModel, bigLiveResult.getDocs());
                }
            }
        }
    }


    /**
     * 解析横版多图
     * @param models
     * @param filedNameObj
     */
    private void parserHoriPics(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        // Builds a single model carrying the whole docs object. Unlike the other grouped modules
        // it calls updateConfig, so its pNo moves on. Nothing is added when the results are empty,
        // even though the model was created up front.
        String src = listConfigModel.getSrc();
        Model model = new Model();
        model.setSrc(src);//横版多图
        if("3".equals(src)) {
            HoriPicsTopicResult topicResult = JSON.parseObject(filedNameObj.toString(), HoriPicsTopicResult.class);
            if(topicResult != null && topicResult.getDocs() != null &&
                    topicResult.getDocs().getResults() != null && topicResult.getDocs().getResults().size() > 0) {
                model.setChannelName(channelItem.getName());
                model.setType(TypeConsts.HORI_PICS_TYPE);
                model.setTopicModel(topicResult.getDocs());
                models.add(model);
                updateConfig(pageNo, listConfigModel, topicResult.getDocs());
                queryPvUvIds.add("6" + System.currentTimeMillis());
            }
        } else {
            HoriPicsLiveResult liveResult = JSON.parseObject(filedNameObj.toString(), HoriPicsLiveResult.class);
            if(liveResult != null && liveResult.getDocs() != null &&
                    liveResult.getDocs().getResults() != null && liveResult.getDocs().getResults().size() > 0) {
                model.setChannelName(channelItem.getName());
                model.setType(TypeConsts.HORI_PICS_TYPE);
                model.setLiveModel(liveResult.getDocs());
                models.add(model);
                updateConfig(pageNo, listConfigModel, liveResult.getDocs());
                queryPvUvIds.add("5" + System.currentTimeMillis());
            }
        }

    }

    /**
     * 解析滚动公告条
     * @param models
     * @param filedNameObj
     */
    private void parserScrollNotice(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        // src "8" adds nothing. "1" parses article notices, added only with results. Any other src
        // parses hand-written text, added only when the text is non-empty. Each added notice gets
        // one id with its own prefix.
        String src = listConfigModel.getSrc();
        Model model = new Model();
        model.setSrc(src);
        if("8".equals(src)) {//其他地方点进详情的文本，不需要解析

        } else if("1".equals(src)){//文章
            ScrollNoticeArticleResult articleResult = JSON.parseObject(filedNameObj.toString(), ScrollNoticeArticleResult.class);
            if(articleResult != null && articleResult.getDocs() != null &&
                    articleResult.getDocs().getResults() != null && articleResult.getDocs().getResults().size() > 0) {
                model.setChannelName(channelItem.getName());
                model.setType(TypeConsts.SCROLL_NOTICE_TYPE);
                model.setScrollNoticeArticleModel(articleResult.getDocs());
                if(articleResult.getDocs() != null && articleResult.getDocs().getResults() != null &&
                        articleResult.getDocs().getResults().size() > 0) {
                    models.add(model);
                    queryPvUvIds.add("4" + System.currentTimeMillis());
                }
            }
        } else { //手工编辑文本
            ScrollNoticeTextResult textResult = JSON.parseObject(filedNameObj.toString(), ScrollNoticeTextResult.class);
            if(textResult != null && textResult.getDocs() != null) {
                model.setChannelName(channelItem.getName());
                model.setType(TypeConsts.SCROLL_NOTICE_TYPE);
                model.setScrollNoticeTextModel(textResult.getDocs());
                if(textResult.getDocs() != null && textResult.getDocs() != null &&
                        !TextUtils.isEmpty(textResult.getDocs().getText())) {
                    models.add(model);
                    queryPvUvIds.add("3" + System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * 解析自定义图片
     * @param models
     * @param filedNameObj
     */
    private void parserCustomPic(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        // Added whenever docs is present, with no check on what it holds; pNo is not moved.
        CustomPicResult customPicResult = JSON.parseObject(filedNameObj.toString(), CustomPicResult.class);
        if(customPicResult != null && customPicResult.getDocs() != null) {
            Model model = new Model();
            model.setChannelName(channelItem.getName());
            model.setSrc(listConfigModel.getSrc());
            model.setType(TypeConsts.CUSTOM_PIC_TYPE);
            model.setCustomPicModel(customPicResult.getDocs());
            model.setSrc(listConfigModel.getSrc());
            models.add(model);
            queryPvUvIds.add("2" + System.currentTimeMillis());
        }
    }

    /**
     * 解析轮播图
     * @param models
     * @param filedNameObj
     */
    private void parserBanner(int pageNo,ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject filedNameObj) {
        // Added only when the banner results are non-empty, as one model for the whole carousel
        // with one id.
        BannerResult bannerResult = JSON.parseObject(filedNameObj.toString(), BannerResult.class);
        if(bannerResult != null && bannerResult.getDocs() != null &&
                bannerResult.getDocs().getResults() != null && bannerResult.getDocs().getResults().size() > 0) {
            Model model = new Model();
            model.setChannelName(channelItem.getName());
            model.setSrc(listConfigModel.getSrc());
            model.setType(TypeConsts.BANNER_TYPE);
            model.setBanners(bannerResult.getDocs());
            models.add(model);
            queryPvUvIds.add("1" + System.currentTimeMillis());
        }
    }

    /**
     * Called with the data object of the count response. Looks up each gathered id in pvResults
     * and writes the count into the model at the same index, which lines up because every parser
     * adds models and ids in pairs. The src and type choose which nested info also gets the count,
     * and the model's own count is set in every matched case. Ids absent from pvResults leave
     * their models unchanged.
     */
    public void setViewCount(JSONObject viewCountObj) {
        if(queryPvUvIds != null && queryPvUvIds.size() > 0) {
            JSONObject pvJsonObj = viewCountObj.getJSONObject("pvResults");
            if(!pvJsonObj.isEmpty()) {
                for(int i = 0; i < queryPvUvIds.size(); i++) {
                    if(pvJsonObj.containsKey(queryPvUvIds.get(i))) {
                        int count = pvJsonObj.getInteger(queryPvUvIds.get(i));
                        Model model = models.get(i);
                        String src = model.getSrc();
                        if("1".equals(src)) {//文章
                            if(6 == model.getType() || 12 == model.getType()) {//小视频播放观看数
                                ShortVideoInfoModel info = model.getShortVideoInfoModel();
                                info.setViewCount(count);
                                model.setShortVideoInfoModel(info);
                            } else if(0 == model.getType() || 2 == model.getType()) {//轮播图和滚动公告不处理
                            } else {
                                ArticleInfo info = model.getArticleModel();
                                info.setViewCount(count);
                                model.setArticleModel(info);
                            }
                        } else if("2".equals(src)) {//直播
                            // For src "2" and "3" only type 4 gets the nested count; models of
                            // other types get just the model-level count set below.
                            if(4 == model.getType()) {
                                LiveInfoModel liveInfoModel = model.getLiveInfoModel();
                                if(liveInfoModel != null) {
                                    liveInfoModel.setViewCount(count);
                                    model.setLiveInfoModel(liveInfoModel);
                                }
                            }
                        } else if("3".equals(src)) {//专题
                            if(4  == model.getType()) {
                                TopicInfoModel topicInfoModel = model.getTopicInfoModel();
                                topicInfoModel.setViewCount(count);
                                model.setTopicInfoModel(topicInfoModel);
                            }
                        }
                        model.setViewCount(count);
                        models.set(i, model);
                    }
                }
            }
        }
    }
}
