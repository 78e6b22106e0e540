/*
 * Lists search results as rows of ModelRow and acts as a SectionIndexer, so a fast scroller can
 * jump to the first row for each initial letter. The user's access level is read once in the
 * constructor and drives both which row layout is inflated and whether a tap opens the result. A
 * tap on an allowed row starts AffichageProcedureRecherche with the row id. A tap on any other row
 * shows a dialog that can open Settings instead.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedureRecherche;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecherche extends RecyclerView.Adapter<AdapterRecherche.MyViewHolder> implements SectionIndexer{

    private List<ModelRow> mList;
    private Typeface mFace;
    private Activity mActivity;
    /**
     * Filled only by getSections, so getPositionForSection works only after getSections has run at
     * least once.
     */
    private ArrayList<Integer> mSectionPositions;
    /**
     * Read once at construction, so a later change of access level is not seen until a new adapter
     * is built.
     */
    private UserModel user;


    public AdapterRecherche(Activity activity, List<ModelRow> list, Typeface face) {
        mList = list;
        mFace = face;
        mActivity = activity;
        DataBaseRequest request = new DataBaseRequest(activity);
        user = request.getUser();
    }

    @Override
    public Object[] getSections() {
        // Letters are kept in order of first appearance, each paired with its first position; for
        // titles "Abc", "Axy", "Bcd", "Éfg" this gives A, B, E with positions 0, 2, 3.
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        String tmp;
        for (int i = 0, size = mList.size(); i < size; i++) {
            // Each title must be non-empty, since charAt(0) throws on an empty string.
            tmp = String.valueOf(mList.get(i).getTitle().charAt(0)).toUpperCase();
            // Accented É and the Œ ligature are folded into E and O so they share a section with
            // the plain letter.
            if(tmp.equals("É")) tmp="E";
            else if(tmp.equals("Œ")) tmp="O";

            if (!sections.contains(tmp)) {
                sections.add(tmp);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int i) {
        // i indexes the array returned by getSections, and the value is the first list position
        // with that letter.
        return mSectionPositions.get(i);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row id is used as the view type, so onCreateViewHolder receives the id and can pick
        // a layout per row. Rows with different ids never share a recycled holder, so a row never
        // gets another row's layout.
        return mList.get(position).getId();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // With access level 0 only ids 19, 142, 66 and 96 get row_recherche; all other ids get
        // row_recherche_test. Any non-zero access level gives row_recherche to every row.
        if(checkAccessRow(viewType)) view = inflater.inflate(R.layout.row_recherche, parent, false);
        else view = inflater.inflate(R.layout.row_recherche_test, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.display(mList.get(position));
    }



    /**
     * Same rule that checkAccessClicked applies to taps, here used only to choose the layout.
     */
    private boolean checkAccessRow(int id) {

        return user.getAppAccess() != 0
                || id == 19
                || id == 142
                || id == 66
                || id == 96;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView text;

        private ModelRow mRow;

        public MyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.rowText);
            text.setTypeface(mFace);

            // The listener is set once per holder but reads mRow at click time, so it acts on
            // whatever row was last passed to display.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkAccessClicked(mRow.getId())) {
                        Intent intent = new Intent(mActivity, AffichageProcedureRecherche.class);
                        intent.putExtra("id", mRow.getId());
                        // The id extra is read by the opened screen; request code 0 is shared with
                        // the Settings launch below.
                        mActivity.startActivityForResult(intent, 0);
                    }
                }
            });
        }

        public void display(ModelRow row) {

            mRow = row;

            text.setText(mRow.getTitle());
        }

        private boolean checkAccessClicked(int id) {

            // With access level 0, every id outside the four listed ones shows the dialog and
            // returns false, so the caller skips opening the result.
            if (user.getAppAccess() == 0
                    && id != 19
                    && id != 142
                    && id != 66
                    && id != 96) {

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mActivity);
                builder.setTitle("Accès limité");
                builder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");

                builder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent(mActivity, Settings.class);
                        // The shouldClose extra is passed to Settings when it is opened from this
                        // dialog.
                        intent.putExtra("shouldClose", true);
                        mActivity.startActivityForResult(intent, 0);
                    }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

                return false;
            } else return true;
        }

    }

}
