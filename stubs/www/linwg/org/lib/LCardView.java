// Stand-in for LCardView (org.linwg1988:lcardview): a FrameLayout card with a rounded white
// background, a soft shadow-coloured edge and an elevation.
package www.linwg.org.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LCardView extends FrameLayout {

    private static final int SHADOW_COLOR = Color.argb(0x33, 0, 0, 0);

    public LCardView(Context context) {
        this(context, null);
    }

    public LCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Corner radius, stroke and elevation are fixed here; card attributes in attrs are
        // ignored, unlike the library, which reads them.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        card.setShape(GradientDrawable.RECTANGLE);
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * density);
        card.setStroke(Math.max(1, Math.round(density)), SHADOW_COLOR);
        setBackground(card);
        setElevation(4 * density);
    }
}
