/*
 * Row holder for a domain that is already open. A click swaps the RecyclerView's adapter for a new
 * AdapterProcedures over the domain list that DataBaseRequest.getDomaines returned when the holder
 * was built, so the list shows only the domains again.
 */
package com.brivenix.urgpediatrie.ViewHolders.Procedures;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Adapter.AdapterProcedures;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.R;

import java.util.List;

public class ViewHolderDomaineProceduresActif extends RecyclerView.ViewHolder {

    private TextView text;
    private Activity mActivity;
    private RecyclerView mRv;
    private Typeface mFace;
    private AdapterProcedures mAdapter;
    private List<ModelRowProcedures> doms;
    /**
     * Builds a new adapter rather than updating the one passed in, and stores it in mAdapter in
     * place of the constructor's value.
     */
    private View.OnClickListener eventDomaine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapter = new AdapterProcedures(mActivity, doms, mFace, mRv);
            mRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    };

    public ViewHolderDomaineProceduresActif(View itemView, Typeface face, Activity ctx, AdapterProcedures adapt, RecyclerView recycler){
        super(itemView);

        text = (TextView) itemView.findViewById(R.id.rowText);
        mAdapter = adapt;
        mActivity = ctx;
        mRv = recycler;
        mFace = face;
        // Loaded once per holder, so clicks on this row do not see database changes made later.
        doms = new DataBaseRequest(mActivity).getDomaines();


        text.setTypeface(mFace);

        itemView.setOnClickListener(eventDomaine);
    }

    public TextView getText() {
        return text;
    }

    public void setText(TextView text) {
        this.text = text;
    }

}
