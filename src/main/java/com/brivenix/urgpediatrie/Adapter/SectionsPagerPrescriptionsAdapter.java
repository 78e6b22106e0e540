/*
 * Pages the prescription screen into two tabs: position 0 holds FragmentNavIndications and any
 * other position holds FragmentNavDCI. Tab labels are string resources from TAB_TITLES, resolved
 * through the stored context, and the length of that array sets the page count.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Prescription.FragmentNavDCI;
import com.brivenix.urgpediatrie.ui.Prescription.FragmentNavIndications;

public class SectionsPagerPrescriptionsAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    @Override
    public CharSequence getPageTitle(int position) {
        // Looks up the string resource id at the same index and resolves it with the context; a
        // position of 2 or more would go past the two-entry array.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    /**
     * The order here must match getItem: index 0 is the indications tab and index 1 the DCI tab.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.indication, R.string.dci};

    private String[] datas;

    public SectionsPagerPrescriptionsAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Returns a new fragment each time it is called; any position other than 0 yields the DCI
     * fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        if(position == 0) return new FragmentNavIndications();
        else return new FragmentNavDCI();
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return TAB_TITLES.length;
    }

}
