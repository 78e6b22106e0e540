/*
 * Pages a procedure screen into tabs, with one FragmentNavProcedures page per entry in the
 * caller's titles list. The list drives both the number of pages and their labels. Each fragment
 * is created from the page position and the activity value passed to the constructor.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Procedures.FragmentNavProcedures;

import java.util.List;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerProceduresAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    @Override
    public CharSequence getPageTitle(int position) {
        // The caller's list supplies the label, so a tab's title is whatever string sits at that
        // index.
        return titles.get(position);
    }

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.definition, R.string.clinique, R.string.therapeutique, R.string.astuces};

    private String[] datas;

    /**
     * Passed unchanged to FragmentNavProcedures.newInstance together with the page position.
     */
    private int activity;
    private List<String> titles;

    public SectionsPagerProceduresAdapter(Context context, FragmentManager fm, int activity, List<String> titles) {
        super(fm);
        mContext = context;
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built from the position and the activity value each time this is
        // called.
        return FragmentNavProcedures.newInstance(position, activity);
    }

    @Override
    public int getCount() {

        // Reads the list's current size, keeping the page count equal to the number of titles.
        return titles.size();
    }

}
