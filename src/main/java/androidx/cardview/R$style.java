/*
 * Exposes card view style resource identifiers as static int fields.
 */
package androidx.cardview;

public final class R$style
{

    public static final int Base_CardView = 0x7f120014;
    /**
     * Not a compile-time constant, so callers read it at run time.
     */
    public static final int CardView;
    public static final int CardView_Dark = 0x7f1200eb;
    public static final int CardView_Light = 0x7f1200ec;

    private R$style()
    {
    }

    static 
    {
        CardView = 0x7f1200ea;
    }
}
