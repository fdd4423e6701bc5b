package com.example.hindistory;

/**
 * One story as the lists hold it: server id, title, picture file name and story HTML.
 */
public class Help_title {
	/**
	 * Every field stays null until set; Favriot fills them from the columns ser_id, name, image
	 * and story.
	 */
	private String id;
	private String name;
	private String imagepath;
	private String story;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}
}
