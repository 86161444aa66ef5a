/*
 * Adapter that inflates my_product_item once per recycled row and writes each product's name and
 * price into it. It reads straight from the caller's list, so the caller changes what is shown by
 * editing that list and then notifying the adapter.
 */
package tsou.lib.activitympro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ImageListBean;

/**
 * One row a product, name and price, over the list that ProListNew keeps appending to.
 */
public class MyProductAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept as the caller's own reference, so getCount and getView always see the caller's latest
     * additions.
     */
    private final List<ImageListBean> mList;

    public MyProductAdapter(Context context, List<ImageListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when rows are inserted in the
        // middle.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back an old row view when one can be reused; inflating only when none is
        // given keeps scrolling cheap.
        if (convertView == null)
            convertView = View.inflate(mContext, R.layout.my_product_item, null);
        ImageListBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.product_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.product_price)).setText(bean.getPrice());
        return convertView;
    }
}
