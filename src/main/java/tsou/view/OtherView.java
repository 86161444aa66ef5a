/*
 * A bare View that draws nothing and has only the Context constructor.
 */
package tsou.view;

import android.content.Context;
import android.view.View;

/**
 * A plain view, named by the app's settings.
 */
public class OtherView extends View {
    public OtherView(Context context) {
        super(context);
    }
}
