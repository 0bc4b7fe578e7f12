/*
 * Empty fragment. newInstance is an instance method, not a static one, and it returns a fresh
 * fragment with an empty argument bundle.
 */
package com.dravetor.primeradivision;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DeportesFragment extends Fragment {


    public DeportesFragment() {

    }


    public final DeportesFragment newInstance() {
        DeportesFragment fragment = new DeportesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout is inflated here, so the fragment shows only what the base Fragment returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }
}
