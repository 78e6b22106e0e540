/*
 * Renders one section of a procedure as HTML in a WebView, acting as one tab of a pager. It picks
 * its text from the host activity's datasToDisplay list, using the position and activity code
 * passed as arguments. For host code 0 it also puts itself into the host's refresh slot for its
 * position, so the host can make it reload, and it clears that slot again on detach. Links are
 * caught by the WebView client: ones that contain the marker open an in-app screen chosen by their
 * first path segment, and all others go to an outside viewer.
 */
package com.brivenix.urgpediatrie.ui.Procedures;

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

import com.brivenix.urgpediatrie.Interfaces.RefreshProcedureNavigation;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Medicaments.AffichageMedicamentFavoris;
import com.brivenix.urgpediatrie.ui.Outils.AffichageOutilFavoris;
import com.brivenix.urgpediatrie.ui.Scores.AffichageScoreFavoris;

import java.util.List;

public class FragmentNavProcedures extends Fragment implements RefreshProcedureNavigation {

    private WebView web;
    private String data;
    /**
     * Tab index into the host's datasToDisplay list; it also picks the refresh slot.
     */
    private int position;
    /**
     * Host code: 0, 1 or 2 selects which activity class getActivity() is cast to. Any other value
     * leaves data null, so the "no information" text is shown.
     */
    private int activity;

    private final static String noData = "Aucune information à afficher";
    private final static String htmlStart = "<html><head>\n" +
            "            <meta charset=\"utf-8\" name='viewport' content='initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0, user-scalable=yes' />\n" +
            "            <link href=\"file:///android_asset/html/css/cssUrgPediatrie.css\" rel=\"stylesheet\" type=\"text/css\">\n" +
            "        </head>\n        <body>";
    private final static String htmlEnd = " <br><br><br></body>\n</html>";

    public static FragmentNavProcedures newInstance(int sectionNumber, int activité) {
        FragmentNavProcedures fragment = new FragmentNavProcedures();
        Bundle args = new Bundle();
        args.putInt("position", sectionNumber);
        args.putInt("activity", activité);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentNavProcedures() {
    }

    AffichageProcedure parent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nav_procedure, container, false);

        // Arguments come only from newInstance; a fragment made another way would have no
        // arguments here.
        position = getArguments().getInt("position");
        activity = getArguments().getInt("activity");

        web = root.findViewById(R.id.web);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.setWebViewClient(new FragmentNavProcedures.MyWebViewClient());


        getData();
        loadHTML(prepareData(data));
        return root;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Only host 0 was bound, so only it needs unbinding, which stops the host calling a
        // detached fragment.
        if (activity == 0)
            unbindInterface();
    }

    private void getData() {
        switch (activity) {
            case 0:
                parent = (AffichageProcedure) getActivity();
                data = parent.datasToDisplay.get(position);
                bindInterface();
                break;
            case 1:
                data = ((AffichageProcedureFavoris) getActivity()).datasToDisplay.get(position);
                break;
            case 2:
                data = ((AffichageProcedureRecherche) getActivity()).datasToDisplay.get(position);
                break;
        }
    }

    private void bindInterface() {
        // Only positions 0 to 2 have a slot; a fragment at a higher position is never refreshed by
        // the host.
        switch (position) {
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

    private void unbindInterface() {
        switch (position) {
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

    private String prepareData(String data) {
        if (data == null)
            return noData;
        else
            return data.replace("path_to_replace/", "file:///android_asset/html/images/");
    }

    private void loadHTML(String html) {
        web.loadDataWithBaseURL(null, htmlStart + html + htmlEnd, "text/html", "utf-8", null);
    }

    /**
     * Reloads this fragment's entry of the host's list; parent is set only for host 0, so other
     * hosts would hit a null here.
     */
    @Override
    public void refreshProcedureNavigation() {
        data = parent.datasToDisplay.get(position);
        loadHTML(prepareData(data));
    }

    public final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            // A marked link is read as /type/id: "P", "M", "O" or "S" picks the screen, and the
            // second segment must be an integer id. Any other type opens nothing.
            if (uri.toString().contains("jle")) {
                List<String> param = uri.getPathSegments();
                switch (param.get(0)) {
                    case "P":
                        Intent intent = new Intent(getActivity(), AffichageProcedureFavoris.class);
                        intent.putExtra("id", Integer.valueOf(param.get(1)));
                        startActivity(intent);
                        break;
                    case "M":
                        Intent intentM = new Intent(getActivity(), AffichageMedicamentFavoris.class);
                        intentM.putExtra("id", Integer.valueOf(param.get(1)));
                        startActivity(intentM);
                        break;
                    case "O":
                        Intent intentO = new Intent(getActivity(), AffichageOutilFavoris.class);
                        intentO.putExtra("id", Integer.valueOf(param.get(1)));
                        startActivity(intentO);
                        break;
                    case "S":
                        Intent intentS = new Intent(getActivity(), AffichageScoreFavoris.class);
                        intentS.putExtra("id", Integer.valueOf(param.get(1)));
                        startActivity(intentS);
                        break;
                }
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
            }
            // Returning true stops the WebView from loading any link itself, including one with an
            // unknown type.
            return true;
        }

    }

}
