/*
 * Immutable: the type gives the event its meaning and the object carries its data. getBundle gives
 * a typed view when that data is a Bundle.
 */
package com.selrelio.android.event.model;

import android.os.Bundle;

/**
 * An event posted on EventBus and handled on the main thread: a type and an optional object.
 */
public class BusEvent {
	private final int type;
	private final Object object;

	/**
	 * The object is null, so getBundle also returns null.
	 */
	public BusEvent(int type) {
		this(type, null);
	}

	public BusEvent(int type, Object object) {
		this.type = type;
		this.object = object;
	}

	public int getType() {
		return type;
	}

	public Object getObject() {
		return object;
	}

	/** The object when it is a Bundle, else null. */
	public Bundle getBundle() {
		return object instanceof Bundle ? (Bundle) object : null;
	}
}
