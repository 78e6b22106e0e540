/*
 * Renders one tab of a medicine screen as HTML in a WebView, taking the tab's text from the host
 * activity's datasToDisplay list at the position given to newInstance. The activity code picks the
 * host: with 0 the host is cast to AffichageMedicament, and this fragment registers in one of its
 * three refresh slots so the host can call refreshMedicamentNavigation, with onDetach clearing the
 * slot; with 1 the host is cast to AffichageMedicamentFavoris and the text is read once.
 * MyWebViewClient intercepts link taps to open other screens.
 */
package com.brivenix.urgpediatrie.ui.Medicaments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.brivenix.urgpediatrie.Interfaces.RefreshMedicamentNavigation;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Outils.AffichageOutilFavoris;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedureFavoris;
import com.brivenix.urgpediatrie.ui.Scores.AffichageScoreFavoris;

import java.util.List;

public class FragmentNavMedicaments extends Fragment implements RefreshMedicamentNavigation {
    private WebView web;
    private int activity;
    private String data;
    private int position;
    /**
     * Shown in place of a null section text.
     */
    private static final String noData = "Aucune information à afficher";
    AffichageMedicament parent;
    /**
     * Page header with the bundled stylesheet and a viewport that allows zooming from 1x up to 2x.
     */
    private static final String htmlStart = "<html><head>\n" +
            "            <meta charset=\"utf-8\" name='viewport' content='initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0, user-scalable=yes' />\n" +
            "            <link href=\"file:///android_asset/html/css/cssUrgPediatrie.css\" rel=\"stylesheet\" type=\"text/css\">\n" +
            "        </head>\n" +
            "        <body>";
    /**
     * The trailing breaks leave blank space after the last line of content.
     */
    private static final String htmlEnd = " <br><br><br></body>\n" +
            "</html>";

    /**
     * The values go into the arguments bundle, so onCreateView reads them back even after the
     * fragment is recreated.
     */
    public static FragmentNavMedicaments newInstance(int position, int activity){
        FragmentNavMedicaments frag = new FragmentNavMedicaments();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("activity", activity); //0 = simple medicament, 1 simple medicament favoris
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_procedure, container, false);
        // Both arguments must be read before getData, which branches on activity and indexes the
        // list by position.
        position = getArguments().getInt("position");
        activity = getArguments().getInt("activity");
        web = view.findViewById(R.id.web);
        web.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        web.getSettings().setDisplayZoomControls(false);
        web.setWebViewClient(new MyWebViewClient());
        getData();
        String finalData = prepareData(data);
        loadHTML(finalData);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only activity 0 ever registers with the parent, so only that case unregisters; clearing
        // the slot keeps the parent from reloading a detached fragment.
        if(activity == 0){
            unbindInterface();
        }
    }

    private void getData(){
        // An activity value other than 0 or 1 leaves data null, and prepareData then shows the
        // no-data message.
        switch (activity){
            case 0:
                parent = (AffichageMedicament) getActivity();
                data = parent.datasToDisplay.get(position);
                bindInterface();
                break;
            case 1:
                data = ((AffichageMedicamentFavoris)getActivity()).datasToDisplay.get(position);
                break;
        }
    }

    private void bindInterface(){
        // Only positions 0 to 2 have a slot, so a fragment at position 3 or later is never
        // registered and never refreshed.
        switch (position){
            case 0:
                parent.refreshDataOne = this;
                break;
            case 1:
                parent.refreshDataTwo = this;
                break;
            case 2:
                parent.refreshDataThree = this;
                break;
        }
    }
    private void unbindInterface(){
        switch (position){
            case 0:
                parent.refreshDataOne = null;
                break;
            case 1:
                parent.refreshDataTwo = null;
                break;
            case 2:
                parent.refreshDataThree = null;
                break;
        }
    }

    private String prepareData(String html){
        if(html == null){
            return noData;
        }else{
            return html.replace("path_to_replace/", "file:///android_asset/html/images/");
        }

    }

    private void loadHTML(String html){
        // The section text is placed between the fixed header and footer, so it only needs to hold
        // body content.
        String toLoad = htmlStart + html + htmlEnd;
        web.loadDataWithBaseURL( null,toLoad, "text/html", "utf-8", null);
    }

    public final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Intent intent;
            Uri uri = request.getUrl();
            String url = uri.toString();
            // A URL containing "jle" anywhere is an in-app link: the first path segment picks the
            // screen and the second is parsed as the integer id; e.g. the path /S/5 opens
            // AffichageScoreFavoris with id 5.
            if(url.contains("jle")){
                List<String> path;
                path = uri.getPathSegments();
                // A first segment other than M, P, S or O starts nothing, and the tap is still
                // consumed.
                switch (path.get(0)){
                    case "M":
                        intent = new Intent(getActivity(), AffichageMedicamentFavoris.class);
                        intent.putExtra("id", Integer.valueOf(path.get(1)));
                        getActivity().startActivity(intent);
                        break;
                    case "P" :
                        intent = new Intent(getActivity(), AffichageProcedureFavoris.class);
                        intent.putExtra("id", Integer.valueOf(path.get(1)));
                        getActivity().startActivity(intent);
                        break;
                    case "S" :
                        intent = new Intent(getActivity(), AffichageScoreFavoris.class);
                        intent.putExtra("id", Integer.valueOf(path.get(1)));
                        getActivity().startActivity(intent);
                        break;
                    case "O" :
                        intent = new Intent(getActivity(), AffichageOutilFavoris.class);
                        intent.putExtra("id", Integer.valueOf(path.get(1)));
                        getActivity().startActivity(intent);
                        break;
                }
            }else{
                // Every other URL is handed to an external app through ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
            }
            // Returning true in every case keeps the WebView from loading the link itself.
            return true;
        }
    }

    @Override
    public void refreshMedicamentNavigation() {
        // Reads the host's list again at this position, so the host must rebuild datasToDisplay
        // before calling; parent is only set for activity 0, which is also the only case that
        // registers this callback.
        data = parent.datasToDisplay.get(position);
        String finalData = prepareData(data);
        loadHTML(finalData);

    }
}
