/*
 * Plain mutable holder for a push message's type, title and url, all public string fields.
 */
package com.tornelor.al.Entity;

public class PushMessageContengBean {
	public String type;
	public String title;
	public String url;
}
