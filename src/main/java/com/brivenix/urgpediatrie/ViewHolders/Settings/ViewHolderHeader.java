/*
 * Header row of the settings list. setRow stores the model, and setView, which must come after it,
 * writes the model's title into the text view in the given typeface.
 */
package com.brivenix.urgpediatrie.ViewHolders.Settings;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Models.ModelRowSettings;
import com.brivenix.urgpediatrie.R;

public class ViewHolderHeader extends RecyclerView.ViewHolder {

    private TextView text;
    private Typeface mFace;
    private ModelRowSettings row;

    public ViewHolderHeader(View itemView, Typeface face) {
        super(itemView);
        mFace = face;
        text = (TextView) itemView.findViewById(R.id.rowText);

        // The typeface is applied once here, so rebinding with setRow and setView changes only the
        // text.
        text.setTypeface(mFace);
    }

    public void setRow(ModelRowSettings model) { row = model; }

    public void setView() { text.setText(row.getTitle()); }
}
