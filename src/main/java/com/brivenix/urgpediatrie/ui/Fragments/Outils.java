/*
 * Shows the tools list. On each view creation, it reads the rows from the database with getOutils
 * and builds AdapterOutils with the Lato regular font. It then gives the RecyclerView a linear
 * layout with inset dividers.
 */
package com.brivenix.urgpediatrie.ui.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.Adapter.AdapterOutils;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.R;

import java.util.List;

public class Outils extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lists, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.list);
        DataBaseRequest dataBaseRequest = new DataBaseRequest(getActivity());

        // Read once per view creation; nothing in this fragment reloads the rows afterwards.
        List<ModelRowProcedures> list = dataBaseRequest.getOutils();
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");
        // Unlike the favourites and scores adapters, this one is also handed the RecyclerView
        // itself, besides the rows and the font.
        AdapterOutils adapterOutils = new AdapterOutils(getActivity(),list,font,recyclerView);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL
        );
        // The inset drawable replaces the default divider line between rows.
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_inset));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterOutils);

        return root;
    }
}
