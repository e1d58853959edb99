package com.app.model.protocol;

import java.util.List;

/**
 * A ranking: each user's name and what they gave, the most first.
 */
public class RankingP extends BaseProtocol {
    /**
     * Kept in the server's order, the most first; null if absent.
     */
    private List<Rank> ranking;

    public List<Rank> getRanking() {
        return ranking;
    }

    public static class Rank {
        private String nickname;
        /**
         * Text ready to show, not a number to sort by.
         */
        private String value_text;

        public String getNickname() {
            return nickname;
        }

        public String getValue_text() {
            return value_text;
        }
    }
}
