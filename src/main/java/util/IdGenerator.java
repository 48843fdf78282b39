/*
 * Produces a random version 4 UUID as a 36-character string.
 */
package util;

import java.util.UUID;

public class IdGenerator {
	
	/**
	 * 生成新的唯一标识
	 */
	public static String next() {
		return UUID.randomUUID().toString();
	}
}
