/*
 * Item with an id, a name and a dragged id, which can be copied field by field.
 */
package com.quaralio.mcf.data;

public class OneItem {

	private int id;

	private String name;

	/**
	 * Set only by the constructors; no getter reads it.
	 */
	private int myDraggedId;

	public OneItem(OneItem op) {
		this.id = op.id;
		this.name = op.name;
		this.myDraggedId = op.myDraggedId;

	}

	public OneItem(int id, String name, int myDraggedId) {
		this.id = id;
		this.name = name;
		this.myDraggedId = myDraggedId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
