package com.brivenix.urgpediatrie.ui.Fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivenix.urgpediatrie.Adapter.AdapterRecherche;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Procedure list from getRecherche(), with an alphabet fast-scroll index and a live title filter.
 */
public class Procedures extends Fragment {
    private IndexFastScrollRecyclerView rv;
    private SearchView search;
    private AdapterRecherche mAdapter;
    private Typeface mFace;
    /**
     * list is the full result. searchList is the adapter's backing list and is refilled in place.
     * searchResult is rebuilt on each keystroke.
     */
    private List<ModelRow> list,searchList=new ArrayList<>(),searchResult=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recherche, container,false);
        search = root.findViewById(R.id.search);
        rv = root.findViewById(R.id.list);
        DataBaseRequest base = new DataBaseRequest(getActivity());
        list= base.getRecherche();
        // The adapter holds this exact searchList instance, so later updates must mutate it rather
        // than assign a new list; a view created again on this instance refills it.
        searchList.clear();
        searchList.addAll(list);
        // Below API 23 mFace remains null, and that null is passed to the index bar and the
        // adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");

        rv.setTypeface(mFace);
        rv.setIndexBarTextColor(R.color.green);
        rv.setIndexBarColor(R.color.rowsprotocole);


        mAdapter = new AdapterRecherche(getActivity(),searchList, mFace);



        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL
        );
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_inset));
        rv.addItemDecoration(mDividerItemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(mAdapter);
        search.setOnQueryTextListener(listenerSearch);

        return root;
    }
    private SearchView.OnQueryTextListener listenerSearch=new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String newText) {

            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query shows everything. Otherwise titles are lowercased with "Œ" and "œ"
            // turned into "oe" and matched by substring, so "coeur" finds a title written with Œ.
            searchResult.clear();
            if (newText.length() == 0) {
                searchResult.addAll(list);

            }else{
                // The query gets the same rewrite, so a typed Œ or œ matches those titles too.
                String query=newText.toLowerCase().replace("œ","oe");
                for(int i=0;i<list.size();i++){
                    String  result= list.get(i).getTitle().replaceAll("Œ","oe").toLowerCase().replace("œ","oe");

                    if(result.contains(query))
                        searchResult.add(list.get(i));
                }
            }

            // The list is refilled in place so the adapter's reference stays valid before
            // notifyDataSetChanged.
            searchList.clear();
            searchList.addAll(searchResult);
            mAdapter.notifyDataSetChanged();
            return true;
        }
    };
}
