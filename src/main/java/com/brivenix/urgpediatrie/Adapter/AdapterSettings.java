/*
 * Shows a settings list where each ModelRowSettings id doubles as the RecyclerView view type. Id 0
 * produces a header and id 7 a code row. Every other id produces an ordinary row. Headers and
 * ordinary rows are handed their model in onBindViewHolder, while code rows are set up only
 * through their constructor.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Models.ModelRowSettings;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ViewHolders.Settings.ViewHolderHeader;
import com.brivenix.urgpediatrie.ViewHolders.Settings.ViewHolderRow;
import com.brivenix.urgpediatrie.ViewHolders.Settings.ViewHolderRowCode;

import java.util.List;

public class AdapterSettings extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ModelRowSettings> mList;
    /**
     * Passed to each holder at creation, so replacing it afterwards only affects holders created
     * later.
     */
    public Typeface mFace;
    private ModelRowSettings mRow;
    private AdapterSettings mAdapter;
    private Activity mActivity;

    /**
     * Final constant values so they can be case labels; they are compared against row ids, not
     * positions.
     */
    private final int header = 0;
    private final int rowCode = 7;


    public AdapterSettings(Activity activity, List<ModelRowSettings> list, Typeface face) {
        mList = list;
        mFace = face;
        mAdapter = this;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Each distinct id becomes its own view type. Ordinary rows with different ids therefore
        // never share recycled holders, though they all use ViewHolderRow.
        return mList.get(position).getId();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case rowCode:
                view = inflater.inflate(R.layout.layout_row_code, parent, false);
                viewHolder = new ViewHolderRowCode(view, mActivity, mFace);
                break;
            case header:
                view = inflater.inflate(R.layout.layout_header, parent, false);
                viewHolder = new ViewHolderHeader(view, mFace);
                break;
            // Every id other than 0 and 7, for example 3, gets layout_row with ViewHolderRow, the
            // class the default bind branch casts to.
            default:
                view = inflater.inflate(R.layout.layout_row, parent, false);
                viewHolder = new ViewHolderRow(view, mActivity, mFace);
        }

        return viewHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case header:
                ViewHolderHeader vh1 = (ViewHolderHeader) holder;
                configureViewHolderHeader(vh1, position);
                break;
            // The code row is not rebound with its model; whatever ViewHolderRowCode set up in its
            // constructor is what it shows.
            case rowCode:
                break;
            default:
                ViewHolderRow vh3 = (ViewHolderRow) holder;
                configureViewHolderRow(vh3, position);
                break;
        }
    }

    private void configureViewHolderHeader(ViewHolderHeader vh, int position) {
        mRow = mList.get(position);
        vh.setRow(mRow);
        vh.setView();
    }

    /**
     * Unlike the code row, ordinary rows are given their model and then asked to refresh their
     * view on every bind.
     */
    private void configureViewHolderRow(ViewHolderRow vh, int position) {
        mRow = mList.get(position);
        vh.setRow(mRow);
        vh.setView();
    }

}
