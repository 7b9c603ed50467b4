/*
 * Scores how likely an ion node is a fragment site. A node with a null ion gets the fixed
 * probability from the model's first line, and any other node is scored by a TreeScorer built from
 * the remaining lines. TreeScorer.build gets the features in the order buildFeatures adds them, so
 * adding, removing or reordering features changes the list the tree is built against.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentSiteModel {
	private TreeScorer tree;

	private double noAnchorProbability;

	private FragmentSiteModel(TreeScorer tree, double noAnchorProbability) {
		this.tree = tree;
		this.noAnchorProbability = noAnchorProbability;
	}

	public final double getSiteProbability(IonNode ion) {
		double p;
		// A null ion is the no-anchor case, which is scored without the tree.
		if (ion.ion == null) {
			p = noAnchorProbability;
		} else
			p = tree.score(ion);

		// Every result drops by 0.1, e.g. 0.65 becomes 0.55; a small value goes negative. DenovoSearch
		// sums these along a path, so a weak site costs the path: else GG would outscore N.
		p -= 0.1;

		return p;
	}

	public static FragmentSiteModel fromLines(List lines) {
		String line = (String) lines.get(0);
		assert line.startsWith("pWhenNoAnchor=");
		// The prefix "pWhenNoAnchor=" is 14 characters long, so the text after it is read as the
		// number; when assertions are off, a different first line is not checked and goes straight
		// to parsing.
		double p = Double.parseDouble(line.substring(14).trim());
		TreeScorer tree = TreeScorer.build(lines.subList(1, lines.size()),
				buildFeatures());
		return new FragmentSiteModel(tree, p);
	}

	/**
	 * The list has 31 fixed features plus 70 for each IonType: 6 for anchor and charge, 15 and 10
	 * for the two mass ladders, 16 base heights, 1 presence flag and 53 in the loop over ordered
	 * types. With 4 types that gives 31 + 280 = 311.
	 */
	private static List buildFeatures() {
		final List features = new ArrayList();

		features.add(IonNode.hasAnchor());

		for (int i = 1; i < 4; i++)
			features.add(IonNode.chargeCondition(i));

		for (int i = 2; i < 4; i++) {
			features.add(IonNode.chargeAtLeast(i));
		}
		// Takes the five masses 1000, 1500, 2000, 2500 and 3000, and the upper bound is included.
		for (int i = 1000; i <= 3000; i += 500) {
			features.add(IonNode.pepMassAtLeast(i));
			features.add(IonNode.prefixMassAtMost(i));
			features.add(IonNode.suffixMassAtMost(i));

		}
		for (int i = 50; i <= 250; i += 50) {
			features.add(IonNode.prefixMassAtMost(i));
			features.add(IonNode.suffixMassAtMost(i));
		}

		IonType[] ionTypes = IonType.values();
		for (int i = 0, count = ionTypes.length; i < count; i++) {
			IonType type = ionTypes[i];

			for (int h = 0; h < 16; h++)
				features.add(IonNode.baseAtLeast(type, h));
		}

		IonType[] ionTypes2 = IonType.values();
		for (int i = 0, count2 = ionTypes2.length; i < count2; i++) {
			IonType type = ionTypes2[i];
			features.add(IonNode.ionPresent(type));
		}

		// The assert only compares counts. The loop follows IonType.ordered, which may list the
		// types in a different order than values().
		final List ions = IonType.ordered;
		assert ions.size() == IonType.values().length;

		for (Iterator it = ions.iterator(); it.hasNext();) {
			IonType ion = (IonType) it.next();

			features.add(IonNode.ionPresence(ion));
			features.add(IonNode.monoIon(ion));

			for (int p = 0; p < 3; p++)
				features.add(IonNode.chargeIs(ion, p));

			for (int h = 0; h < 16; h++)
				features.add(IonNode.prefixHeightAtLeast(ion, h));

			for (int rank = 0; rank < 8; rank++) {
				features.add(IonNode.rankAtMost(ion, rank));
				features.add(IonNode.localRankAtMost(ion, rank));
				features.add(IonNode.halfRankAtMost(ion, rank));
				features.add(IonNode.localHalfRankAtMost(ion, rank));
			}
		}
		return features;
	}
}
