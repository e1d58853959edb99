/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.midalio.android.fate_it.bean;

public class AuditState {
}
