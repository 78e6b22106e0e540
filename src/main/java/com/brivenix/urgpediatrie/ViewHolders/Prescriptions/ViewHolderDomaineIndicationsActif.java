/*
 * Row holder whose click collapses an expanded indications list. The constructor loads the full
 * list from DataBaseRequest.getIndications once. Each click builds a fresh AdapterIndications over
 * that list and installs it on the shared RecyclerView, replacing the adapter that was showing.
 */
package com.brivenix.urgpediatrie.ViewHolders.Prescriptions;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Adapter.AdapterIndications;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.R;

import java.util.List;

public class ViewHolderDomaineIndicationsActif extends RecyclerView.ViewHolder{
    private Activity mActivity;
    private AdapterIndications mAdapter;
    private List<ModelRowProcedures> doms;

    private Typeface mFace;

    private RecyclerView mRv;

    private TextView text;

    public TextView getText() {
        return text;
    }

    public void setText(TextView text) {
        this.text = text;
    }


    /**
     * A new adapter is built on each click instead of reusing the one passed in, so DCI rows
     * inserted under an expanded indication are no longer listed.
     */
    private View.OnClickListener eventDomaine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            mAdapter = new AdapterIndications(mActivity, doms, mFace, mRv);
            mRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }
    };

    public ViewHolderDomaineIndicationsActif(@NonNull View itemView, Typeface mface, Activity mActivity, AdapterIndications mAdapter, RecyclerView mRv) {
        super(itemView);
        this.text = itemView.findViewById(R.id.rowText);
        this.mAdapter = mAdapter;
        this.mActivity = mActivity;
        this.mRv = mRv;
        this.mFace = mface;
        // The list is read only here, so clicks show it as it stood when the holder was created.
        DataBaseRequest db = new DataBaseRequest(mActivity);
        this.doms = db.getIndications();
        this.text.setTypeface(mface);
        itemView.setOnClickListener(eventDomaine);
    }
}
