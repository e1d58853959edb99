/*
 * Declares a class with no fields or methods, so an instance carries only its type.
 */
package com.lanvovik.media.voip.bean;

public class EventLogoutChannel {
}
