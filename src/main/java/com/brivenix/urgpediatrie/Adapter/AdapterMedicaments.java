/*
 * Lists medications in a RecyclerView with an alphabetical fast-scroll index and opens the
 * medication screen for a tapped row. The user record is read once in the constructor, and when
 * its access value is 0, only row 35 is open. checkAccessRow picks the row layout at creation, and
 * checkAccessClicked shows a limited-access dialog on a tap. getItemViewType returns each row's
 * id, which is how the id reaches onCreateViewHolder. The titles of a few fixed ids get their last
 * or second-to-last character raised or lowered, for every row here with no type check.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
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
import com.brivenix.urgpediatrie.ui.Medicaments.AffichageMedicament;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

import java.util.ArrayList;
import java.util.List;

/*********************************************************************************************************************************************************************************/
/**********************************************************************	INIT ADAPTER	***************************************************************************/
/*********************************************************************************************************************************************************************************/

public class AdapterMedicaments extends RecyclerView.Adapter<AdapterMedicaments.MyViewHolder> implements SectionIndexer {

    //	POUR L'INDEXER
    private ArrayList<Integer> mSectionPositions;

    private List<ModelRow> mList ;
    private Typeface mFace;
    private Activity mActivity;
    /**
     * Read once, so access granted later is seen only by a newly built adapter.
     */
    private UserModel user;

    public AdapterMedicaments(Activity activity, List<ModelRow> list, Typeface face){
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
        // Creates one section per distinct upper-cased first letter, in order of first appearance,
        // together with the row index where that letter first appears. A later run of the same
        // letter still maps to that first index. Example: titles starting with c, d, É, e give C,
        // D, E at positions 0, 1, 2. Titles must be non-empty.
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mList.size(); i < size; i++) {
            String section = String.valueOf(mList.get(i).getTitle().charAt(0)).toUpperCase();
            // É and Œ join the E and O sections.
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
        // Needs getSections to have run, since that call fills mSectionPositions; an index at or
        // past the section count throws.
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
        // Each id becomes its own view type, so onCreateViewHolder can pick the layout for each
        // row.
        return mList.get(position).getId();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1;
        // viewType is the row id. With access 0, id 35 gets row_recherche and every other id gets
        // row_recherche_test.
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

            // The listener reads mRow when tapped, so a recycled holder acts on whatever row
            // display bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A false result means the dialog was shown and no screen is opened.
                    if(checkAccessClicked(mRow.getId())){
                        Intent intent = new Intent(mActivity, AffichageMedicament.class);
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
            // Certains titres ont un caractère final en exposant ou en indice
            switch(mRow.getId()){
                case(39):
                    // The span from len-2 to len-1 raises only the second-to-last character and
                    // shrinks it to 20 px; in a 7-character title, that is character 5.
                    spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-2, spannableString.length()-1, 0);
                    spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-2, spannableString.length()-1, 0);
                    text.setText(spannableString);
                    break;
                case(40):
                    spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-2, spannableString.length()-1, 0);
                    spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-2, spannableString.length()-1, 0);
                    text.setText(spannableString);
                    break;
                case(41):
                    spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-2, spannableString.length()-1, 0);
                    spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-2, spannableString.length()-1, 0);
                    text.setText(spannableString);
                    break;
                case(84):
                    // For ids 84 and 100 the span runs from len-1 to len, covering the last
                    // character.
                    spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-1, spannableString.length(), 0);
                    spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-1, spannableString.length(), 0);
                    text.setText(spannableString);
                    break;
                case(100):
                    spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-1, spannableString.length(), 0);
                    spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-1, spannableString.length(), 0);
                    text.setText(spannableString);
                    break;
                case(102):
                    spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-2, spannableString.length()-1, 0);
                    spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-2, spannableString.length()-1, 0);
                    text.setText(spannableString);
                    break;
                case(19):
                    int len = spannableString.length();
                    // Drops the character at len-2 and shows the last character as a subscript
                    // inside two small levels, so the title needs at least 2 characters. Example:
                    // a 6-character title shows characters 0 to 3 plain, then character 5 lowered.
                    text.setText(Html.fromHtml(spannableString.subSequence(0,len-2)+"<sub><small><small>"+spannableString.subSequence(len-1,len)+"</small></small></sub>"));
                    break;
                default:
                    // Ids without a case show the plain title.
                    text.setText(mRow.getTitle());
            }
        }
    }

    private boolean checkAccessClicked(int id){
        // Trial rule: access 0 allows only id 35. Other ids get the dialog and a false result, so
        // no screen opens.
        if(user.getAppAccess()==0 && id!=35){
            MaterialAlertDialogBuilder mMaterialBuilder = new MaterialAlertDialogBuilder(mActivity);
            mMaterialBuilder.setTitle("Accès limité");
            mMaterialBuilder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");
            mMaterialBuilder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(mActivity, Settings.class);
                    // Settings is opened with shouldClose set to true and request code 0.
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
        // Applies the same rule as checkAccessClicked without the dialog, for use while views are
        // created.
        if (user.getAppAccess()==0 && id!=35){
            return false;
        }else{
            return true;
        }
    }
}
