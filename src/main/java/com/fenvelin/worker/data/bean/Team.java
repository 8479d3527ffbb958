/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.fenvelin.worker.data.bean;

public class Team{
}
