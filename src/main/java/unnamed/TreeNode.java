/*
 * Parses tree text into linked decision nodes by recursive descent. Each call returns the built
 * node, its name and the index of the last line it consumed, so the caller can find where the next
 * subtree starts. A child's name is the filter outcome that leads to it, and that is how an inner
 * node finds its filter in the name map.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class TreeNode {
    Filter junction;
    TreeNode onMatch;
    TreeNode onMiss;
    double probability;
    private static boolean assertionsDisabled = !TreeScorer.class.desiredAssertionStatus();

    private TreeNode(double probability, Filter filter, TreeNode missing, TreeNode match) {
        this.probability = probability;
        this.junction = filter;
        this.onMatch = match;
        this.onMiss = missing;
    }

    // Parses a node line "{name: p=..., w=..., e=..." ; a leaf line ends with "}",
    // an inner node is followed by its match subtree, its miss subtree and a closing "}" line.
    static ParseResult parseTree(List lines, int lineIndex, Map nameFilterMap) {

        String nodeName;
        String line = ((String)lines.get(lineIndex)).trim();
        if (!assertionsDisabled && !line.startsWith("{")) throw new AssertionError();

        // The name lies between the opening brace and the first colon; if there is no colon,
        // indexOf gives -1 and substring throws.
        int nameSep = line.indexOf(":");
        nodeName = line.substring(1, nameSep).trim();

        line = line.substring(nameSep + 1);
        int pIndex = line.indexOf("p=");
        double probability = Double.parseDouble(line.substring(pIndex+2, line.indexOf(",",pIndex+1)).trim());

        int wIndex = line.indexOf("w=");
        double weight =  Double.parseDouble(line.substring(wIndex+2, line.indexOf(",",wIndex+1)).trim());

        int eIndex = line.indexOf("e=");
        String entropy;
        // A trailing brace marks a leaf: e is read up to that brace, must be 0.0 when assertions
        // are on, and the line index returned is the leaf's own line.
        if (line.endsWith("}")) {
            entropy = line.substring(eIndex + 2, line.length() - 1).trim();
            double entropyVal = Double.parseDouble(entropy);
            if (!assertionsDisabled && entropyVal != 0.0) throw new AssertionError();

            TreeNode leaf = new TreeNode(probability, null, null, null);
            return new ParseResult(leaf,nodeName,lineIndex);

        } else {
            entropy = line.substring(eIndex + 2).trim();
            double entropyVal = Double.parseDouble(entropy);

            ParseResult matchPart = parseTree(lines, lineIndex + 1, nameFilterMap);
            // The miss subtree starts on the line right after the last line of the match subtree.
            ParseResult missPart = parseTree(lines, ((Integer)matchPart.index) + 1, nameFilterMap);
            String missName = (String) missPart.name;
            String matchName = (String) matchPart.name;
            if (!assertionsDisabled && nameFilterMap.get(missName) != nameFilterMap.get(matchName)) throw new AssertionError();
            // The node's filter is the one registered under the match child's name; with
            // assertions on, the code checks that the miss child maps to the same filter and that
            // the names fit each outcome.
            Filter filter = (Filter) nameFilterMap.get(matchName);
            if (!assertionsDisabled && !filter.nameFor(true).equals(matchName)) throw new AssertionError();
            if (!assertionsDisabled && !filter.nameFor(false).equals(missName)) throw new AssertionError();
            TreeNode node = new TreeNode(probability,filter, (TreeNode)missPart.node ,(TreeNode) matchPart.node);

            int nextLine = (Integer)missPart.index + 1;
            if (!assertionsDisabled && !((String)lines.get(nextLine)).trim().equals("}")) throw new AssertionError();
            return new ParseResult(node, nodeName, nextLine);
        }
    }
    
}
