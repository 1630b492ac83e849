/*
 * Declares one source of LyricEntry items, handed back as an ArrayList.
 */
package com.pelmezo.ktv;

import java.util.ArrayList;

public interface EntryProvider {

    ArrayList<LyricEntry> getEntries();

}
