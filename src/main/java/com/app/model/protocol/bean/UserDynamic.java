package com.app.model.protocol.bean;

/**
 * A user's post as a chat shows it (the partner's newest).
 */
public class UserDynamic extends Dynamic {
}
