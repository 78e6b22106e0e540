/*
 * Shows the scores from the database in a vertical list with inset dividers, bound through
 * AdapterScores. Unlike the other plain list fragments, it keeps the view, adapter, font and rows
 * in fields, though they are used only inside onCreateView.
 */
package com.brivenix.urgpediatrie.ui.Fragments;

import android.graphics.Typeface;
import android.os.Build;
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

import com.brivenix.urgpediatrie.Adapter.AdapterScores;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.R;

import java.util.List;

public class Scores extends Fragment {

    private RecyclerView rv;
    private AdapterScores mAdapter;
    private Typeface mFace;
    private List<ModelRow> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lists, container,false);
        rv = root.findViewById(R.id.list);
        DataBaseRequest base = new DataBaseRequest(getActivity());
        // Read once per view creation; nothing in this fragment reloads the rows afterwards.
        list = base.getScores();
            // The font is loaded only on API 23 and above; on older devices mFace stays null, and
            // that null is what the adapter receives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");

            mAdapter = new AdapterScores(getActivity(), list, mFace);


            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                    getContext(),
                    DividerItemDecoration.VERTICAL
            );
            // The inset drawable replaces the default divider line between rows.
            mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_inset));
            rv.addItemDecoration(mDividerItemDecoration);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.setAdapter(mAdapter);
            return root;
        }
    }
