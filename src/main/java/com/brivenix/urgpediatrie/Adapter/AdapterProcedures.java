/*
 * Feeds a RecyclerView from ModelRowProcedures rows, using each row's getType() to choose between
 * a domain row, an active domain row and a procedure entry. onCreateViewHolder pairs each type
 * with a layout and a holder class. onBindViewHolder relies on that pairing when it casts the
 * holder and hands it the row. Domain holders receive this adapter and the RecyclerView in their
 * constructor, while procedure holders only take the activity and typeface.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ViewHolders.Procedures.ViewHolderDomaineProceduresActif;
import com.brivenix.urgpediatrie.ViewHolders.Procedures.ViewHolderDomainesProcedures;
import com.brivenix.urgpediatrie.ViewHolders.Procedures.ViewHolderProcedures;

import java.util.List;

public class AdapterProcedures extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the caller's own list object; getItemCount and every bind read it live.
     */
    private List<ModelRowProcedures> mList;
    public Typeface mFace;
    /**
     * Reassigned by each configure method just before the holder is given the row.
     */
    private ModelRowProcedures mRow;
    private AdapterProcedures mAdapter;
    private Activity mActivity;
    private RecyclerView mRv;

    /**
     * Values matched against getType(); being final with constant initializers is what lets them
     * appear as case labels below.
     */
    private final int domaine = 0;
    private final int domaineActif = 1;
    private final int protocole = 2;


    public AdapterProcedures(Activity activity, List<ModelRowProcedures> list, Typeface face, RecyclerView rv) {
        mList = list;
        mFace = face;
        mAdapter = this;
        mRv = rv;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Using the row's type as the view type means a recycled holder is only reused for a row
        // of the same kind.
        return (mList.get(position).getType());
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case domaine:
                view = inflater.inflate(R.layout.layout_rowdomaine, parent, false);
                viewHolder = new ViewHolderDomainesProcedures(view, mFace, mActivity, mAdapter, mRv);
                break;
            case domaineActif:
                view = inflater.inflate(R.layout.layout_rowdomaineactif, parent, false);
                viewHolder = new ViewHolderDomaineProceduresActif(view, mFace, mActivity, mAdapter, mRv);
                break;
            case protocole:
                view = inflater.inflate(R.layout.layout_row_procedures, parent, false);
                viewHolder = new ViewHolderProcedures(view, mActivity, mFace);
                break;
            // Unknown types get the procedure layout and ViewHolderProcedures, matching the
            // default cast in onBindViewHolder; for example, a type of 5 is created and bound as a
            // procedure row.
            default:
                view = inflater.inflate(R.layout.layout_row_procedures, parent, false);
                viewHolder = new ViewHolderProcedures(view, mActivity, mFace);
        }

        return viewHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's view type equals the viewType it was built with, so each branch casts to
        // the class created for that value.
        switch (holder.getItemViewType()) {

            case domaine:
                ViewHolderDomainesProcedures vh1 = (ViewHolderDomainesProcedures) holder;
                configureViewHolderDomaines(vh1, position);
                break;

            case domaineActif:
                ViewHolderDomaineProceduresActif vh2 = (ViewHolderDomaineProceduresActif) holder;
                configureViewHolderDomaineActif(vh2, position);
                break;

            case protocole:
                ViewHolderProcedures vh3 = (ViewHolderProcedures) holder;
                configureViewHolderProtocoles(vh3, position);
                break;

            default:
                ViewHolderProcedures vh4 = (ViewHolderProcedures) holder;
                configureViewHolderProtocoles(vh4, position);
                break;
        }
    }

    private void configureViewHolderDomaines(ViewHolderDomainesProcedures vh, int position) {
        mRow = mList.get(position);

        vh.setDomaine(mRow);

        vh.setView();
    }

    private void configureViewHolderProtocoles(ViewHolderProcedures vh, int position) {
        mRow = mList.get(position);

        vh.setProtocole(mRow);

        vh.setView();
    }

    /**
     * Only the title text is set here; no setView step follows, unlike the other two configure
     * methods.
     */
    private void configureViewHolderDomaineActif(ViewHolderDomaineProceduresActif vh, int position) {
        mRow = mList.get(position);
        vh.getText().setText(mRow.getTitle());
    }

}
