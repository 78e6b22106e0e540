/*
 * Row holder for one prescription entry that gates access by the user's access level. The
 * constructor reads the user once from DataBaseRequest. setProtocole stores the row, and setView
 * then shows its title and marks blocked rows with the denied icon. A click opens
 * AffichagePrescription with the row's id and domain only when checkAccessClicked allows it.
 * Otherwise a dialog offers to open Settings.
 */
package com.brivenix.urgpediatrie.ViewHolders.Prescriptions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Prescription.AffichagePrescription;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

public class ViewHolderDCI extends RecyclerView.ViewHolder {

    private TextView text;
    private ModelRowProcedures mRow;
    private Activity mActivity;
    private Typeface mFace;
    private final ImageView img;
    /**
     * Loaded once at construction, so a change of access level is only seen by holders created
     * afterwards.
     */
    private UserModel user;


    public ViewHolderDCI(@NonNull View itemView, Activity mActivity, Typeface mface) {
        super(itemView);
        this.mFace = mface;
        this.mActivity = mActivity;
        this.text = itemView.findViewById(R.id.rowText);
        this.img = itemView.findViewById(R.id.imageView);
        this.text.setTypeface(mface);

        DataBaseRequest db = new DataBaseRequest(this.mActivity);
        this.user = db.getUser();

        itemView.setOnClickListener(eventProtocole);
    }

    public void setProtocole(ModelRowProcedures mRow){ this.mRow =mRow; }

    private View.OnClickListener eventProtocole = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // checkAccessClicked both decides and shows the refusal dialog, so nothing is started
            // for a blocked row.
            if (checkAccessClicked(mRow.getId())){
                Intent i = new Intent(mActivity, AffichagePrescription.class);
                i.putExtra("id", mRow.getId());
                i.putExtra("domaine", mRow.getDomaine());
                mActivity.startActivityForResult(i, 0);
            }
        }
    };

    public void setView() {
        setText();

        if (!checkAccessRow(mRow.getId())){
            img.setImageDrawable(mActivity.getDrawable(R.drawable.denied));
        }
    }

    /**
     * Returns false only when the access level is 0 and the id is not 27, and any other level
     * allows every id. For example, level 0 with id 12 gives false and the row gets the denied
     * icon, while level 0 with id 27, or level 1 with any id, gives true.
     */
    private boolean checkAccessRow(int id){

        if (user.getAppAccess() == 0 && id == 27){
            return true;
        } else if (user.getAppAccess() == 0 && id != 27){
            return false;
        }
        return true;
    }

    /**
     * Applies the same rule as checkAccessRow but, on refusal, shows a dialog before returning
     * false.
     */
    private boolean checkAccessClicked(int id){
        if (user.getAppAccess() == 0 && id != 27){
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mActivity);
            builder.setTitle("Accès limité");
            builder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");
            builder.setNeutralButton("Paramètres",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before Settings is started, with request
                            // code 0 as for the prescription screen.
                            dialog.dismiss();
                            Intent i = new Intent(mActivity, Settings.class);
                            i.putExtra("shouldClose", true);
                            mActivity.startActivityForResult(i, 0);
                        }
                    });

            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.show();
            return false;
        }

        return true;

    }

    /**
     * Only the row's title is set on the label, as plain text.
     */
    private void setText(){
        SpannableString str;
        int id = mRow.getId();

        str = new SpannableString(mRow.getTitle());

        this.text.setText(mRow.getTitle());
    }

}
