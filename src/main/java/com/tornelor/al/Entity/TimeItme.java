/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.tornelor.al.Entity;

public class TimeItme {

}
