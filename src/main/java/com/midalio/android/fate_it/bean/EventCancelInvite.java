/*
 * Declares an empty class, so an instance carries meaning only through its type.
 */
package com.midalio.android.fate_it.bean;

public class EventCancelInvite {

}
