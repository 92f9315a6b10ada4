package com.elrorel.pages.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The status bar look of a page: "white", "blue", "grey" or a colour such as "#333333". The host
 * activity (BaseAuxActivity, AuxFineActivity2) applies it when it opens the page.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TitlebarStyle {
    String value() default "white";
}
