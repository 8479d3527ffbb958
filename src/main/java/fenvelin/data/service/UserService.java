/*
 * Declares no request methods, so it maps no endpoints at all.
 */
package fenvelin.data.service;

public interface UserService {
}
