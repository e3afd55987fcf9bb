/*
 * Builds a random permutation of 0..size-1 by removing a randomly chosen remaining index from a
 * stack and filling the result from the back.
 */
package obvelix.chinese.logic;

import java.util.Random;
import java.util.Stack;

public class RandomHelper {
	private Random _generator = new Random();

	public int[] getRandomUniqueIntList(int size) {
		return getRandomUniqueIntList(size, _generator);
	}

	public int[] getRandomUniqueIntList(int size, Random generator) {
		Stack<Integer> indexListPre = new Stack<Integer>();
		int[] indexListPost = new int[size];

		for (int i = 0; i < size; i++) {
			indexListPre.add(i);
		}

		for (int i = size - 1; i >= 0; i--) {
			// nextInt(i + 1) covers exactly the i + 1 values still in the stack; a size of 0
			// returns an empty array.
			int toGet = generator.nextInt(i + 1);
			int ix = indexListPre.remove(toGet);
			indexListPost[i] = ix;
		}

		return indexListPost;
	}
}
