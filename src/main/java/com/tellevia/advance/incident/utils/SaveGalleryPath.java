/*
 * Keeps one path string exactly as passed to the constructor, readable through getSave_path.
 */
package com.tellevia.advance.incident.utils;

/**
 * Storing Gallery Path
 */
public class SaveGalleryPath {

	public String save_path;

	public SaveGalleryPath(String s_path) {
		this.save_path = s_path;
	}

	public String getSave_path() {
		return save_path;
	}
}
