/*
 * Maps a content type number to its parser: 1 builds a Card, 2 builds a GroupCard, and any other
 * type yields null.
 */
package com.lanvovik.media.message.content;

public class ContentFactory {

    public static MessageContent create(int type, String data) {
        MessageContent content = null;
        if (type == 1) {
            content = Card.parseCard(data);
        } else if (type == 2) {
            content = GroupCard.parseGroupCard(data);
        }
        return content;
    }
}
