/*
 * Typed access to the "infor" SharedPreferences file in private mode, holding the same keys as the
 * Mation store except password. Readers use the StringPrefField accessors, which yield "" for a
 * missing key; writers call edit() and chain the editor's key setters before applying. Because the
 * file name differs, values saved here are kept apart from those in the Mation store.
 */
package com.tornelor.al.Infor;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class infor_ extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper {

  /**
   * The file name "infor" is what ties this helper to its stored data; changing it would leave
   * earlier saved values unread.
   */
  public infor_(Context context) {
    super(context.getSharedPreferences("infor", Context.MODE_PRIVATE));
  }

  public inforEditor_ edit() {
    return new inforEditor_(getSharedPreferences());
  }

  public StringPrefField member_id() {
    return stringField("member_id", "");
  }

  public StringPrefField name() {
    return stringField("name", "");
  }

  public StringPrefField session_key() {
    return stringField("session_key", "");
  }

  public static final class inforEditor_ extends EditorHelper<inforEditor_> {

    inforEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public StringPrefEditorField<inforEditor_> member_id() {
      return stringField("member_id");
    }

    public StringPrefEditorField<inforEditor_> name() {
      return stringField("name");
    }

    public StringPrefEditorField<inforEditor_> session_key() {
      return stringField("session_key");
    }

  }

}
