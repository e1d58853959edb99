package com.app.model.protocol.bean;

/**
 * A message to the screens that listen for it (CustomBusListener); what says which.
 */
public class CustomBus {
    /**
     * Public with no setter: senders assign what directly.
     */
    public int what;

    public int getWhat() {
        return what;
    }
}
