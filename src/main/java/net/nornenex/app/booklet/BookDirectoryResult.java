/*
 * Chapter entry filled by JsonUtils.parseJson2List from the same-named JSON string keys.
 */
package net.nornenex.app.booklet;

/** 手册目录中的一章：章节标题和页面文件名（"N.html"） */
public class BookDirectoryResult {
	private String title;
	private String pages;

	public String getTitle() {
		return title;
	}

	public String getPages() {
		return pages;
	}
}
