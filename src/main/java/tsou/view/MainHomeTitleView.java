/*
 * A bare View subclass that draws nothing and can only be built in code with a Context.
 */
package tsou.view;

import android.content.Context;
import android.view.View;

/**
 * A plain view, named by the app's settings.
 */
public class MainHomeTitleView extends View {
    public MainHomeTitleView(Context context) {
        super(context);
    }
}
