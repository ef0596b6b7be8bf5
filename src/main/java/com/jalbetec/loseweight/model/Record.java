package com.jalbetec.loseweight.model;

import java.io.Serializable;

public class Record extends MBaseModel implements Serializable {

	
	/**
	 * These are public static but not final, so any code can reassign them. Compare against the
	 * fields, not against copies taken earlier.
	 */
	public static int STATE_TO_UPLOAD = 0;
	public static int STATE_UPLOADED = 1;
	public static int STATE_DOWNLOADED = 2;  //下载的运动

	private String ctime;

	/** The record's creation time, which the managers page and sort by. */
	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	
}
