/*
 * Row holder for one tool domain that expands it in place when tapped. setDomaine must be called
 * before setView or a click, since both read the stored domain. On click it fetches that domain's
 * content rows. It then rebuilds the list by walking the domain list loaded at construction,
 * inserting the content right after the matching domain. Finally it swaps a new AdapterOutils onto
 * the shared RecyclerView and scrolls toward the domain.
 */
package com.brivenix.urgpediatrie.ViewHolders.Outils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Adapter.AdapterOutils;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.R;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderDomainesOutils extends RecyclerView.ViewHolder{
    private Activity mActivity;
    private AdapterOutils mAdapter;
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
            prots = db.getOutilsContent(domaine.getId());

            // Domains are matched by id. With domains 1, 2, 3 and a tapped id of 2, the list
            // becomes 1, a new row for 2 built with the values 1 and 0, the content rows of 2,
            // then 3.
            for (int i =0; i < doms.size(); i++){
                if (doms.get(i).getId() == domaine.getId()){
                    mList.add(new ModelRowProcedures(domaine.getId(), domaine.getTitle(), 1, 0));
                    mList.addAll(prots);
                }
                else{
                    mList.add(doms.get(i));
                }
            }
            mAdapter = new AdapterOutils(mActivity, mList, mFace, mRv);
            mRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // Scrolls to position id minus one, so a domain with id 3 scrolls to position 2.
            mRv.scrollToPosition(domaine.getId() - 1);

        }
    };

    public ViewHolderDomainesOutils(@NonNull View itemView, Typeface mface,  Activity mActivity, AdapterOutils mAdapter, RecyclerView mRv) {
        super(itemView);
        this.text = itemView.findViewById(R.id.rowText);
        this.mAdapter = mAdapter;
        this.mActivity = mActivity;
        this.mFace = mface;
        this.mRv = mRv;
        this.db = new DataBaseRequest(mActivity);
        this.doms = db.getOutils();
        this.text.setTypeface(mface);
        itemView.setOnClickListener(eventDomaine);

    }

    public void setView() {
        this.text.setText(domaine.getTitle());
    }
}
