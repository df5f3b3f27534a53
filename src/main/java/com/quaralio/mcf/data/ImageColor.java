/*
 * List entry pairing a display name with an image id.
 */
package com.quaralio.mcf.data;

public class ImageColor {

	public String ItemName;
	public Integer image_id;

	public ImageColor() {
		super();
	}

	public ImageColor(String itemname, int imageId) {
		super();
		ItemName = itemname;
		image_id = imageId;
	}

	/**
	 * Returns only the name, so anything that renders this object through toString shows that
	 * name.
	 */
	@Override
	public String toString() {
		return ItemName;
	}

}
