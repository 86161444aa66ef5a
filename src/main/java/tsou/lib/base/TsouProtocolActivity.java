/*
 * Base screen that wraps every layout in a vertical LinearLayout with a title TextView as its
 * first child. Subclasses use the protected mContext and mHeaderView fields.
 */
package tsou.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's base screen: a plain title bar (mHeaderView) above each screen's layout.
 */
public class TsouProtocolActivity extends Activity {
    protected Context mContext;
    protected TextView mHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderView = new TextView(this);
        // The title is read once, when the layout is set; a later setTitle call never reaches this
        // TextView.
        mHeaderView.setText(getTitle());
        root.addView(mHeaderView);
        // Passing root as the parent attaches the inflated layout below the header;
        // setContentView(View) is not overridden, so it skips the header entirely.
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
    }
}
