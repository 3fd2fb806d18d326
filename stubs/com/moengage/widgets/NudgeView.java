// Stand-in for the push SDK's in-app nudge widget (com.moengage.widgets.NudgeView), which no
// registry serves. Written from the home screen's layout and its one call.
package com.moengage.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container in which the SDK shows in-app nudges for the screen it is bound to. It stays empty
 * and hidden until a nudge is added to it; none can arrive here, as no campaign server is
 * reachable.
 */
public class NudgeView extends FrameLayout {

    public NudgeView(Context context) {
        super(context);
    }

    public NudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NudgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Binds the view to the screen showing it; the view is shown only while it holds a nudge. */
    public void initialiseNudgeView(Activity activity) {
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
