package com.welvono.fsci.view.contactlist;

/**
 * Gives the list position matching a given letter.
 */
public interface AdapterGetPositionFromLetter {
    /**
     * Returns the list position for a letter; lastPosition is passed in to be used when no entry
     * matches.
     */
    int getPositionForLetter(String letter, int lastPosition);
}
