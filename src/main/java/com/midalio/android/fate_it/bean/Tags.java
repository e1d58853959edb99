/*
 * Gson fills the two groups from the JSON keys "1" and "2" into lists of _$1Bean and _$2Bean; both
 * element types inherit all their fields from TagBean, so code can treat the items of either group
 * as TagBean.
 */
package com.midalio.android.fate_it.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The tags one can choose (tag/lists), in two groups keyed "1" and "2".
 */
public class Tags implements Serializable {
    /**
     * An absent key leaves its list null rather than empty, so callers check for null before
     * iterating.
     */
    @SerializedName("1")
    private List<_$1Bean> _$1;
    @SerializedName("2")
    private List<_$2Bean> _$2;

    public List<_$1Bean> get_$1() {
        return _$1;
    }

    public void set_$1(List<_$1Bean> list) {
        this._$1 = list;
    }

    public List<_$2Bean> get_$2() {
        return _$2;
    }

    public void set_$2(List<_$2Bean> list) {
        this._$2 = list;
    }

    /** A tag: id, name and type. */
    public static class TagBean implements Serializable {
        private String id;
        private String tagName;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Adds no members; the two subclasses only give each group its own element type.
     */
    public static class _$1Bean extends TagBean {
    }

    public static class _$2Bean extends TagBean {
    }
}
