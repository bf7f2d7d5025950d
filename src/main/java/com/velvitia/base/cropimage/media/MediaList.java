package com.velvitia.base.cropimage.media;

/**
 * A list of media items, such as one MediaStore bucket.
 */
public interface MediaList {
}
