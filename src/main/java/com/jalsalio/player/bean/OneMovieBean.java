/*
 * Plain holder for one video as the list screens show it: display strings for title, time, total
 * length and size, the url handed to the player, and a numeric time used for ordering. Each field
 * stays null or zero until its setter runs.
 */
package com.jalsalio.player.bean;

/**
 * 一个视频：标题、地址、时间、时长和大小
 */
public class OneMovieBean {

	private String title;
	private String url;
	private String time;
	/**
	 * Numeric time kept beside the display string; the local list tests expect rows ordered by it,
	 * largest first.
	 */
	private long unixTime;
	private String totaltime;
	private String size;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getUnixTime() {
		return unixTime;
	}

	public void setUnixTime(long unixTime) {
		this.unixTime = unixTime;
	}

	public String getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
