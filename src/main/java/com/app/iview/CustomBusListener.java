package com.app.iview;

/**
 * A screen that takes CustomBus messages.
 */
public interface CustomBusListener {
    /**
     * object: the message as it was posted, of any type.
     */
    void customBus(Object object);
}
