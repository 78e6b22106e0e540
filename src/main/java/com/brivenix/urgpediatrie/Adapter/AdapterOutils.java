/*
 * Feeds a RecyclerView from a list of ModelRowProcedures, where each row's getType() picks one of
 * three row kinds: a domain row, an active domain row or a tool entry. onCreateViewHolder inflates
 * the layout and builds the holder class for that kind. onBindViewHolder casts the holder back to
 * the same class and passes it the row at that position. Domain holders also get this adapter and
 * the RecyclerView, while tool holders get only the activity and typeface.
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
import com.brivenix.urgpediatrie.ViewHolders.Outils.ViewHolderDomaineOutilsActif;
import com.brivenix.urgpediatrie.ViewHolders.Outils.ViewHolderDomainesOutils;
import com.brivenix.urgpediatrie.ViewHolders.Outils.ViewHolderOutils;

import java.util.List;

public class AdapterOutils extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Stored by reference, not copied, so edits the caller makes to this list are what counting
     * and binding read; a change in size still needs a notify call on the adapter.
     */
    private List<ModelRowProcedures> mList;
    public Typeface mFace;
    /**
     * Overwritten by every configure method with the row being bound; it carries nothing from one
     * bind to the next.
     */
    private ModelRowProcedures mRow;
    private AdapterOutils mAdapter;
    private Activity mActivity;
    private RecyclerView mRv;

    /**
     * These stay final with constant initializers so they can be used as case labels; getType()
     * values are compared against them.
     */
    private final int domaine = 0;
    private final int domaineActif = 1;
    private final int protocole = 2;


    public AdapterOutils(Activity activity, List<ModelRowProcedures> list, Typeface face, RecyclerView rv) {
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
        // The row's own type becomes the view type, so RecyclerView keeps one recycled pool per
        // kind and hands the same number to onCreateViewHolder.
        return mList.get(position).getType();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case domaine:
                view = inflater.inflate(R.layout.layout_rowdomaine, parent, false);
                viewHolder = new ViewHolderDomainesOutils(view, mFace, mActivity, mAdapter, mRv);
                break;
            case domaineActif:
                view = inflater.inflate(R.layout.layout_rowdomaineactif, parent, false);
                viewHolder = new ViewHolderDomaineOutilsActif(view, mFace, mActivity, mAdapter, mRv);
                break;
            case protocole:
                view = inflater.inflate(R.layout.layout_row_procedures, parent, false);
                viewHolder = new ViewHolderOutils(view, mActivity, mFace);
                break;
            // A type other than 0, 1 or 2 falls back to the tool layout and holder, the same class
            // the default branch of onBindViewHolder casts to.
            default:
                view = inflater.inflate(R.layout.layout_row_procedures, parent, false);
                viewHolder = new ViewHolderOutils(view, mActivity, mFace);
        }

        return viewHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's type, which is the one it was created with, so each cast meets
        // the class built for that type.
        switch (holder.getItemViewType()) {

            case domaine:
                ViewHolderDomainesOutils vh1 = (ViewHolderDomainesOutils) holder;
                configureViewHolderDomaines(vh1, position);
                break;

            case domaineActif:
                ViewHolderDomaineOutilsActif vh2 = (ViewHolderDomaineOutilsActif) holder;
                configureViewHolderDomaineActif(vh2, position);
                break;

            case protocole:
                ViewHolderOutils vh3 = (ViewHolderOutils) holder;
                configureViewHolderOutils(vh3, position);
                break;

            default:
                ViewHolderOutils vh4 = (ViewHolderOutils) holder;
                configureViewHolderOutils(vh4, position);
                break;
        }
    }

    private void configureViewHolderDomaines(ViewHolderDomainesOutils vh, int position) {
        mRow = (ModelRowProcedures) mList.get(position);

        vh.setDomaine(mRow);

        vh.setView();
    }

    private void configureViewHolderOutils(ViewHolderOutils vh, int position) {
        mRow = (ModelRowProcedures) mList.get(position);

        vh.setProtocole(mRow);

        vh.setView();
    }

    /**
     * The active domain row only gets its title; unlike the other kinds, no setView call follows.
     */
    private void configureViewHolderDomaineActif(ViewHolderDomaineOutilsActif vh, int position) {
        mRow = (ModelRowProcedures) mList.get(position);

        vh.getText().setText(mRow.getTitle());

    }


}
