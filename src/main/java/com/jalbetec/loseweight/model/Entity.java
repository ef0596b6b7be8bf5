/*
 * Empty abstract base whose only effect is making its subclasses Serializable.
 */
package com.jalbetec.loseweight.model;

import java.io.Serializable;

public abstract class Entity implements Serializable{

}
