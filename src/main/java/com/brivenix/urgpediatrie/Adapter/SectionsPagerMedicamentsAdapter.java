/*
 * Pages a medication screen into tabs, one fragment per entry in the titles list given by the
 * caller. The list sets both the page count and each tab's label. Each page is built by
 * FragmentNavMedicaments.newInstance from its position and the activity value passed in.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Medicaments.FragmentNavMedicaments;

import java.util.List;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerMedicamentsAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come straight from the caller's list, so position must be below its size.
        return titles.get(position);
    }

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.voie, R.string.reconstitution, R.string.astuces};

    private String[] datas;

    /**
     * Forwarded unchanged to every page fragment along with the page position.
     */
    private int activity;
    private List<String> titles;

    public SectionsPagerMedicamentsAdapter(Context context, FragmentManager fm, int activity, List<String> titles) {
        super(fm);
        mContext = context;
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return FragmentNavMedicaments.newInstance(position, activity);
    }

    @Override
    public int getCount() {
        // The page count tracks the live size of the titles list, so tab labels and pages stay
        // one-to-one.
        return titles.size();
    }

}
