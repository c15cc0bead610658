package com.obnefen.zhcrm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One group of views: ids and fields pair by position, and every field of the group carries the
 * same copy. The field gets the view whose id stands at its own name's position; index tells the
 * groups of one class apart; click names a public method(View) of the host for every view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectMultiViews {
	int[] ids();

	String[] fields();

	int index() default 0;

	String click() default "";
}
