/*
 * Models a grouped list of users. The top level holds a long t and a list of ListsBean groups.
 * Each group has an id, a tagName, a number, a selection flag and its own list of ListBean user
 * entries. Data is only stored and read back through plain getters and setters, with nothing
 * computed or validated. Both nested classes are static, so they can be created without an outer
 * instance.
 */
package com.midalio.android.fate_it.bean;

import java.util.List;

public class VideoChatBean {

    /**
     * Only stored and returned; this class does not fix its unit.
     */
    private long t;
    private List<ListsBean> lists;

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {

        private String id;
        private String tagName;
        /**
         * Stored independently of list, so nothing keeps it equal to list.size().
         */
        private int number;
        /**
         * False for every new group until setSelect changes it; because the accessor pair is
         * isSelect and setSelect, bean tools see the property as select.
         */
        private boolean isSelect;
        private List<ListBean> list;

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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * An int here, while the group id above is a String.
             */
            private int uid;
            private String nickname;
            private String age;
            private String height;
            private String city;
            private String url;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
