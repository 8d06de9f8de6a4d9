// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a listener method that handles the event its one parameter names. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	EventPriority priority() default EventPriority.NORMAL;
}
