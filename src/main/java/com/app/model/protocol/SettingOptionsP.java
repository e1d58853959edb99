package com.app.model.protocol;

import java.util.List;

/**
 * The options of one settings screen with the user's values: each option is a switch ("1" on,
 * "0" off) when it has no choices, else one of its choices.
 */
public class SettingOptionsP extends BaseProtocol {
    /**
     * No default: null when the response has no options.
     */
    private List<Option> options;

    public List<Option> getOptions() {
        return options;
    }

    public static class Option {
        private String key;
        private String title;
        private String value;
        private List<Choice> choices;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        /**
         * For an option with choices, the value should be one Choice's value, not its title.
         */
        public void setValue(String value) {
            this.value = value;
        }

        public List<Choice> getChoices() {
            return choices;
        }

        /**
         * Null and an empty list both count as no choices, so either makes the option a switch
         * holding "1" or "0".
         */
        public boolean isSwitch() {
            return choices == null || choices.isEmpty();
        }
    }

    public static class Choice {
        private String value;
        private String title;

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }
}
