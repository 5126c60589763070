/*
 * Holds one home-page ad as filled from JSON by JsonUtils.parseJson2List; every field is a String.
 */
package net.nornenex.app.booklet;

/** 首页广告：图片地址、外部链接，以及链接为空时显示的HTML内容 */
public class AdsResult {
	private String images;
	private String otherLink;
	private String content;

	public String getImages() {
		return images;
	}

	public String getOtherLink() {
		return otherLink;
	}

	public String getContent() {
		return content;
	}
}
