package com.elrorel.widget.banner.transformer;

/** Base of the banner page transformers (youth banner's BasePageTransformer). */
public abstract class BasePageTransformer extends com.youth.banner.transformer.BasePageTransformer {
}
