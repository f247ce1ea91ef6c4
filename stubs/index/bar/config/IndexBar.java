// Stand-in for the index-bar library (index.bar.config.IndexBar): the look of a LetterIndicatorView
// and of the section headers it draws over the list, built with IndexBar.IndexBarBuilder.
package index.bar.config;

import android.graphics.Color;

public class IndexBar {

    /** Side bar background while idle and while touched. */
    public final int backgroundColor;
    public final int touchedBackgroundColor;
    /** Colour of the touched letter and of the letter shown in the floating indicator. */
    public final int indicatorColor;
    /** Colour of the side bar letters and of the section header titles. */
    public final int indicatorTextColor;
    /** Background of the section headers drawn over the list. */
    public final int barBackgroundColor;
    /** Background of the floating indicator shown while a letter is touched. */
    public final int indicatorBackgroundColor;
    /** Section header title inset from the left, and side bar inset from the right (px). */
    public final int indicatorLeftMargin;
    public final int indicatorRightMargin;
    /** Side bar width (px). */
    public final int barWidth;

    private IndexBar(IndexBarBuilder builder) {
        backgroundColor = builder.backgroundColor;
        touchedBackgroundColor = builder.touchedBackgroundColor;
        indicatorColor = builder.indicatorColor;
        indicatorTextColor = builder.indicatorTextColor;
        barBackgroundColor = builder.barBackgroundColor;
        indicatorBackgroundColor = builder.indicatorBackgroundColor;
        indicatorLeftMargin = builder.indicatorLeftMargin;
        indicatorRightMargin = builder.indicatorRightMargin;
        barWidth = builder.barWidth;
    }

    public static class IndexBarBuilder {
        private int backgroundColor = Color.TRANSPARENT;
        private int touchedBackgroundColor = Color.TRANSPARENT;
        private int indicatorColor = Color.BLUE;
        private int indicatorTextColor = Color.GRAY;
        private int barBackgroundColor = Color.LTGRAY;
        private int indicatorBackgroundColor = Color.LTGRAY;
        private int indicatorLeftMargin = 0;
        private int indicatorRightMargin = 0;
        private int barWidth = 0;

        public IndexBarBuilder setBackgroundColor(int idleColor, int touchedColor) {
            backgroundColor = idleColor;
            touchedBackgroundColor = touchedColor;
            return this;
        }

        public IndexBarBuilder setIndicatorColor(int red, int green, int blue) {
            indicatorColor = Color.rgb(red, green, blue);
            return this;
        }

        public IndexBarBuilder setIndicatorTextColor(int red, int green, int blue) {
            indicatorTextColor = Color.rgb(red, green, blue);
            return this;
        }

        public IndexBarBuilder setBarBackgroundColor(int red, int green, int blue) {
            barBackgroundColor = Color.rgb(red, green, blue);
            return this;
        }

        public IndexBarBuilder setIndicatorBackgroundColor(int red, int green, int blue) {
            indicatorBackgroundColor = Color.rgb(red, green, blue);
            return this;
        }

        public IndexBarBuilder setIndicatorLeftMargin(int px) {
            indicatorLeftMargin = px;
            return this;
        }

        public IndexBarBuilder setIndicatorRightMargin(int px) {
            indicatorRightMargin = px;
            return this;
        }

        public IndexBarBuilder setBarWidth(int px) {
            barWidth = px;
            return this;
        }

        public IndexBar build() {
            return new IndexBar(this);
        }
    }
}
