/*
 * Scores an object by walking the parsed decision tree from the root, taking the match or miss
 * branch at each filter until it reaches a leaf, then returning that leaf's probability.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeScorer {

    private TreeNode root;
    private static boolean assertionsDisabled = !TreeScorer.class.desiredAssertionStatus();

    private TreeScorer(TreeNode root) {
        this.root = root;
    }

    public final double score(Object obj) {
        TreeNode node = this.root;
        // Only leaves have a null miss child, so the loop stops exactly at a leaf.
        while (node.onMiss != null) {
            node= node.junction.matches(obj) ? node.onMatch : node.onMiss;
        }
        return node.probability;
    }

    public static TreeScorer build(List lines, List filters) {
        Map nameFilterMap = new HashMap();
        // Registering both outcome names lets parseTree find a filter from either child's name; a
        // later filter with the same name replaces an earlier one.
        for (Filter filter : (List<Filter>)filters) {
            nameFilterMap.put(filter.nameFor(true), filter);
            nameFilterMap.put(filter.nameFor(false), filter);
        }

        ParseResult result = TreeNode.parseTree(lines, 0, nameFilterMap);
        if (!assertionsDisabled && !((String)result.name).equals("root")) throw new AssertionError();
        if (!assertionsDisabled && (Integer)result.index != lines.size() - 1) throw new AssertionError();
        return new TreeScorer((TreeNode) result.node);
    }



}
