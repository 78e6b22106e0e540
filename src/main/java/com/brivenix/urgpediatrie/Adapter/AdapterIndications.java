/*
 * Shows a mixed list of domain headers and entries in one RecyclerView, choosing the holder class
 * and layout from each row's getType value. Types 0 and 1 are domain rows, inactive and active,
 * whose holders receive this adapter and the RecyclerView. Types 2 and 3 are entry rows built as
 * ViewHolderDCI, with 3 using the test layout, and any other value falls back to the type-2
 * layout. onBindViewHolder routes by the holder's own view type, so the class created in
 * onCreateViewHolder is the one each cast expects.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ViewHolders.Prescriptions.ViewHolderDCI;
import com.brivenix.urgpediatrie.ViewHolders.Prescriptions.ViewHolderDomaineIndicationsActif;
import com.brivenix.urgpediatrie.ViewHolders.Prescriptions.ViewHolderDomainesIndications;

import java.util.List;

/*********************************************************************************************************************************************************************************/
/**********************************************************************	INIT ADAPTER	***************************************************************************/
/*********************************************************************************************************************************************************************************/

public class AdapterIndications extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that match the values returned by getType on the rows. They serve as switch
     * case labels, so they must stay compile-time constants.
     */
    private final int domaine = 0;
    private final int domaineActif = 1;
    private final int protocole = 2;

    private List<ModelRowProcedures> mList ;
    /**
     * Holds this adapter so it can be handed to the domain holders.
     */
    private AdapterIndications mAdapter;
    private RecyclerView mRv;
    private ModelRowProcedures mRow;
    public Typeface mFace;
    private Activity mActivity;

    public AdapterIndications(Activity activity, List<ModelRowProcedures> list, Typeface face, RecyclerView rv){
        super();
        mList = list ;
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
        // The row's own type value is the view type. A new value with no case here falls to the
        // default ViewHolderDCI path in both onCreateViewHolder and onBindViewHolder.
        return mList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1;
        switch(viewType){
            case domaine:
                v1 = inflater.inflate(R.layout.layout_rowdomaine, parent, false);
                // Domain holders receive the adapter and the RecyclerView in addition to the
                // typeface and activity.
                holder = new ViewHolderDomainesIndications(v1, mFace, mActivity, mAdapter, mRv);
                break;
            case domaineActif:
                v1 = inflater.inflate(R.layout.layout_rowdomaineactif, parent, false);
                holder = new ViewHolderDomaineIndicationsActif(v1, mFace, mActivity, mAdapter, mRv);
                break;
            case protocole:
                v1 = inflater.inflate(R.layout.layout_row_procedures, parent, false);
                holder = new ViewHolderDCI(v1, mActivity,mFace);
                break;
            // Type 3 keeps the ViewHolderDCI class but inflates the test layout, so binding for
            // types 2 and 3 is the same.
            case 3:
                v1 = inflater.inflate(R.layout.layout_row_procedures_test, parent, false);
                holder = new ViewHolderDCI(v1, mActivity,mFace);
                break;
            default:
                v1 = inflater.inflate(R.layout.layout_row_procedures, parent, false);
                holder = new ViewHolderDCI(v1, mActivity,mFace);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's view type, not the row's, so each cast matches the class built
        // for that type in onCreateViewHolder.
        switch(holder.getItemViewType()){
            case domaine:
                configureViewHolderDomaines((ViewHolderDomainesIndications)holder,position);
                break;
            case domaineActif:
                ViewHolderDomaineIndicationsActif vhda = (ViewHolderDomaineIndicationsActif) holder;
                configureViewHolderDomaineActif(vhda,position);
                break;
            case protocole:
                configureViewHolderProtocoles((ViewHolderDCI) holder,position);
                break;
            case 3:
                configureViewHolderProtocoles((ViewHolderDCI) holder,position);
                break;
            default:
                configureViewHolderProtocoles((ViewHolderDCI) holder,position);
        }
    }

    /*********************************************************************************************************************************************************************************/
    /***************************************************************************	INIT VIEWHOLDER	***********************************************************************/
    /*********************************************************************************************************************************************************************************/

    //	VIEWHOLDER TYPE DOMAINE
    private void configureViewHolderDomaines(ViewHolderDomainesIndications vh1, int position) {
        vh1.setDomaine(mList.get(position));
        vh1.setView();
    }
    //	VIEWHOLDER TYPE PROCEDURE
    private void configureViewHolderProtocoles(ViewHolderDCI vh2, int position) {
        vh2.setProtocole(mList.get(position));
        vh2.setView();
    }
    private void configureViewHolderDomaineActif(ViewHolderDomaineIndicationsActif vh3, int position) {
        // The active domain row only has its title set; it gets no setView call, unlike the other
        // kinds.
        vh3.getText().setText(mList.get(position).getTitle());
    }
}
