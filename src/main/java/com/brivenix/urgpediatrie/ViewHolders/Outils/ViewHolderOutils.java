/*
 * Row holder for a single tool entry. setProtocole stores the row, setView shows its title in the
 * shared typeface, and a click opens AffichageOutil with the row's id and domain as extras.
 */
package com.brivenix.urgpediatrie.ViewHolders.Outils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Outils.AffichageOutil;

public class ViewHolderOutils extends RecyclerView.ViewHolder {

    private TextView text;
    private ModelRowProcedures outil;
    private Activity mActivity;
    private Typeface mFace;


    public ViewHolderOutils(@NonNull View itemView, Activity mActivity, Typeface mface) {
        super(itemView);
        this.mFace = mface;
        this.mActivity = mActivity;
        this.text = itemView.findViewById(R.id.rowText);
        this.text.setTypeface(mface);
        itemView.setOnClickListener(eventProtocole);
    }

    /**
     * Must be called before setView or a click, because both dereference the stored row.
     */
    public void setProtocole(ModelRowProcedures outil){ this.outil=outil; }

    private View.OnClickListener eventProtocole = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent i = new Intent(mActivity, AffichageOutil.class);
            i.putExtra("id", outil.getId());
            i.putExtra("domaine",outil.getDomaine());
            // Request code 0 is passed, so the outcome returns to the hosting activity's
            // onActivityResult.
            mActivity.startActivityForResult(i, 0);
        }
    };

    public void setView() {
        this.text.setText(outil.getTitle());
    }
}
