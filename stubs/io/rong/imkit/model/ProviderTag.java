// Stand-in for RongCloud IMKit's io.rong.imkit.model.ProviderTag: on a message view template,
// names the content type it shows and how its row looks. The stand-in's list honours
// messageContent and showPortrait; the other flags are kept for the templates that set them.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
	Class<? extends MessageContent> messageContent();

	boolean showProgress() default true;

	boolean hide() default false;

	boolean centerInHorizontal() default false;

	boolean showPortrait() default true;

	boolean showSummaryWithName() default true;

	boolean showWarning() default true;
}
