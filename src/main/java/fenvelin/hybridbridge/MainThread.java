/*
 * Declares a member-less marker annotation retained at runtime for reflective lookup.
 */
package fenvelin.hybridbridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MainThread {

}
