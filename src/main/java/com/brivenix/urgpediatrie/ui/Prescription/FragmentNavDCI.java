/*
 * Lists every DCI from the database in a fast-scroll RecyclerView with an alphabet index bar and
 * filters it live from a SearchView. The full result stays in list, while searchList is the list
 * the adapter displays. Each change to the query rebuilds searchList from list through the scratch
 * list searchResult and then notifies the adapter.
 */
package com.brivenix.urgpediatrie.ui.Prescription;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivenix.urgpediatrie.Adapter.AdapterDCI;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentNavDCI extends Fragment {

    private AdapterDCI mAdapter;
    private Typeface mFace;
    private List<ModelRow> list;
    private IndexFastScrollRecyclerView rv;
    private SearchView search;
    /**
     * Held by the adapter from onCreateView on; only its contents change, never the reference, so
     * the adapter keeps seeing updates.
     */
    private List<ModelRow> searchList = new ArrayList<>();
    private List<ModelRow> searchResult = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recherche, container, false);

        search = view.findViewById(R.id.search);
        rv = view.findViewById(R.id.list);
        list = new DataBaseRequest(getActivity()).getDCIs();

        // The adapter is given searchList, a copy, so filtering can clear it while list keeps
        // every entry. A view created again on this instance refills it.
        searchList.clear();
        searchList.addAll(list);

        // Below API 23 (M), mFace stays null, and null is what the index bar and the adapter
        // receive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");
        }

        rv.setTypeface(mFace);
        rv.setIndexBarTextColor(R.color.green);
        rv.setIndexBarColor(R.color.rowsprotocole);
        mAdapter = new AdapterDCI(getActivity(), searchList, mFace);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_inset));
        rv.addItemDecoration(dividerItemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(mAdapter);

        search.setOnQueryTextListener(listenerSearch);

        return view;
    }

    private SearchView.OnQueryTextListener listenerSearch = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }


        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query restores the whole list. Otherwise the match is a case-insensitive
            // substring test: the query "OEd" becomes "oed" and matches the title "Œdème", which
            // becomes "oedème".
            searchResult.clear();
            if (newText.length() == 0) {
                searchResult.addAll(list);
            } else {
                newText = newText.toLowerCase().replace("œ", "oe");
                for (int i = 0; i < list.size(); i++) {
                    // Œ is replaced in the title before lower-casing, and œ in both the title and
                    // the query, so typing "oe", "Œ" or "œ" matches those titles.
                    String s = list.get(i).getTitle().replaceAll("Œ", "oe");
                    if (s.toLowerCase().replace("œ", "oe").contains(newText)) searchResult.add(list.get(i));
                }
            }

            // Copied into searchList rather than assigned, because the adapter holds that list
            // object.
            searchList.clear();
            searchList.addAll(searchResult);

            mAdapter.notifyDataSetChanged();
            return true;
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
