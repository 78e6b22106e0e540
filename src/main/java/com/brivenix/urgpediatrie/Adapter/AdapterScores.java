/*
 * Lists score entries as ModelRow rows and opens AffichageScore with the row id when a row is
 * tapped. The user's access level is fetched once at construction. With level 0, only the row with
 * id 1 gets the layout_row layout and opens on tap; the other rows get layout_row_test and show a
 * limited-access dialog when tapped. Any non-zero level treats every row alike.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Scores.AffichageScore;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

import java.util.List;

public class AdapterScores extends RecyclerView.Adapter<AdapterScores.MyViewHolder>{

    private List<ModelRow> mList;
    private Typeface mFace;
    private Activity mActivity;
    /**
     * Loaded once in the constructor; later changes of access level need a new adapter to be seen
     * here.
     */
    private UserModel user;


    public AdapterScores(Activity activity, List<ModelRow> list, Typeface face) {
        mList = list;
        mFace = face;
        mActivity = activity;
        DataBaseRequest request = new DataBaseRequest(activity);
        user = request.getUser();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the id as the view type gives onCreateViewHolder the id it needs to choose the
        // layout, and keeps holders from being recycled across different ids.
        return mList.get(position).getId();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // For example, with access level 0, id 1 gets layout_row and id 2 gets layout_row_test;
        // with level 1 both get layout_row.
        if(user.getAppAccess() != 0 || viewType == 1) view = inflater.inflate(R.layout.layout_row, parent, false);
        else view = inflater.inflate(R.layout.layout_row_test, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.display(mList.get(position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView text;

        private ModelRow mRow;

        public MyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.rowText);
            text.setTypeface(mFace);

            // Installed once when the holder is created; mRow is read at click time, so it follows
            // the latest display call.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkAccessClicked(mRow.getId())) {
                        Intent intent = new Intent(mActivity, AffichageScore.class);
                        intent.putExtra("id", mRow.getId());
                        // Request code 0 is also used when Settings is launched from the dialog.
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
            // Mirrors the layout rule in onCreateViewHolder, so the rows drawn with
            // layout_row_test are the ones that show the dialog.
            if (user.getAppAccess() == 0 && id != 1) {

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mActivity);
                builder.setTitle("Accès limité");
                builder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");

                builder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent(mActivity, Settings.class);
                        // Settings receives shouldClose set to true when opened from here.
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
                // Returning false after show() stops the click handler from starting
                // AffichageScore.
                return false;
            } else return true;
        }

    }

}
