/*
 * Empty support-library Fragment marked with @EFragment; the other fragments here extend it.
 */
package com.tornelor.al.fragment;

import android.support.v4.app.Fragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class BaseFragment extends Fragment {
}
