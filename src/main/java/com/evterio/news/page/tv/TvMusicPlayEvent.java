/*
 * Audio item that WatchTvFragment receives; it plays at once only when startPlay and hasShow are
 * both true.
 */
package com.evterio.news.page.tv;

public class TvMusicPlayEvent {

    public String id;
    public String url;
    public String title;
    public String image;
    public boolean startPlay = false;
    public boolean hasShow = false;
}
