/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.player;

/** Chooses the playback backend that GSYVideoManager creates for each new video. */
public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    /** A new backend of the chosen class (SystemPlayerManager when none was chosen). */
    public static IPlayerManager getPlayManager() {
        Class<? extends IPlayerManager> c = sPlayManager;
        if (c != null) {
            try {
                return c.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create player manager " + c.getName(), e);
            }
        }
        return new SystemPlayerManager();
    }
}
