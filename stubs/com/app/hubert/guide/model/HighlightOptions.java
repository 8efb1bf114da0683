// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighlightOptions), a library that no
// registry serves: what a highlight does when it is tapped, and the guide placed beside it.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {

    View.OnClickListener onClickListener;
    RelativeGuide relativeGuide;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public static class Builder {

        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
