/*
 * Lists rows in a RecyclerView, offers an alphabetical fast-scroll index over their titles, and
 * opens the prescription screen for a tapped row. The user record is read once in the constructor,
 * and its access value drives two checks. checkAccessRow picks the layout when a view is created,
 * and checkAccessClicked decides on a tap whether to open the screen or show a limited-access
 * dialog. Because getItemViewType returns each row's id, the id reaches onCreateViewHolder as the
 * view type, which is how the layout can depend on the row. getSections fills the section
 * positions that getPositionForSection later reads.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Prescription.AffichagePrescription;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

import java.util.ArrayList;
import java.util.List;

/*********************************************************************************************************************************************************************************/
/**********************************************************************	INIT ADAPTER	***************************************************************************/
/*********************************************************************************************************************************************************************************/

public class AdapterDCI extends RecyclerView.Adapter<AdapterDCI.MyViewHolder> implements SectionIndexer {

    //	POUR L'INDEXER
    private ArrayList<Integer> mSectionPositions;

    private List<ModelRow> mList ;
    private Typeface mFace;
    private Activity mActivity;
    /**
     * Read once at construction, so an access change made later, for example in Settings, is seen
     * only by a newly built adapter.
     */
    private UserModel user;

    public AdapterDCI(Activity activity, List<ModelRow> list, Typeface face){
        super();
        mList = list ;
        mFace = face;
        mActivity = activity;
        DataBaseRequest req = new DataBaseRequest(mActivity);
        user = req.getUser();
    }

    @NonNull
    @Override
    public Object[] getSections() {
        // Builds one section per distinct upper-cased first letter, in order of first appearance,
        // and records the row index where each letter first appears. Example: titles starting with
        // a, É, b, E give sections A, E, B at positions 0, 1, 2, and the later E adds nothing.
        // Every title needs at least one character for charAt(0).
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mList.size(); i < size; i++) {
            String section = String.valueOf(mList.get(i).getTitle().charAt(0)).toUpperCase();
            // Folds the accented É and the Œ ligature into E and O so they share the plain
            // letter's section.
            if (section.equals("É")){section = "E";}
            if (section.equals("Œ")){section = "O";}
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Reads the list built by getSections, so getSections must have run first; sectionIndex
        // must be below the number of sections it returned.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row id rather than a small type code, so every distinct id is its own view
        // type and onCreateViewHolder receives the id.
        return mList.get(position).getId();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1;
        // viewType is the row id here. With access 0, only id 27 gets row_recherche and every
        // other id gets the test layout.
        if(checkAccessRow(viewType)){
            v1 = inflater.inflate(R.layout.row_recherche, parent, false);
        }else{
            v1 = inflater.inflate(R.layout.row_recherche_test, parent, false);
        }
        return new MyViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.display(mList.get(position));
    }

/***********************************************************************************************************************************************************************************/
/**************************************************************************	INIT ViewHolder	***************************************************************************/
/***********************************************************************************************************************************************************************************/

    public class MyViewHolder extends RecyclerView.ViewHolder {
       private final TextView text;
       private ModelRow mRow;


        public MyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.rowText);
            text.setTypeface(mFace);

            // mRow is read when the row is tapped, so the listener acts on the row most recently
            // bound through display, even after the holder is recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(checkAccessClicked(mRow.getId())){
                        Intent intent = new Intent(mActivity, AffichagePrescription.class);
                        intent.putExtra("id", mRow.getId());
                        mActivity.startActivityForResult(intent,0);
                    }
                }
            });
        }

        public void display(ModelRow row){
            mRow = row;
            setText();
        }

        private void setText(){
            SpannableString spannableString = new SpannableString(mRow.getTitle());
            text.setText(mRow.getTitle());
        }
    }

   private boolean checkAccessClicked(int id){
       // Access 0 limits taps to row 27. For any other id the dialog is shown, and the false
       // result stops the caller from opening the screen.
       if(user.getAppAccess()==0 && id!=27){
           MaterialAlertDialogBuilder mMaterialBuilder = new MaterialAlertDialogBuilder(mActivity);
           mMaterialBuilder.setTitle("Accès limité");
           mMaterialBuilder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");
           mMaterialBuilder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();
                   Intent intent = new Intent(mActivity, Settings.class);
                   // Opens Settings with shouldClose set to true, using request code 0 like the
                   // prescription screen.
                   intent.putExtra("shouldClose", true);
                   mActivity.startActivityForResult(intent,0);
               }
           });
           mMaterialBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();
               }
           });
           mMaterialBuilder.show();
           return false;
       }else{
           return true;
       }
   }

    private boolean checkAccessRow(int id){
        // Applies the same rule as checkAccessClicked but shows no dialog, so it can be called
        // while views are being created.
        if (user.getAppAccess()==0 && id!=27){
            return false;
        }else{
            return true;
        }
    }
}
