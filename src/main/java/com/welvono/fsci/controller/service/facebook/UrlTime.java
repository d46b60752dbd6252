/*
 * Mutable holder pairing a URL with a long time value and a mustUpdate flag, reached only through
 * plain getters and setters.
 */
package com.welvono.fsci.controller.service.facebook;

public class UrlTime {

	private String url;
	private long time;
	private boolean mustUpdate;

	public long getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
