/*
 * Shows favourite entries of several kinds in one RecyclerView and routes a tap to the favourite
 * screen that matches the entry's type code. Every row uses the same layout and typeface, and
 * display stores the bound entry and formats its title. For medication entries (type M), a few
 * fixed ids get their last or second-to-last character raised or lowered and shrunk. This is built
 * either with spans on a SpannableString or with HTML markup, and all other titles are shown as
 * plain text. Each launch passes the entry id as the id extra with request code 0.
 */
package com.brivenix.urgpediatrie.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Medicaments.AffichageMedicamentFavoris;
import com.brivenix.urgpediatrie.ui.Outils.AffichageOutilFavoris;
import com.brivenix.urgpediatrie.ui.Prescription.AffichagePrescriptionFavoris;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedureFavoris;
import com.brivenix.urgpediatrie.ui.Scores.AffichageScoreFavoris;

import java.util.List;

/*********************************************************************************************************************************************************************************/
/**********************************************************************	INIT ADAPTER	***************************************************************************/
/*********************************************************************************************************************************************************************************/

public class AdapterFavoris extends RecyclerView.Adapter<AdapterFavoris.MyViewHolder> {
    private List<ModelFavoris> mList ;
    private Typeface mFace;
    private Activity mActivity;

    public AdapterFavoris(Activity activity, List<ModelFavoris> list, Typeface face){
        super();
        mList = list ;
        mFace = face;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A single layout serves all rows; getItemViewType is not overridden, so viewType keeps
        // its default value.
        View v1 = inflater.inflate(R.layout.row_recherche, parent, false);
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
       private ModelFavoris mRow;

        public MyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.rowText);
            text.setTypeface(mFace);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes by the one-letter type. P, D, M, S and O open
                    // AffichageProcedureFavoris, AffichagePrescriptionFavoris,
                    // AffichageMedicamentFavoris, AffichageScoreFavoris and AffichageOutilFavoris
                    // respectively. A type outside these five matches no case, and the tap does
                    // nothing.
                    switch(mRow.getType()){
                        case("P"):
                            Intent intentP = new Intent(mActivity, AffichageProcedureFavoris.class);
                            // Only the id is put in the intent; the target screen receives nothing
                            // else from this adapter.
                            intentP.putExtra("id", mRow.getId());
                            mActivity.startActivityForResult(intentP,0);
                            break;

                        case("D"):
                            Intent intentD = new Intent(mActivity, AffichagePrescriptionFavoris.class);
                            intentD.putExtra("id", mRow.getId());
                            mActivity.startActivityForResult(intentD,0);
                            break;

                        case("M"):
                            Intent intentM = new Intent(mActivity, AffichageMedicamentFavoris.class);
                            intentM.putExtra("id", mRow.getId());
                            mActivity.startActivityForResult(intentM,0);
                            break;

                            case("S"):
                                Intent intentS = new Intent(mActivity, AffichageScoreFavoris.class);
                                intentS.putExtra("id", mRow.getId());
                                mActivity.startActivityForResult(intentS,0);
                                break;
                            case("O"):
                                Intent intentO = new Intent(mActivity, AffichageOutilFavoris.class);
                                intentO.putExtra("id", mRow.getId());
                                mActivity.startActivityForResult(intentO,0);
                                break;

                    }
                }
            });
        }
        public void display(ModelFavoris row){
            mRow = row;
            setText();
        }
        private void setText(){
            SpannableString spannableString = new SpannableString(mRow.getTitle());
            // The special ids are checked only for type M, so an entry of another type with the
            // same id is shown plain.
            if(mRow.getType().equals("M")){
                // Certains titres de médicaments ont un caractère final en exposant ou en indice
                switch(mRow.getId()){
                    case(19):
                        // Keeps characters 0 to len-3, drops the one at len-2, and wraps the last
                        // one in a sub tag with two small levels. Example: a 6-character title
                        // keeps characters 0 to 3, drops character 4 and shows character 5 lowered
                        // and smaller. The title needs at least 2 characters.
                        int len = spannableString.length();
                        text.setText(Html.fromHtml(spannableString.subSequence(0,len-2)+"<sub><small><small>"+spannableString.subSequence(len-1,len)+"</small></small></sub>"));
                        break;
                    case(39):
                        // The span from len-2 to len-1 raises and sizes only the second-to-last
                        // character and leaves the last one untouched; in a 5-character title only
                        // character 3 changes. AbsoluteSizeSpan with a single argument is in
                        // pixels, so the raised character does not scale with screen density.
                        spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-2, spannableString.length()-1, 0);
                        spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-2, spannableString.length()-1, 0);
                        text.setText(spannableString);
                        break;
                    case(40):
                        // Same second-to-last-character treatment as id 39.
                        spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-2, spannableString.length()-1, 0);
                        spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-2, spannableString.length()-1, 0);
                        text.setText(spannableString);
                        break;
                    case(41):
                        // Same second-to-last-character treatment as id 39.
                        spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-2, spannableString.length()-1, 0);
                        spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-2, spannableString.length()-1, 0);
                        text.setText(spannableString);
                        break;
                    case(84):
                        // Here the span runs from len-1 to len, so the last character is raised
                        // and shrunk instead.
                        spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-1, spannableString.length(), 0);
                        spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-1, spannableString.length(), 0);
                        text.setText(spannableString);
                        break;
                    case(100):
                        // Same last-character treatment as id 84.
                        spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-1, spannableString.length(), 0);
                        spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-1, spannableString.length(), 0);
                        text.setText(spannableString);
                        break;
                    case(102):
                        // Same second-to-last-character treatment as id 39.
                        spannableString.setSpan(new SuperscriptSpan(), spannableString.length()-2, spannableString.length()-1, 0);
                        spannableString.setSpan(new AbsoluteSizeSpan(20), spannableString.length()-2, spannableString.length()-1, 0);
                        text.setText(spannableString);
                        break;
                    default:
                        // Any other medication id is shown as its plain title.
                        text.setText(mRow.getTitle());
                }
            }else{
                text.setText(mRow.getTitle());
            }
        }
    }
}
