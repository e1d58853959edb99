/*
 * Describes one level with its art and link. Only the level number and the main icon can be
 * changed after it is built, through setLevel and setLevel_icon_url.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A level (fortune, charm, family): its number, icons, nameplate and where a tap on it goes.
 */
public class Level implements Serializable {
    /**
     * Public, so code may read or write it directly as well as through the accessors.
     */
    public int level;
    public String nameplate_url;
    private String level_icon_url;
    private String left_icon_url;
    private String right_icon_url;
    private String describe;
    private String click_url;
    /** Progress to the next level: molecule of fraction. */
    private int molecule;
    /**
     * The denominator of the progress. Molecule 30 and fraction 120 put the bar a quarter of the
     * way, worked out in floating point, since int 30 / 120 is 0.
     */
    private int fraction;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }

    public String getLeft_icon_url() {
        return left_icon_url;
    }

    public String getRight_icon_url() {
        return right_icon_url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public int getMolecule() {
        return molecule;
    }

    public int getFraction() {
        return fraction;
    }
}
