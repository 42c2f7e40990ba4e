/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player): a small working replacement written for
 * this app; not the library's code. Only the option category the app names is here; playback goes
 * through GSYVideoManager / android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    /** Category of the "format" (demuxer/network) options, used in VideoOptionModel. */
    public static final int OPT_CATEGORY_FORMAT = 1;

    private IjkMediaPlayer() {
    }
}
