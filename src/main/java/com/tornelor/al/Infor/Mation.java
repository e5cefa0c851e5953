/*
 * AndroidAnnotations declaration of a private key-value preference store with four string entries,
 * each reading as the empty string when nothing has been saved.
 */
package com.tornelor.al.Infor;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface Mation {
	@DefaultString("")
	String member_id();
	@DefaultString("")
	String name();
	@DefaultString("")
	String password();
	@DefaultString("")
	String session_key();
}
