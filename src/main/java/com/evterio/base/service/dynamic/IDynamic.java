package com.evterio.base.service.dynamic;

public interface IDynamic {

    /**
     * 删除内容
     * @param sid 内容Id
     * @param callback 回调
     */
    void trashContent(String sid, IDynamic.DynamicCallback callback);

    interface DynamicCallback {
        void onTrash(boolean suc);
    }
}
