/*
 * Empty marker interface that SocialKit implements; it declares no constants.
 */
package fenvelin.socialkit;

public interface Constants {

}
