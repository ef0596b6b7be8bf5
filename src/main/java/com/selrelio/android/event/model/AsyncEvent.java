/*
 * Immutable: type and object are fixed at construction. The type tells receivers how to read the
 * object.
 */
package com.selrelio.android.event.model;

/**
 * An event posted on EventBus and handled on a background thread: a type and an optional object.
 */
public class AsyncEvent {
	private final int type;
	private final Object object;

	/**
	 * The object is null for events that need only a type.
	 */
	public AsyncEvent(int type) {
		this(type, null);
	}

	public AsyncEvent(int type, Object object) {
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
