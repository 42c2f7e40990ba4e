/*
 * Holds one process-wide record of a mute-status change so that comment rows drawn later reflect
 * it. The code that changes a user's status sets the user id, the new status and the change flag.
 * checkForbiden then copies that status onto any CommentInfo whose user id matches. reset returns
 * the record to no change with status "1".
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.text.TextUtils;

import com.evterio.usercenter.bean.CommentInfo;

public class CommentForbidenUtils {

    private boolean isChange;   //是否变更了禁言状态
    private String userId;  // 变更禁言状态的用户id
    private String forbidenStatus;  //禁言状态, “1”正常，“0”禁言

    /**
     * The constructor is private so the only instance comes from the holder; it starts with no
     * change and status "1".
     */
    private CommentForbidenUtils(){
        isChange=false;
        forbidenStatus = "1";
    }

    /**
     * 校验是否有禁言状态变更
     * @param commentInfo
     */
    public void checkForbiden(CommentInfo commentInfo) {
        // Reads the shared instance rather than this; because the constructor is private and
        // called only by the holder, both refer to the same object.
        CommentForbidenUtils utils  = CommentForbidenUtils.getInstance();
        //判断是否修改了禁言状态
        if(utils.isChange()){
            String id = utils.getUserId();
            // Only a non-empty id equal to the comment's user id triggers the update. The status
            // is written onto the commenter bean, and the write is skipped when that bean is null.
            if(!TextUtils.isEmpty(id)&&id.equals(commentInfo.getUserId())){
                //更新禁言状态
                CommentInfo.PingLunRenBean pingLunRen = commentInfo.getPingLunRen();
                if(pingLunRen!=null){
                    pingLunRen.setPingLunRen_status(utils.getForbidenStatus());
                }
            }
        }
    }

    /**
     * The holder class creates the single instance when it is first initialized, which getInstance
     * triggers.
     */
    public static class CommentForbidenUtilsHolder {
        public static final CommentForbidenUtils ourInstance = new CommentForbidenUtils();
    }

    public static CommentForbidenUtils getInstance() {
        return CommentForbidenUtilsHolder.ourInstance;
    }

    /**
     * Clears the change so that later rows are no longer rewritten with an old status.
     */
    public void reset() {
        isChange = false;
        userId = null;
        forbidenStatus = "1";
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getForbidenStatus() {
        return forbidenStatus;
    }

    public void setForbidenStatus(String forbidenStatus) {
        this.forbidenStatus = forbidenStatus;
    }
}
