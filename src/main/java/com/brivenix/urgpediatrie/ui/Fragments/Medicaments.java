/*
 * Lists medications from the database in an alphabet fast-scroll RecyclerView and filters them
 * live as the search text changes. The full rows stay in list, and the adapter shows searchList.
 * Each query change rebuilds searchList from list through the scratch list searchResult, then
 * tells the adapter to redraw everything.
 */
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

import com.brivenix.urgpediatrie.Adapter.AdapterMedicaments;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Medicaments extends Fragment {
    private IndexFastScrollRecyclerView rv;
    private SearchView search;
    private AdapterMedicaments mAdapter;
    private Typeface mFace;
    /**
     * list is the unfiltered source and the search never changes it; searchList is what the
     * adapter displays; searchResult is only a buffer refilled on each keystroke.
     */
    private List<ModelRow> list,searchList=new ArrayList<>(),searchResult=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recherche, container,false);
        search = root.findViewById(R.id.search);
        rv = root.findViewById(R.id.list);
        DataBaseRequest base = new DataBaseRequest(getActivity());
        list= base.getMedicaments();
        // The adapter keeps this searchList reference, so it is only ever cleared and refilled,
        // never reassigned, also when the view is created again on this instance.
        searchList.clear();
        searchList.addAll(list);
        // The font is loaded only on API 23 and above; on older devices mFace stays null, and that
        // null goes to both the index bar and the adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");

        rv.setTypeface(mFace);
        rv.setIndexBarTextColor(R.color.green);
        rv.setIndexBarColor(R.color.rowsprotocole);


    mAdapter = new AdapterMedicaments(getActivity(),searchList, mFace);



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

            // Returning false leaves submission to the SearchView's default handling; all
            // filtering happens on text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            searchResult.clear();
            // An empty query, for example after the box is cleared, puts every row back.
            if (newText.length() == 0) {
                searchResult.addAll(list);

            }else{
                // The query and the title both get the œ rewrite, so a query typed with Œ or œ
                // matches those titles too.
                String query=newText.toLowerCase().replace("œ","oe");
                for(int i=0;i<list.size();i++){
                    // Matching is by substring after the same rewrite on both sides, so typing
                    // "oe" keeps a title starting with "Œil", because that title becomes "oeil".
                    String  result= list.get(i).getTitle().replaceAll("Œ","oe").toLowerCase().replace("œ","oe");

                    if(result.contains(query))
                        searchResult.add(list.get(i));
                }
            }

            searchList.clear();
            searchList.addAll(searchResult);
            // A full data-set change is signalled because the filtered rows can differ at any
            // position, not just at the ends.
            mAdapter.notifyDataSetChanged();
            return true;
        }
    };
}
