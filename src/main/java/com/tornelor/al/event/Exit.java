/*
 * Empty class in the event package with no fields or methods.
 */
package com.tornelor.al.event;

public class Exit {
}
