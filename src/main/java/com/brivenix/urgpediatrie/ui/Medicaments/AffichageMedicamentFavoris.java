/*
 * Shows one medicine record, looked up by the integer "id" intent extra, with a styled toolbar
 * title, a favourite toggle and a tabbed pager. onCreate loads the record and its favourite state
 * from DataBaseRequest, then builds the title, the icon and the tabs. The pager's
 * FragmentNavMedicaments instances read datasToDisplay by tab position, so setNav must fill it
 * before they are created. Each toggle is written straight to the database under type "M".
 */
package com.brivenix.urgpediatrie.ui.Medicaments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivenix.urgpediatrie.Adapter.SectionsPagerMedicamentsAdapter;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelMedicament;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.SideMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AffichageMedicamentFavoris extends AppCompatActivity {

    private static final String REINSTITUTION = "Reconstitution";
    private static final String VOIE = "Voie";
    private static final String ASTUCE = "Astuce";
    private ModelMedicament datas;
    private DataBaseRequest db;
    /**
     * Mirrors the stored favourite state for this record; it is loaded in onCreate and flipped by
     * eventFavoris.
     */
    private boolean isFavoris = true;
    private ImageButton favoris;
    /**
     * Holds tab contents in the same order as the tab names built in setNav, so the fragment at
     * position i shows entry i.
     */
    public List<String> datasToDisplay;
    SectionsPagerMedicamentsAdapter sectionsPagerAdapter;
    ViewPager viewPager;
    TabLayout tabs;
    private SideMenu caller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagewithpagerfavoris);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        caller = (SideMenu) SideMenu.getActivity();

        db = new DataBaseRequest(AffichageMedicamentFavoris.this);
        // getExtras() is used without a check, so the launching intent must carry an "id" extra.
        int dataID = getIntent().getExtras().getInt("id");
        datas = db.getMedicament(dataID);
        isFavoris = db.isFavoris(dataID, "M");

        viewPager = findViewById(R.id.view_pager);
        favoris = findViewById(R.id.favoris);
        favoris.setOnClickListener(eventFavoris);
        favoris.setImageResource(R.drawable.bottom_favori_clique);

        setTitre(datas.getNom());
        // setFavoris replaces the icon set just above with the one matching the stored state.
        setFavoris();
        setNav();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Sends the toolbar up arrow through onBackPressed so the favourites refresh check
                // also runs there.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The SideMenu refresh runs only when this record was unfavourited during the visit and
        // the menu's nav index is 7; otherwise the screen just closes.
        if(!isFavoris && caller.getNevIndex() == 7){
            caller.favorisUpdate();
        }
        finish();
    }

    public void setNav(){
        List<String> navname = new ArrayList<>();
        datasToDisplay = new ArrayList<>();


        // A section is added only when its text is non-null, so names and contents stay aligned;
        // e.g. with no reconstitution text the tabs are Voie at 0 and Astuce at 1.
        if (datas.getVoie() != null) {
            navname.add(VOIE);
            datasToDisplay.add(datas.getVoie());
        }
        if (datas.getReconstitution() != null) {
            navname.add(REINSTITUTION);
            datasToDisplay.add(datas.getReconstitution());
        }
        if (datas.getAstuce() != null){
            navname.add(ASTUCE);
            datasToDisplay.add(datas.getAstuce());
        }

        // 1 is the code under which FragmentNavMedicaments casts its host to this class and reads
        // datasToDisplay.
        sectionsPagerAdapter = new SectionsPagerMedicamentsAdapter(this, getSupportFragmentManager(), 1, navname);
        viewPager.setAdapter(sectionsPagerAdapter);
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * The special-cased ids build the title from datas.getNom() instead of s; other ids show s
     * unchanged.
     */
    public void setTitre(String s){
        SpannableString ss1=  new SpannableString(datas.getNom());
        switch (datas.getId()){
            case 19:
                // Takes the name minus its last two characters and appends the last character as
                // small subscript; e.g. "abcde" shows "abc" then a lowered "e".
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(ss1.subSequence(0, ss1.length() - 2) + "<sub><small><small>" + ss1.subSequence(ss1.length() - 1, ss1.length()) + "</small></small></sub>"));
                break;
            case 39:
            case 40:
            case 41:
            case 102:
                // Raises only the second-to-last character and sets it to 20 pixels; e.g. in
                // "abcde" the "d" is superscripted.
                ss1.setSpan(new SuperscriptSpan(), ss1.length()-2, ss1.length()-1, 0);
                ss1.setSpan(new AbsoluteSizeSpan(20), ss1.length()-2, ss1.length()-1, 0);
                Objects.requireNonNull(getSupportActionBar()).setTitle(ss1);
                break;
            case 84:
            case 100:
                // The same styling, applied to the last character instead.
                ss1.setSpan(new SuperscriptSpan(), ss1.length()-1, ss1.length(), 0);
                ss1.setSpan(new AbsoluteSizeSpan(20), ss1.length()-1, ss1.length(), 0);
                Objects.requireNonNull(getSupportActionBar()).setTitle(ss1);
                break;
            default:
                Objects.requireNonNull(getSupportActionBar()).setTitle(s);
        }
    }

    private final View.OnClickListener eventFavoris = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the state first, then writes it: true inserts a favourite row with id, name
            // and type "M", false deletes that row.
            isFavoris = !isFavoris;
            if (isFavoris) {
                db.addFavoris(new ModelFavoris(datas.getId(), datas.getNom(), "M"));
            } else {
                db.deleteFavoris(datas.getId(), "M");
            }
            setFavoris();
        }
    };

    private void setFavoris() {
        if (isFavoris) {
            favoris.setImageResource(R.drawable.bottom_favori_clique);
        } else {
            favoris.setImageResource(R.drawable.bottom_favori);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back for request code 0 closes this screen as well.
        if (requestCode == 0) {
            finish();
        }
    }
}
