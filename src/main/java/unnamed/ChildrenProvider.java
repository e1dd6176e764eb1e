package unnamed;

import java.util.List;

/**
 * An interface which can supply children for given individual path.
 */
public interface ChildrenProvider
{
    /**
     * Supply known children.
     */
    List<String> knownChildren(String path);
}
