/*
 * Stand-in for GSYVideoPlayer's Exo2 backend (tv.danmaku.ijk.media.exo2): a small working
 * replacement written for this app; not the library's code. There is no ExoPlayer here: choosing
 * this backend (PlayerFactory.setPlayManager) plays through android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

public class Exo2PlayerManager extends SystemPlayerManager {
}
