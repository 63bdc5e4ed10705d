/*
 * Callback contract that hands an ArrayList of strings to its implementer.
 */
package com.caldelia.tagitams.interfaces;

import java.util.ArrayList;

public interface AddToSearch {
    void passArrayListData(ArrayList<String> arrayListToPass);
}
