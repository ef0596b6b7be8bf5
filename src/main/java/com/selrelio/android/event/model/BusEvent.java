package com.selrelio.android.event.model;

/**
 * An event posted on EventBus and handled on the main thread: a type and an optional object.
 */
public class BusEvent {
	private final int type;
	private final Object object;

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
}
