/*
 * Holds one progress integer in a public, mutable field.
 */
package com.obdator.lexiu.entity.event;

public class ProgressEvent {

	public int progress;

	public ProgressEvent(int progress) {
		super();
		this.progress = progress;
	}
	
}
