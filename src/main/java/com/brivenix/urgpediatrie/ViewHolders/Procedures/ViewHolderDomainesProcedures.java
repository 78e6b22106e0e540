/*
 * Row holder for a domain that is closed. setDomaine must be called before setView or any click,
 * since both read domaine. A click loads that domain's procedures and builds a list in which the
 * domain is replaced by a header row followed by its procedures. It then installs a new
 * AdapterProcedures over that list and scrolls toward the domain.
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

import java.util.ArrayList;
import java.util.List;

public class ViewHolderDomainesProcedures extends RecyclerView.ViewHolder {

    private TextView text;
    private List<ModelRowProcedures> prots;
    /**
     * Created once per holder, and each click appends to it.
     */
    private List<ModelRowProcedures> mList = new ArrayList<ModelRowProcedures>();
    private Activity mActivity;
    private RecyclerView mRv;
    private DataBaseRequest db;
    private ModelRowProcedures domaine;
    private Typeface mFace;
    private AdapterProcedures mAdapter;
    private List<ModelRowProcedures> doms;
    private View.OnClickListener eventDomaine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked domain's procedures are fetched again on each click.
            prots = db.getProcedures(domaine.getId());
            // Walks the domain list read at construction and matches by id. For example, doms with
            // ids 1, 2 and 3 and domain 2 clicked gives 1, a header for 2, the procedures of 2,
            // then 3.
            for (int i = 0; i < doms.size(); i++) {
                if (doms.get(i).getId() == domaine.getId()) {
                    // The original row is replaced by a new row built from the clicked domain's id
                    // and title, with the extra arguments 1 and 0.
                    mList.add(new ModelRowProcedures(domaine.getId(), domaine.getTitle(), 1, 0));
                    mList.addAll(prots);
                } else {
                    mList.add(doms.get(i));
                }
            }
            mAdapter = new AdapterProcedures(mActivity, mList, mFace, mRv);
            mRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // The position is the id minus one, so a click on domain 3 scrolls to position 2.
            mRv.scrollToPosition(domaine.getId() - 1);
        }
    };

    public ViewHolderDomainesProcedures(View itemView, Typeface face, Activity ctx, AdapterProcedures adapt, RecyclerView recycler) {
        super(itemView);

        text = (TextView) itemView.findViewById(R.id.rowText);
        mAdapter = adapt;
        mActivity = ctx;
        mFace = face;
        mRv = recycler;
        db = new DataBaseRequest(mActivity);

        doms = db.getDomaines();

        text.setTypeface(mFace);

        itemView.setOnClickListener(eventDomaine);
    }

    public void setDomaine(ModelRowProcedures row) {
        domaine = row;
    }

    public void setView() {
        text.setText(domaine.getTitle());
    }
}
