/*
 * Holds six private String fields named as URLs, with no accessors or other methods.
 */
package com.midalio.android.fate_it.bean;

public class ASet {
    private String cashcow_logic_url;
    private String entrance_url;
    private String cashcow_url;
    private String cashcow_sound_url;
    private String base_url;
    private String cashcow_asset_url;
}
