/*
 * Builds the indications screen: onCreateView reads every indication from the database and shows
 * them in a vertical RecyclerView with inset dividers and the Lato font from the app assets.
 */
package com.brivenix.urgpediatrie.ui.Prescription;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Adapter.AdapterIndications;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.R;

import java.util.List;

public class FragmentNavIndications extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lists, container, false);

        // Lecture de la BDD et remplissage de la liste
        RecyclerView rv = view.findViewById(R.id.list);
        List<ModelRowProcedures> list = new DataBaseRequest(getActivity()).getIndications();

        // Unlike FragmentNavDCI, the font is loaded on every API level here.
        Typeface mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");
        // The adapter receives the RecyclerView itself along with the rows and the font.
        AdapterIndications mAdapter = new AdapterIndications(getActivity(), list, mFace, rv);
        // Dividers use the recyclerview_inset drawable instead of the default line.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_inset));
        rv.addItemDecoration(dividerItemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
