/*
 * Typed access to the "Mation" SharedPreferences file, opened in private mode. Reads go through
 * the StringPrefField each accessor returns, which falls back to "" for a missing key. Writes go
 * through edit(), whose editor offers the same four keys and returns itself, so several values can
 * be set in one chain before being applied. Key strings here must match those used elsewhere with
 * this file, or saved values will not be found.
 */
package com.tornelor.al.Infor;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Mation_ extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper {

  public Mation_(Context context) {
    super(context.getSharedPreferences("Mation", Context.MODE_PRIVATE));
  }

  /**
   * Each call builds a new editor over the same preferences object.
   */
  public MationEditor_ edit() {
    return new MationEditor_(getSharedPreferences());
  }

  public StringPrefField member_id() {
    return stringField("member_id", "");
  }

  public StringPrefField name() {
    return stringField("name", "");
  }

  public StringPrefField password() {
    return stringField("password", "");
  }

  public StringPrefField session_key() {
    return stringField("session_key", "");
  }

  /**
   * The self-typed generic lets each key setter return this editor, so calls chain, for example
   * setting member_id and then name in one expression.
   */
  public static final class MationEditor_ extends EditorHelper<MationEditor_> {

    MationEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public StringPrefEditorField<MationEditor_> member_id() {
      return stringField("member_id");
    }

    public StringPrefEditorField<MationEditor_> name() {
      return stringField("name");
    }

    public StringPrefEditorField<MationEditor_> password() {
      return stringField("password");
    }

    public StringPrefEditorField<MationEditor_> session_key() {
      return stringField("session_key");
    }

  }

}
