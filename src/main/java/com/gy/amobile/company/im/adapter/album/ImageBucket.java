/*
 * Plain holder for one named group of image items and their count.
 */
package com.gy.amobile.company.im.adapter.album;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
