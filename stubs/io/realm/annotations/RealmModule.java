// Stand-in for Realm Java that stores data on this machine.
package io.realm.annotations;

import java.lang.annotation.*;

/** Classes come from io.realm.&lt;Module&gt;Mediator if there is one, else classes(); other models are served on first use. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
	boolean library() default false;

	boolean allClasses() default false;

	Class<?>[] classes() default {};
}
