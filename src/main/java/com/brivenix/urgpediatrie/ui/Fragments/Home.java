/*
 * Home screen with six image tiles that each send a fixed section title to the host activity.
 * onAttach casts the host to the nested callback interface, and onCreateView finds the tiles and
 * binds one listener per tile. Each click passes its title to changeFragment, leaving the actual
 * screen switch to the activity.
 */
package com.brivenix.urgpediatrie.ui.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivenix.urgpediatrie.R;

public class Home extends Fragment {

    /**
     * Callback the host activity has to implement; it receives one of the title constants below
     * when a tile is tapped.
     */
    public interface changeFragment{
        void changeFragment(String title);
    }
    /**
     * These strings are passed as they are to the host, so renaming one changes what the host
     * receives, accents included.
     */
    private static final String TAG_PROCEDURE="Procédures";
    private static final String TAG_RECHERCHE="Recherche";
    private static final String TAG_MEDICAMENTS="Médicaments";
    private static final String TAG_OUTILS="Outils";
    private static final String TAG_SCORES="Scores";
    private static final String TAG_PRESCRIPTIONS="Prescriptions";

    public ImageView img1;
    public ImageView img2;
    public ImageView img3;
    public ImageView img4;
    public ImageView img5;
    public ImageView img6;
    /**
     * Set in onAttach, which runs before onCreateView, so it is filled by the time any tile can be
     * tapped.
     */
    changeFragment infoNewFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        TextView bienvenue = rootView.findViewById(R.id.bienvenue);
        img1 = rootView.findViewById(R.id.img1);
        img2 = rootView.findViewById(R.id.img2);
        img3 = rootView.findViewById(R.id.img3);
        img4 = rootView.findViewById(R.id.img4);
        img5 = rootView.findViewById(R.id.img5);
        img6 = rootView.findViewById(R.id.img6);
      // Must come after the six findViewById calls; run earlier, the image fields would still be
      // null when the listeners are attached.
      settupButtons();
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Bold.ttf");
        bienvenue.setTypeface(tf);
        return rootView;
    }


    /**
     * Tile order does not follow the order of the constants: img1 sends Procédures, img2
     * Recherche, img3 Prescriptions, img4 Médicaments, img5 Scores and img6 Outils.
     */
    private View.OnClickListener img1Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            infoNewFragment.changeFragment(TAG_PROCEDURE);
        }
    };
    private View.OnClickListener img2Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                infoNewFragment.changeFragment(TAG_RECHERCHE);
        }
    };
    private View.OnClickListener img3Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            infoNewFragment.changeFragment(TAG_PRESCRIPTIONS);
        }
    };

    private View.OnClickListener img4Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            infoNewFragment.changeFragment(TAG_MEDICAMENTS);
        }
    };

    private View.OnClickListener img5Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            infoNewFragment.changeFragment(TAG_SCORES);
        }
    };

    private View.OnClickListener img6Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            infoNewFragment.changeFragment(TAG_OUTILS);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement changeFragment, so any activity hosting this fragment has to implement it.
        infoNewFragment = (changeFragment) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void settupButtons(){

    img1.setOnClickListener(img1Click);
        img2.setOnClickListener(img2Click);
        img3.setOnClickListener(img3Click);
        img4.setOnClickListener(img4Click);
        img5.setOnClickListener(img5Click);
        img6.setOnClickListener(img6Click);

    }



}
