package com.midalio.android.fate_it.locationlv;

/**
 * Implementations return -1 when the section has no rows.
 */
public interface Indexer {
	/**
	 * get the position of index in the listView
	 * 
	 * @param section
	 *            index
	 * @return position
	 */
	public int getStartPositionOfSection(String section);
}
