/*
 * Row holder for one procedure. setProtocole must come before setView and any click. The user is
 * read once at construction. When its appAccess is 0, only ids 19, 142, 66 and 96 are open: rows
 * for other ids get the denied image, and clicking them shows a dialog instead of opening
 * AffichageProcedure.
 */
package com.brivenix.urgpediatrie.ViewHolders.Procedures;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedure;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

public class ViewHolderProcedures extends RecyclerView.ViewHolder {

    private TextView text;
    private ImageView img;
    private Activity mActivity;
    private UserModel user;
    private Typeface mFace;
    private ModelRowProcedures protocole;
    private View.OnClickListener eventProtocole = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the procedure only when checkAccessClicked returns true; when it returns
            // false, that method has already shown the dialog.
            if (checkAccessClicked(protocole.getId())) {
                Intent intent = new Intent(mActivity, AffichageProcedure.class);
                // AffichageProcedure receives the procedure id under "id" and its domain under
                // "domaine".
                intent.putExtra("id", protocole.getId());
                intent.putExtra("domaine", protocole.getDomaine());
                mActivity.startActivity(intent);
            }
        }
    };

    public ViewHolderProcedures(View itemView, Activity ctx, Typeface face) {
        super(itemView);

        mFace = face;
        mActivity = ctx;

        text = (TextView) itemView.findViewById(R.id.rowText);
        img = (ImageView) itemView.findViewById(R.id.imageView);

        text.setTypeface(mFace);
        // A snapshot of the user, so an access change saved later is not seen by this holder.
        user = new DataBaseRequest(mActivity).getUser();

        itemView.setOnClickListener(eventProtocole);
    }

    public void setProtocole(ModelRowProcedures row) {
        protocole = row;
    }

    public void setView() {
        text.setText(protocole.getTitle());
        // Only sets the denied image; the image is left as it is when access is granted.
        if (!checkAccessRow(protocole.getId())) {
            img.setImageDrawable(mActivity.getDrawable(R.drawable.denied));
        }
    }

    /**
     * Returns true when appAccess is non-zero or the id is one of the four listed. For example,
     * appAccess 0 with id 66 gives true, and appAccess 0 with id 20 gives false.
     */
    private boolean checkAccessRow(int id) {
        if (user.getAppAccess() != 0 || id == 19 || id == 142 || id == 66 || id == 96) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same rule as checkAccessRow, negated, and shows the dialog as a side effect
     * whenever it returns false.
     */
    private boolean checkAccessClicked(int id) {
        if (user.getAppAccess() == 0 && id != 19 && id != 142 && id != 66 && id != 96) {
            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(mActivity);
            alertDialog.setTitle("Accès limité");
            alertDialog.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Applications.");
            alertDialog.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Settings is started with "shouldClose" set to true and request code 0, so
                    // its result comes back to this activity's onActivityResult.
                    Intent toSettings = new Intent(mActivity, Settings.class);
                    toSettings.putExtra("shouldClose", true);
                    mActivity.startActivityForResult(toSettings, 0);
                }
            });
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            return false;
        } else {
            return true;
        }
    }
}
