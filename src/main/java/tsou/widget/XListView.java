/*
 * A ListView whose only addition is a tappable footer. A tap swaps the footer text to the loading
 * string and calls the listener. The owner then calls stopLoadMore to restore the text, or
 * setPullLoadEnable(false) to hide the footer once nothing is left to load.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;

/**
 * A ListView with a footer row: a tap on it asks the listener for more and shows 加载中 until
 * stopLoadMore().
 */
public class XListView extends ListView {
    private final TextView mFooterView;
    private IXListViewListener mListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // The padding is in raw pixels (30 above and below), not dp, so it looks thinner on dense
        // screens.
        mFooterView.setPadding(0, 30, 0, 30);
        mFooterView.setText(R.string.xlistview_footer_more);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterView.setText(R.string.xlistview_footer_loading);
                // Each tap calls onLoadMore, even while the loading text is still showing; with no
                // listener set, the text simply stays until stopLoadMore.
                if (mListener != null)
                    mListener.onLoadMore();
            }
        });
        // Adding a footer makes getAdapter return a HeaderViewListAdapter wrapper whose count
        // includes the footer; passing false keeps the footer row from being selected.
        addFooterView(mFooterView, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        // GONE hides the footer's content, but the footer is still an item in the wrapping
        // adapter.
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopLoadMore() {
        mFooterView.setText(R.string.xlistview_footer_more);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public interface IXListViewListener {
        void onLoadMore();
    }
}
