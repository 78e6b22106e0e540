/*
 * Builds a tab strip over a ViewPager whose pages come from SectionsPagerPrescriptionsAdapter.
 */
package com.brivenix.urgpediatrie.ui.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivenix.urgpediatrie.Adapter.SectionsPagerPrescriptionsAdapter;
import com.brivenix.urgpediatrie.R;

/**
 * Onglets Indication et DCI des prescriptions, sur le gestionnaire de fragments enfants.
 */
public class Prescriptions extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_prescription, container, false);
        ViewPager viewPager = root.findViewById(R.id.view_pager);
        // The child fragment manager is passed so that the pages live inside this fragment and
        // follow its lifecycle, rather than being attached to the activity.
        viewPager.setAdapter(new SectionsPagerPrescriptionsAdapter(getContext(), getChildFragmentManager()));
        TabLayout tabs = root.findViewById(R.id.tabs);
        // Creates one tab per adapter page, titled from the adapter, and keeps tab selection and
        // swiping in step.
        tabs.setupWithViewPager(viewPager);
        return root;
    }
}
