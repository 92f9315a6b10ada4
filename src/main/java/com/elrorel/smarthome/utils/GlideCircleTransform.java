package com.elrorel.smarthome.utils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Crops a picture to a circle (avatars). */
public class GlideCircleTransform extends CircleCrop {
}
