/*
 * Top of the label tree; getData returns the groups, or null if never filled.
 */
package tsou.lib.activitympro;

import java.util.List;

/**
 * The label list as the server sends it: {"data":[...]}, each entry a group.
 */
public class LableClassify {
    private List<Child> data;

    public List<Child> getData() {
        return data;
    }
}
