// Stand-in: the real decoder of the picture folder's address is hidden and is not rebuilt here.
package com.example.hindistory.database;

/**
 * Decodes nothing: every call throws, so the callers' convertURL returns null.
 */
public class AESHelper {

	/**
	 * It is declared to throw Exception, so every caller must catch it.
	 */
	public static String decrypt(String key, String value) throws Exception {
		throw new Exception("AESHelper is a stand-in and decodes nothing");
	}
}
