/*
 * Settings list row that routes clicks by the bound row's id. Ids 1 to 4 open
 * AffichageInformation. Ids 5, 6 and 11 call the Settings activity's inApp with 1, 2 and 3. Ids 8,
 * 9 and 10 open UpdateEmail, UpdatePassword and DeleteAccount. Every activity is started for
 * result with request code 0, and any other id, such as 7, does nothing. setRow must come before
 * setView and any click.
 */
package com.brivenix.urgpediatrie.ViewHolders.Settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRowSettings;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Settings.AffichageInformation;
import com.brivenix.urgpediatrie.ui.Settings.DeleteAccount;
import com.brivenix.urgpediatrie.ui.Settings.Settings;
import com.brivenix.urgpediatrie.ui.Settings.UpdateEmail;
import com.brivenix.urgpediatrie.ui.Settings.UpdatePassword;

public class ViewHolderRow extends RecyclerView.ViewHolder {

    private Settings caller;
    private TextView text;
    private Activity mActivity;
    private Typeface mFace;
    private ModelRowSettings row;
    private View.OnClickListener eventProtocole = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // The id is read at click time, so a holder rebound with setRow routes by its newest
            // row.
            switch(row.getId()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    intent = new Intent(mActivity, AffichageInformation.class);
                    // The row id is passed as an int under "name", and the row title under
                    // "title".
                    intent.putExtra("name", row.getId());
                    intent.putExtra("title", row.getTitle());
                    mActivity.startActivityForResult(intent, 0);
                    break;
                case 5:
                    // These inApp calls go through the same activity as mActivity, through the
                    // casted reference.
                    caller.inApp(1);
                    break;
                case 6:
                    caller.inApp(2);
                    break;
                case 8:
                    intent = new Intent(mActivity, UpdateEmail.class);
                    mActivity.startActivityForResult(intent, 0);
                    break;
                case 9:
                    intent = new Intent(mActivity, UpdatePassword.class);
                    mActivity.startActivityForResult(intent, 0);
                    break;
                case 10:
                    intent = new Intent(mActivity, DeleteAccount.class);
                    mActivity.startActivityForResult(intent, 0);
                    break;
                case 11:
                    caller.inApp(3);
                    break;
            }
        }
    };

    public ViewHolderRow(View itemView, Activity ctx, Typeface face) {
        super(itemView);

        mFace = face;
        mActivity = ctx;
        // The cast requires ctx to be a Settings activity; otherwise construction throws
        // ClassCastException.
        caller = (Settings) ctx;

        text = (TextView) itemView.findViewById(R.id.rowText);

        text.setTypeface(mFace);

        itemView.setOnClickListener(eventProtocole);
    }

    public void setRow(ModelRowSettings model) { row = model; }

    public void setView() { text.setText(row.getTitle()); }

    /**
     * Shows a dialog whose single OK button only dismisses it. Before showing it, the method loads
     * the stored user, sets appAccess to 1 and saves the user through a second DataBaseRequest.
     * The write therefore happens as soon as the method runs, not when OK is tapped.
     */
    private void createAlert(String title, String text, int alpha) {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(text);
        DataBaseRequest db = new DataBaseRequest(mActivity);
        UserModel user = db.getUser();
        user.setAppAccess(1);
        new DataBaseRequest(mActivity).setUser(user);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
}
