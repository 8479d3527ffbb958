/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package fenvelin.data.bean;

public class Team {
}
