/*
 * Offers one static method whose empty body does nothing when called.
 */
package com.brarenia.position.coordinates;

public abstract class NoOpHelper {
	public static void noOp() {
	}
}
