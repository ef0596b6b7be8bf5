/*
 * Serializable, so one picture's url can travel in an Intent or Bundle extra.
 */
package com.selrelio.android.entity;

import java.io.Serializable;

/**
 * A picture to show full screen: its address without the scheme.
 */
public class PhotoInfo implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
