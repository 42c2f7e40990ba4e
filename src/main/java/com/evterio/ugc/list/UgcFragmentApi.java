/*
 * Loads a page of notes from the server, then fills in each note's like count from a second batch
 * request before reporting the page. initData, which filters by page type, and queryMyUgc both
 * parse a NotesResult and pass its NoteList to handleSuccess. handleSuccess stores the page's ids
 * and models in the shared fields noteIds and showModels. When there are ids, queryLikeNum asks
 * for their counts and reports showModels through onSuccess whether that request succeeds or
 * fails. Error codes and empty pages are reported as a null or empty list; only transport errors
 * reach onFailed.
 */
package com.evterio.ugc.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.ugc.model.NoteList;
import com.evterio.ugc.model.NotesResult;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcFragmentApi {

    private static final String TAG = "UgcFragmentApi";
    private onServiceDataListener listener;
    private String pageType;
    /**
     * Page size, sent to the server under the "pageNum" key.
     */
    private int pageCount = 10;
    private List<String> noteIds;
    private List<UgcModel> showModels;

    public UgcFragmentApi(String pageType) {
        this.pageType = pageType;
    }

    public void initData(final int pageNo){
        String url = Api.queryContentList(pageType);
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageCount));
        params.put("currentPage", String.valueOf(pageNo));
        // The "culture" page type sends a fixed work mark constant instead of the page type string
        // itself.
        if("culture".equals(pageType)){
            params.put("workMark", WordKeyTypeManger.PAGE_SOUCENAME);
        }else{
            params.put("workMark", pageType);
        }
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " +data);
                NotesResult notesData = JSON.parseObject(data, NotesResult.class);
                // A null parse or a non-zero code counts as a success with a null list, not a
                // failure; onFailed is reserved for transport errors.
                if(notesData == null || notesData.getCode()!=0){
                    if(listener!=null){
                        listener.onSuccess(pageNo,null);
                    }
                    return;
                }
                handleSuccess(pageNo, notesData.getData());
            }

            @Override
            public void onResponseError(Throwable e) {
                if(listener!=null){
                    listener.onFailed(pageNo,e.getMessage());
                }
                Log.e(TAG,String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    /**
     * Expects a non-null noteList. Fresh lists are created on every call, so nothing from a
     * previous page carries over.
     */
    private void handleSuccess(int pageNo, NoteList noteList) {
        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();
        List<UgcModel> models = null;
        if(noteList.getResults()!=null){
            models = noteList.getResults();
        }

        if (models != null && models.size() > 0) {
            for (UgcModel model : models) {
                noteIds.add(model.getDocid());
            }
            // showModels now refers to the response's own list, so later like-count updates change
            // those model objects in place.
            showModels = models;
        }
        // For an empty page, page 1 reports the empty list. Later pages report the empty list only
        // if handleHasMore finds more pages, and otherwise report null, which marks the end of
        // paging.
        if (noteIds.size() == 0 && listener != null) {
            if (listener != null) {
                if (pageNo == 1) {
                    listener.onSuccess(pageNo, showModels);
                } else {
                    boolean hasMore = handleHasMore(noteList);
                    if (hasMore) {
                        listener.onSuccess(pageNo, showModels);
                    } else {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }
            return;
        }
        queryLikeNum(pageNo, noteList);
    }

    /**
     * Joins ids with commas and drops the trailing one, so ["a","b"] becomes "a,b," and then
     * "a,b". With no ids, a lone comma is appended so the trim always has a character to remove.
     */
    private String buildIds() {
        StringBuilder sb = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String id : noteIds) {
                sb.append(id);
                sb.append(",");
            }
        } else {
            sb.append(",");
        }
        String str = sb.toString().substring(0, sb.toString().length() - 1);
        return str;
    }

    private void queryLikeNum(final int pageNo, final NoteList noteList) {
        // Keeps this page's lists so the callbacks can put them back into the fields before use,
        // in case another load replaced them while this request was in flight.
        final List<String> ids = noteIds;
        final List<UgcModel> models = showModels;
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds",buildIds());
        params.put("token","TOKEN");
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                noteIds = ids;
                showModels = models;
                JSONObject object = JSON.parseObject(data);
                if (object != null) {
                    int code = object.getInteger("code");
                    if (code == 0) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        setLikeCount(pageNo, jsonObject, noteList);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }
                // The page is reported whether or not any counts were applied.
                onSuccess(pageNo);
            }

            @Override
            public void onResponseError(Throwable e) {
                noteIds = ids;
                showModels = models;
                Log.e("TAG", "querySupportNumBatch error:" + e.getMessage());
                onSuccess(pageNo);
            }
        });
    }

    /**
     * Relies on noteIds and showModels sharing index order, since both were built from the same
     * loop. The data object maps a docid to its count, and ids absent from it keep their current
     * likeNum. For example, ids ["a","b"] with data {"b":5} update only showModels[1] to 5.
     */
    public void setLikeCount(int pageNo,JSONObject jsonObject,NoteList noteList) {
        if (noteIds == null || noteIds.size() <= 0 || jsonObject == null) {
            return;
        }
        for (int i = 0; i < noteIds.size(); i++) {
            Integer count = jsonObject.getInteger(noteIds.get(i));
            if (count == null) {
                continue;
            }
            UgcModel udModel = showModels.get(i);
            udModel.setLikeNum(count);
            showModels.set(i,udModel);
        }
    }

    private void onSuccess(int pageNo) {
        if (listener != null) {
            listener.onSuccess(pageNo, showModels);
        }
    }

    /**
     * For example, currentPage 2 with 25 records at 10 per page gives 3 pages, and 2 < 3 means
     * there are more. If pageNum is 0 or less, the page count stays 1, so only a currentPage below
     * 1 reports more.
     */
    private boolean handleHasMore(NoteList noteList) {
        if (noteList == null) {
            return false;
        }
        // pageNum 每页显示数量
        int currentPage = noteList.getCurrentPage();
        int totalRecords = noteList.getTotalRecord();
        int pageNum = noteList.getPageNum();
        //总页数
        int pageCount = 1;
        //总页数
        if (pageNum > 0) {
            pageCount = getTotalPage(totalRecords, pageNum);
        }
        // 大于等于
        if (currentPage >= pageCount) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rounds the division up: 25 records at 10 per page gives 2 full pages plus a remainder, so 3
     * pages, while 20 gives exactly 2. Fewer records than one page, including zero, gives 1.
     */
    private int getTotalPage(int totalRecords, int pageNum) {
        int totalPage;
        if(totalRecords < pageNum){
            return 1;
        }
        if (totalRecords % pageNum == 0) {
            totalPage = totalRecords / pageNum;
        } else {
            totalPage = (totalRecords / pageNum) + 1;
        }
        return totalPage;
    }

    /**
     * Follows the same flow as initData, but calls the per-user endpoint with a fixed workMarks
     * value.
     */
    public void queryMyUgc(final int pageNo) {
        String url = Api.queryByUserIdUGC();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageCount));
        params.put("currentPage", String.valueOf(pageNo));
        params.put("workMarks", "\u62a5\u6599");
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " +data);
                NotesResult notesData = JSON.parseObject(data, NotesResult.class);
                if(notesData == null || notesData.getCode()!=0){
                    if(listener!=null){
                        listener.onSuccess(pageNo, null);
                    }
                    return;
                }
                handleSuccess(pageNo, notesData.getData());
            }

            @Override
            public void onResponseError(Throwable e) {
                if(listener!=null){
                    listener.onFailed(pageNo,e.getMessage());
                }
                Log.e(TAG,String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }


    public void setListener(onServiceDataListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess may receive null for an error code or the last page, or an empty list. onFailed
     * carries the exception's message, which may be null.
     */
    public interface onServiceDataListener{
        void onSuccess(int pageNo,List<UgcModel> models);
        void onFailed(int pageNo,String msg);
    }
}
