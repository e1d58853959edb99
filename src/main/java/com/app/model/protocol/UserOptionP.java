package com.app.model.protocol;

import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.VideoExample;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import cn.qqtheme.framework.entity.Province;

/**
 * Options of the profile and of its parts, as the server gives them for a type: the editor's
 * rows (items) and the choices of each field, the nickname's limits, tags, jobs and home towns;
 * the prompts of a voice intro; the lengths a recording or a video may have; the prices of video
 * dating; example cover videos.
 */
public class UserOptionP extends BaseProtocol {

    /** A main job and the jobs under it. */
    public static class Occupation implements Serializable {
        private String name;
        private List<String> jobs;

        public String getName() {
            return name;
        }

        public List<String> getJobs() {
            return jobs;
        }
    }

    /** A price of video dating, in diamonds a minute. */
    public static class Price implements Serializable {
        /**
         * price is the number to use; price_text is the server's wording of it, shown as is.
         */
        private int price;
        private String price_text;

        public int getPrice() {
            return price;
        }

        public String getPrice_text() {
            return price_text;
        }
    }

    private List<EditInfoB> items;
    /**
     * Field key to its choices; may be null, hence the guard in getOptions.
     */
    private Map<String, List<String>> options;
    private String nickname;
    /**
     * Like every int here, 0 when the response leaves it out, so a 0 limit can't be told from a
     * missing one.
     */
    private int nickname_max_limit;
    private String nickname_limit_text;
    private String tag_title;
    private int max_tag_count;
    private List<Occupation> occupations;
    /**
     * Province comes from the cn.qqtheme picker library rather than this app's beans.
     */
    private List<Province> hometown;
    private List<String> audio_tags;
    /**
     * Both in seconds; min_duration should not exceed max_duration, which nothing here enforces.
     */
    private int min_duration;
    private int max_duration;
    private List<Price> prices;
    private List<VideoExample> examples;

    public List<EditInfoB> getItems() {
        return items;
    }

    /** The choices of a field, by its key; null when it has none. */
    public List<String> getOptions(String key) {
        // Null both when no map came and when the key is missing from it; callers cannot tell
        // these apart.
        return options == null ? null : options.get(key);
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The only setter here; every other option stays as received.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNickname_max_limit() {
        return nickname_max_limit;
    }

    public String getNickname_limit_text() {
        return nickname_limit_text;
    }

    public String getTag_title() {
        return tag_title;
    }

    public int getMax_tag_count() {
        return max_tag_count;
    }

    public List<Occupation> getOccupations() {
        return occupations;
    }

    public List<Province> getHometown() {
        return hometown;
    }

    public List<String> getAudio_tags() {
        return audio_tags;
    }

    /** Seconds a recording (or a video) must last at least, and may last at most. */
    public int getMin_duration() {
        return min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public List<Price> getPrices() {
        return prices;
    }

    /** Example cover videos. */
    public List<VideoExample> getExamples() {
        return examples;
    }
}
