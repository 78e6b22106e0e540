package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Remplaçant (stubs/) de la bibliothèque alphabetsindexfastscrollrecycler, qu'aucun dépôt ne sert,
 * avec les seuls membres que l'application appelle : une RecyclerView qui dessine le long de son
 * bord droit la barre d'index des sections de son adaptateur (SectionIndexer) et fait défiler la
 * liste jusqu'à la section touchée.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barre = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lettres = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float largeur;

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float densite = getResources().getDisplayMetrics().density;
        largeur = 24 * densite;
        lettres.setTextSize(12 * densite);
        lettres.setTextAlign(Paint.Align.CENTER);
    }

    public void setTypeface(Typeface typeface) {
        lettres.setTypeface(typeface);
        invalidate();
    }

    /** @param couleur id d'une ressource couleur */
    public void setIndexBarColor(int couleur) {
        barre.setColor(ContextCompat.getColor(getContext(), couleur));
        invalidate();
    }

    /** @param couleur id d'une ressource couleur */
    public void setIndexBarTextColor(int couleur) {
        lettres.setColor(ContextCompat.getColor(getContext(), couleur));
        invalidate();
    }

    private Object[] sections() {
        if (getAdapter() instanceof SectionIndexer) return ((SectionIndexer) getAdapter()).getSections();
        return new Object[0];
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) return;
        float gauche = getWidth() - largeur;
        float hauteur = (float) getHeight() / sections.length;
        canvas.drawRect(gauche, 0, getWidth(), getHeight(), barre);
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), gauche + largeur / 2, hauteur * i + (hauteur + lettres.getTextSize()) / 2, lettres);
        }
    }

    private boolean dansLaBarre(MotionEvent event) {
        return event.getX() >= getWidth() - largeur && sections().length > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dansLaBarre(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dansLaBarre(event)) return super.onTouchEvent(event);
        Object[] sections = sections();
        int section = Math.max(0, Math.min(sections.length - 1, (int) (event.getY() * sections.length / getHeight())));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        return true;
    }
}
