/*
 * Single callback that reports an int count of selected tags to its implementer.
 */
package com.caldelia.tagitams.interfaces;

public interface MissingCount {

    void selectedTagsCount(int count);

}
