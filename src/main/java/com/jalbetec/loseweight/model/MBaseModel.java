package com.jalbetec.loseweight.model;

import java.io.Serializable;

/**
 * * Base of the app's models.
 */
public abstract class MBaseModel extends Entity implements Serializable {
	/** The id the client gives a model (Channel prints it). */
	protected String cid;
}
