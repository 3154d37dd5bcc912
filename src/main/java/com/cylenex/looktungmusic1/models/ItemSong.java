package com.cylenex.looktungmusic1.models;

/**
 * A song of the home list: url names an asset as "asset:///musix/songN.ogg", thumb a drawable.
 */
public class ItemSong {

    private String name;
    private String url;
    private int thumb;
    private String duration;

    /**
     * duration is display text, shown as is in the now-playing bar, for example "03:47".
     */
    public ItemSong(String name, String url, int thumb, String duration) {
        this.name = name;
        this.url = url;
        this.thumb = thumb;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getThumb() {
        return thumb;
    }

    public String getDuration() {
        return duration;
    }
}
