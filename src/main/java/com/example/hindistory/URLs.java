package com.example.hindistory;

/**
 * Addresses of the story server. The base address is the "story.server" system property, by
 * default a server on this machine.
 */
public class URLs {
	public static final String base = System.getProperty("story.server",
			"http://localhost:8089/");
	/** Stories of one category: body {"catagory"}. */
	public static final String mainactivity1 = base + "mainactivity1";
	/** Stories of the app, paged when startindex and maxrecord are sent. */
	public static final String mainactivity2 = base + "mainactivity2";
	/** The picture folder's address, encrypted for AESHelper; this copy ships none. */
	public static final String image_folder_path = "";
}
