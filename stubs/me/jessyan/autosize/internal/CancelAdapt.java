/* Stand-in for AndroidAutoSize's CancelAdapt (no AutoSize here): a marker interface for screens that opt out of density scaling. */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
