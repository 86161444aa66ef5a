/*
 * Shows a paged product list for one column, with a pop-up panel of filters. onCreate starts two
 * background tasks: getResult fetches one page of products over HTTP and appends it to proBeans
 * behind MyProductAdapter, and getList fetches the filter groups and builds rows of check boxes
 * inside the pop-up. A click on a box leaves at most one box checked in its group, stores the
 * chosen id in brand, origin or price, and builds a pending URL in mUrlTmp. The confirm button
 * copies that URL to mUrl and reloads from page 1. The tasks coordinate with pull-to-load through
 * isLoading, newList and mPageNum.
 */
package tsou.lib.activitympro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.widget.XListView;

/**
 * InflateParams is suppressed because views are inflated with a null root and receive their layout
 * params when they are added to a parent.
 */
@SuppressLint({ "DefaultLocale", "InflateParams" })
public class ProListNew extends TsouProtocolActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    XListView listView;
    LinearLayout ll_wait;

    // The backing list for the adapter. It is replaced whenever newList is set, and pages are
    // appended to it after that.
    List<ImageListBean> proBeans;
    MyProductAdapter adapter;
    // The next page to request. It starts at 1 and rises only after a non-empty page arrives.
    int mPageNum = 1;
    String mTitle = "";
    String mChid = "";
    // The request path ends in "page=", so the page number is appended directly. mUrlTmp holds a
    // filter choice that has not been confirmed yet.
    String mUrl = "";
    String mUrlTmp = "";
    TextView right_btn;
    RelativeLayout dropdown_top;
    // Set at the start of either task's background work and cleared in its onPostExecute.
    // onLoadMore checks it so a second page request is not started.
    boolean isLoading = false;
    // True for the first load and after a confirmed filter, which tells getResult to build a new
    // list and adapter.
    boolean newList = true;

    // The container inside the pop-up that getList fills with group titles and rows of check
    // boxes. addFilter assigns it.
    LinearLayout fl1;

    // Filter groups from the server. Each group's text decides which of brand, origin or price its
    // selection sets.
    LableClassify apiResult;

    // One list of check boxes per filter group, added in the same order the groups are built, so
    // onClick indexes it with tag.group.
    List<List<CheckBox>> listMain = new ArrayList<List<CheckBox>>();
    // The selected id for each of the three filters. 0 is also the value written into the starting
    // URL.
    long brand = 0, origin = 0, price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_product_list);

        mHeaderView.setVisibility(View.GONE);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mChid = intent.getStringExtra("chid");
        // With chid "12", this becomes
        // "Pro_listByLablePage?id=12&size=12&brandId=0&sourceId=0&priceId=0&page=", and getResult
        // then appends "1".
        mUrl = "Pro_listByLablePage?id=" + mChid + "&size=12&brandId=0&sourceId=0&priceId=0&page=";
        // Until a box is clicked, confirming reloads with this same URL.
        mUrlTmp = mUrl;

        ((TextView) findViewById(R.id.text_main_title_news)).setText(mTitle);

        right_btn = findViewById(R.id.right_btn);
        dropdown_top = findViewById(R.id.dropdown_top);
        ll_wait = findViewById(R.id.llwait);
        proBeans = new ArrayList<ImageListBean>();

        apiResult = new LableClassify();
        // Started before listView is assigned below. This works because onPostExecute runs on the
        // UI thread, which cannot reach it until onCreate has returned.
        new getResult().execute();

        listView = findViewById(R.id.listView);
        listView.setDivider(null);
        // Pull-to-load stays on until getResult receives an empty page.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onLoadMore() {
                // Skips the request while another task is loading, so the same mPageNum is not
                // fetched twice at once.
                if (!isLoading)
                    new getResult().execute();
            }

        });
        // addFilter has to run before getList's results arrive: it assigns fl1, and getList's
        // onPostExecute adds views to it.
        addFilter();
        new getList().execute();
    }

    // Loads page mPageNum from mUrl. The network work runs in the background, and the list changes
    // happen in onPostExecute.
    public class getResult extends AsyncTask<Void, Void, Void> {
        // The page read in the background. onPostExecute adds it to proBeans on the UI thread. It
        // stays null when the request or its parsing fails.
        List<ImageListBean> page;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Set here, on the background thread, and cleared in onPostExecute on the UI thread.
            isLoading = true;
            try {
                String url = StaticConstant.sServerUrl + mUrl + mPageNum;
                Log.d("url", url);
                String APIString = httpRequest(url);
                // An empty body (any non-200 response) or "[]" means no more items. Then page is
                // an empty list, and onPostExecute turns off pull-to-load.
                if (APIString != null && !APIString.equals("")
                        && !APIString.equals("[]")) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ImageListBean>>() {
                    }.getType();
                    // A body that is not a JSON array of items throws inside the try, so page
                    // stays null and onPostExecute reports an error.
                    page = gson.fromJson(APIString, listType);
                } else {
                    page = new ArrayList<ImageListBean>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The adapter is created only when newList is set, over a fresh list for a first
                // load or a new filter. Later pages are appended to the list the adapter holds.
                if (newList) {
                    newList = false;
                    proBeans = new ArrayList<ImageListBean>();
                    // The adapter keeps this new list, so the addAll below on proBeans reaches the
                    // adapter.
                    listView.setAdapter(adapter = new MyProductAdapter(mContext, proBeans));
                    // The wait view is shown only for a first load or a confirmed filter, and it
                    // is hidden once that first result returns.
                    ll_wait.setVisibility(View.GONE);
                }
                // A failed request shows the error below and keeps mPageNum, so a retry asks for
                // the same page.
                if (page == null)
                    throw new IllegalStateException("request failed");
                proBeans.addAll(page);
                adapter.notifyDataSetChanged();
                listView.refreshDrawableState();
                listView.stopLoadMore();
                if (page.size() == 0)
                    listView.setPullLoadEnable(false);
                else {
                    // The page number is advanced only here. An empty page ends paging and leaves
                    // mPageNum unchanged.
                    mPageNum++;
                    listView.setPullLoadEnable(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "加载内容出现错误", Toast.LENGTH_SHORT).show();
                ll_wait.setVisibility(View.GONE);
                listView.stopLoadMore();
            }
            // Cleared on success and on failure alike, so pull-to-load can start again.
            isLoading = false;
        }
    }

    // Returns the body text for a 200 response and "" for any other status, after showing a toast.
    // Network exceptions are not caught here and reach the calling task's catch block.
    public String httpRequest(String requestURL) throws Exception {
        StringBuffer buffer = new StringBuffer();
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(requestURL);
        HttpResponse response = client.execute(get);
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            // The body is decoded as UTF-8 regardless of the charset the server declares.
            buffer.append(EntityUtils.toString(entity, "UTF-8"));
        } else {
            // This runs on a task's background thread, and a toast needs the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Closes the connection, read or not.
        client.getConnectionManager().shutdown();
        return buffer.toString();
    }

    // Fetches every filter group once and builds their check boxes in the pop-up. The Boolean
    // result reports whether a response was parsed.
    public class getList extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Boolean... arg0) {
            // Uses the same flag as getResult, so pull-to-load is skipped while the filters are
            // loading.
            isLoading = true;
            try {
                String url = StaticConstant.sServerUrl + "dataLable_getAllLableClassifyList";
                String APIString = httpRequest(url);
                if (APIString == null || APIString.equals("")
                        || APIString.equals("[]")) {
                    // An empty response leaves a fresh LableClassify in apiResult rather than the
                    // parsed one.
                    apiResult = new LableClassify();
                    return false;
                } else {
                    Gson gson = new Gson();
                    // A parse failure throws and is caught below, so the task returns false.
                    apiResult = gson.fromJson(APIString, LableClassify.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // For each group k: add a title view, then one row view for every three children.
                for (int k = 0; k < apiResult.getData().size(); k++) {
                    try {
                        // Inflated with a null root; fl1.addView supplies the layout params.
                        View title = View.inflate(mContext, R.layout.rd_title,
                                null);
                        TextView rd_title = title.findViewById(R.id.title);
                        rd_title.setText(apiResult.getData().get(k).getText());
                        fl1.addView(title);

                        // Rows of three check boxes per group
                        int rows = 0;
                        try {
                            // Number of rows is the child count divided by three, rounded up. For
                            // example, 7 children give 7/3 + 1 = 3 rows, and the last row holds
                            // one box. If the children list is missing, the exception leaves
                            // rows at 0, so the group shows only its title.
                            rows = apiResult.getData().get(k).getChildren()
                                    .size()
                                    / 3
                                    + (apiResult.getData().get(k).getChildren()
                                    .size() % 3 > 0 ? 1 : 0);
                        } catch (Exception e) {
                        }
                        // Holds only the boxes that got a child, in child order, so a box's
                        // tag.count is also its index in this list.
                        List<CheckBox> list = new ArrayList<CheckBox>();
                        for (int i = 0; i < rows; i++) {
                            View rd_view = View.inflate(mContext,
                                    R.layout.rd_btn, null);

                            // Each rd_btn row holds three boxes, which take children i*3, i*3+1
                            // and i*3+2. With 7 children, row 2 fills only cb1.
                            CheckBox cb1 = rd_view.findViewById(R.id.rd1);
                            CheckBox cb2 = rd_view.findViewById(R.id.rd2);
                            CheckBox cb3 = rd_view.findViewById(R.id.rd3);

                            // A box with no child behind it is made INVISIBLE rather than GONE, so
                            // it keeps its space and the columns stay aligned.
                            boolean failed1 = false, failed2 = false, failed3 = false;
                            try {
                                Child child = apiResult.getData().get(k)
                                        .getChildren().get(i * 3);
                                cb1.setText(child.getText());
                                TagClass tag = new TagClass();
                                tag.group = k;
                                tag.count = i * 3;
                                tag.child = child;
                                cb1.setTag(tag);
                                // Boxes use click listeners, not checked-change listeners, so the
                                // handling is in onClick below.
                                cb1.setOnClickListener(ProListNew.this);
                                list.add(cb1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                failed1 = true;
                            }
                            if (failed1) {
                                cb1.setVisibility(View.INVISIBLE);
                            }

                            try {
                                Child child = apiResult.getData().get(k)
                                        .getChildren().get(i * 3 + 1);
                                cb2.setText(child.getText());
                                TagClass tag = new TagClass();
                                tag.group = k;
                                tag.count = i * 3 + 1;
                                tag.child = child;
                                cb2.setTag(tag);
                                cb2.setOnClickListener(ProListNew.this);
                                list.add(cb2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                failed2 = true;
                            }
                            if (failed2) {
                                cb2.setVisibility(View.INVISIBLE);
                            }

                            try {
                                Child child = apiResult.getData().get(k)
                                        .getChildren().get(i * 3 + 2);
                                cb3.setText(child.getText());
                                TagClass tag = new TagClass();
                                tag.group = k;
                                tag.count = i * 3 + 2;
                                tag.child = child;
                                cb3.setTag(tag);
                                cb3.setOnClickListener(ProListNew.this);
                                list.add(cb3);
                            } catch (Exception e) {
                                e.printStackTrace();
                                failed3 = true;
                            }
                            if (failed3) {
                                cb3.setVisibility(View.INVISIBLE);
                            }

                            // Added before setParams, because addView assigns default layout
                            // params to a view inflated without them, and setParams reads those
                            // params.
                            fl1.addView(rd_view);
                            // Both values are negative constants, so setParams passes them through
                            // without scaling.
                            setParams(rd_view, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        // Added once per group, even for a group that has no rows.
                        listMain.add(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "加载内容出现错误", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } else {
                Toast.makeText(mContext, "加载内容出现错误", Toast.LENGTH_SHORT).show();
            }
            isLoading = false;
        }

        /**
         * Attached to each filter box: group is the index into apiResult's data and listMain,
         * count is the box's position in that group, and child holds the text and id.
         */
        class TagClass {
            int group = 0;
            int count = 0;
            Child child;
        }
    }

    // Does nothing, because no box registers this listener; selection is handled in onClick.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than main_left_img is treated as a filter box that carries a
        // TagClass tag.
        if (v.getId() != R.id.main_left_img) {
            // CompoundButton toggles its checked state before the click listener runs, so
            // isChecked below already shows the new state.
            getList.TagClass clickedtag = (getList.TagClass) v.getTag();
            // Keeps at most one checked box per group. For example, if box 1 of a three-box group
            // is clicked on, boxes 0 and 2 are unchecked and the filter takes child 1's id.
            // Clicking it off sets the filter back to 0.
            for (int i = 0; i < listMain.get(clickedtag.group).size(); i++) {
                if (i != clickedtag.count) {
                    listMain.get(clickedtag.group).get(i).setChecked(false);
                } else {
                    if (listMain.get(clickedtag.group).get(i).isChecked()) {
                        setItemValue(apiResult.getData()
                                        .get(clickedtag.group).getText(),
                                clickedtag.child.getId());

                    } else {
                        setItemValue(apiResult.getData()
                                .get(clickedtag.group).getText(), 0);
                    }
                }
            }
            // Only the pending URL is updated here. The list reloads when confirm copies it to
            // mUrl.
            mUrlTmp = "Pro_listByLablePage?id=" + mChid + "&size=12&brandId="
                    + brand + "&sourceId=" + origin + "&priceId=" + price
                    + "&page=";

        } else {
            this.finish();
        }
    }

    // Matches the group title against the three known filter names. A group with any other title
    // changes no filter.
    void setItemValue(String title, long value) {

        if (title.equals("品牌")) {
            brand = value;
        } else if (title.equals("产地")) {
            origin = value;
        } else if (title.equals("价格区间")) {
            price = value;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        apiResult = null;
    }

    @SuppressLint("InflateParams")
    private void addFilter() {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, because the PopupWindow sizes its own content.
        View popupView = inflater.inflate(R.layout.popup_type, null);

        // Full-screen and focusable, so the pop-up takes touch and key input while it is shown.
        final PopupWindow pwMyPopWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // window.
        pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
        pwMyPopWindow.setAnimationStyle(R.style.AnimBottom);
        pwMyPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout out = popupView.findViewById(R.id.out);
        fl1 = popupView.findViewById(R.id.fl1);
        popupView.findViewById(R.id.off).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwMyPopWindow.dismiss();
            }
        });
        // Tapping the surrounding area closes the panel, as the off button does, without applying
        // anything.
        out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwMyPopWindow.dismiss();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the panel anchored below dropdown_top. The check boxes in it may still be
                // empty if getList has not finished.
                pwMyPopWindow.showAsDropDown(dropdown_top);
            }
        });

        pwMyPopWindow.setOutsideTouchable(true);
        TextView confirm = popupView.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply the pending filter and restart from page 1. newList makes the result
                // replace the list and adapter.
                mUrl = mUrlTmp;
                ll_wait.setVisibility(View.VISIBLE);
                mPageNum = 1;
                newList = true;
                // The wait view shown above is hidden again by getResult's onPostExecute on both
                // success and failure.
                new getResult().execute();
                pwMyPopWindow.dismiss();

            }
        });


    }

    // Scales a length from the 640px design width to the screen width
    private int lengthConvert(int length) {
        // Multiplication comes before the integer division, so precision is lost only at the end.
        // With sWidth 720 and length 98, 720*98/640 = 70560/640, which truncates to 110.
        return StaticConstant.sWidth * length / 640;
    }

    // Values of 1 or less are passed through unscaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2), 0
    // and 1 keep their meaning. The view must already have layout params.
    private void setParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width > 1 ? lengthConvert(width) : width;
        params.height = height > 1 ? lengthConvert(height) : height;
        view.setLayoutParams(params);
    }

    // Applies the same size to each view given, with the same rule on values of 1 or less.
    private void setParams(int width, int height, View... view) {
        ViewGroup.LayoutParams params;
        for (View vi : view) {
            params = vi.getLayoutParams();
            params.width = width > 1 ? lengthConvert(width) : width;
            params.height = height > 1 ? lengthConvert(height) : height;
            vi.setLayoutParams(params);
        }
    }

    // The view's parent must be a LinearLayout, or the cast fails with ClassCastException. The
    // margins are changed in place and setLayoutParams is not called.
    private void setLLMargins(View view, int top, int bottom, int left,
                              int right) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
    }

    // This needs RelativeLayout params in the same way. Without a new layout pass, the changed
    // margins may not show.
    private void setRLMargins(View view, int top, int bottom, int left,
                              int right) {
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
    }

    // This needs FrameLayout params in the same way. The arguments come in top, bottom, left,
    // right order.
    private void setFLMargins(View view, int top, int bottom, int left,
                              int right) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
    }

    // The arguments come in top, bottom, left, right order and are reordered into Android's left,
    // top, right, bottom order.
    private void setPadding(View view, int top, int bottom, int left, int right) {
        view.setPadding(lengthConvert(left), lengthConvert(top),
                lengthConvert(right), lengthConvert(bottom));
    }

}
