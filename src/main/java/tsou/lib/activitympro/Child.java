/*
 * Holds one node of the label tree: a numeric id, its text and nested children, all left at zero
 * or null unless the parser fills them.
 */
package tsou.lib.activitympro;

import java.util.List;

/**
 * A label: a group whose children are its choices, or one choice.
 */
public class Child {
    private long id;
    private String text;
    private List<Child> children;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<Child> getChildren() {
        return children;
    }
}
