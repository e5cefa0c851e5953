/*
 * AndroidAnnotations declaration of a second private preference store with three string entries,
 * member_id, name and session_key, each defaulting to the empty string.
 */
package com.tornelor.al.Infor;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface infor {

    @DefaultString("")
    String member_id();

    @DefaultString("")
    String name();

    @DefaultString("")
    String session_key();


}
