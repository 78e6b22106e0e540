/*
 * Row holder for one indication that expands it in place when tapped. setDomaine must be called
 * before setView or a click, as both read the stored indication. On click it fetches the DCI rows
 * for that indication's id. It then rebuilds the list by walking the indications loaded at
 * construction and inserting those rows right after the matching one. Finally it installs a new
 * AdapterIndications on the shared RecyclerView and scrolls.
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

import java.util.ArrayList;
import java.util.List;

public class ViewHolderDomainesIndications extends RecyclerView.ViewHolder{
    private Activity mActivity;
    private AdapterIndications mAdapter;
    private ModelRowProcedures domaine;
    private List<ModelRowProcedures> doms;
    private List<ModelRowProcedures> prots;
    private List<ModelRowProcedures> mList = new ArrayList<>();

    private Typeface mFace;

    private TextView text;

    private RecyclerView mRv;

    private DataBaseRequest db;

    public void setDomaine(ModelRowProcedures domaine) {
        this.domaine = domaine;
    }

    private View.OnClickListener eventDomaine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            prots = db.getDCIs(domaine.getId());

            // Matching is by id. With indications 1, 2, 3 and a tapped id of 2, the list becomes
            // 1, a new row for 2 built with the values 1 and 0, the DCI rows of 2, then 3.
            for (int i =0; i < doms.size(); i++){
                if (doms.get(i).getId() == domaine.getId()){
                    mList.add(new ModelRowProcedures(domaine.getId(), domaine.getTitle(), 1, 0));
                    mList.addAll(prots);
                }
                else{
                    mList.add(doms.get(i));
                }
            }
            mAdapter = new AdapterIndications(mActivity, mList, mFace, mRv);
            mRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // Scrolls to position id minus one, so an indication with id 4 scrolls to position 3.
            mRv.scrollToPosition(domaine.getId() - 1);

        }
    };

    public ViewHolderDomainesIndications(@NonNull View itemView, Typeface mface,  Activity mActivity, AdapterIndications mAdapter, RecyclerView mRv) {
        super(itemView);
        this.text = itemView.findViewById(R.id.rowText);
        this.mAdapter = mAdapter;
        this.mActivity = mActivity;
        this.mFace = mface;
        this.mRv = mRv;
        this.db = new DataBaseRequest(mActivity);
        this.doms = db.getIndications();
        this.text.setTypeface(mface);
        itemView.setOnClickListener(eventDomaine);

    }

    public void setView() {
        this.text.setText(domaine.getTitle());

    }
}
