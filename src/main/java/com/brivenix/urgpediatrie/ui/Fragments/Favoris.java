/*
 * Shows the stored favourites as a vertical list. Each time the view is built, it queries the
 * database through DataBaseRequest and wraps the rows in AdapterFavoris with the Lato regular
 * font. It then gives the RecyclerView inset dividers and a linear layout.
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

import com.brivenix.urgpediatrie.Adapter.AdapterFavoris;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.R;

import java.util.List;

public class Favoris extends Fragment {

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

        // The favourites are read once per view creation, and nothing in this fragment reloads
        // them, so the list stays as it was when the view was built.
        List<ModelFavoris> list = dataBaseRequest.getFavoris();

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");
        AdapterFavoris adapterprocedure = new AdapterFavoris(getActivity(),list,font);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL
        );
        // The default divider is replaced by the inset drawable, so rows are separated by that
        // shape instead of the theme's list divider.
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_inset));
        recyclerView.addItemDecoration(mDividerItemDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterprocedure);

        return root;
    }
}
