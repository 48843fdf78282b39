/*
 * Fails fast with a NullPointerException carrying the given message when a value is null.
 */
package util;

public class Checks {
	
	public static void checkNotNull(Object o, String message) {
		if (o == null) {
			throw new NullPointerException(message);
		}
	}
}
