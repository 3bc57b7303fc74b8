/*
 * Screen that searches a media catalogue and returns the chosen item to the activity that opened
 * it. On setup it loads a horizontal strip of popular items, a three-entry filter spinner, a grid
 * of categories picked from the server list by id, and a two-column result grid. Results come
 * either from a keyword search (catid is -1) or from a category request in getContentByID. Both
 * append pages to podcastPlayerAdapter, and a single scroll listener pages whichever mode is
 * active through the shared offset, limit, count and catid fields. Only the keyword request is
 * held in disposable, so a new search can cancel it; the other requests go through addDispose.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.CategoryAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.CategoryList;
import my.gov.jalbemex.mobile.models.ContinueWatchingHeader;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.Title;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;

public class SearchActivity extends BaseActivity implements CategoryAdapter.PodcastCategoryInterface, PlayerAdapter.PlayerInterface {

    /**
     * Runtime class name from getClass(), used as the tag for every error log in this class.
     */
    public final String TAG = getClass().getName();

    @BindView(R.id.btn_filter_title)
    protected Button btn_filter_title;

    @BindView(R.id.btn_filter_cast)
    protected Button btn_filter_cast;

    @BindView(R.id.btn_filter_prodyear)
    protected Button btn_filter_prodyear;

    @BindView(R.id.rv_category)
    protected RecyclerView rv_category;

    @BindView(R.id.rv_search_item)
    protected RecyclerView rv_search_item;

    @BindView(R.id.rv_trending)
    protected RecyclerView rv_trending;

    @BindView(R.id.ll_keyword_container)
    protected LinearLayout ll_keyword_container;

    @BindView(R.id.tv_keyword)
    protected TextView tv_keyword;

    @BindView(R.id.et_search)
    protected EditText et_search;

    @BindView(R.id.sp_filter_type)
    protected Spinner sp_filter_type;

    @BindView(R.id.tv_search_header)
    protected TextView tv_search_header;

    @BindView(R.id.nsv_search)
    protected NestedScrollView nsv_search;

    @BindView(R.id.pb_search)
    protected ProgressBar pb_search;

    @BindView(R.id.tv_btn_cancel)
    protected TextView tv_btn_cancel;

    private CategoryAdapter categoryAdapter;
    /**
     * Result adapter shared by keyword search and category browsing; every new query clears it
     * first, and its item count drives both the empty message and the paging check in the scroll
     * listener.
     */
    PlayerAdapter podcastPlayerAdapter;
    private PlayerAdapter popularPlayerAdapter;

    /**
     * Filled only by setCategory; getCategory builds its own local list instead of using this
     * field.
     */
    private List<Category> categories = new ArrayList<>();

    /**
     * Handle of the in-flight keyword search only, so the spinner, text watcher, keyboard search
     * action and category click can cancel a pending search before starting another.
     */
    private Disposable disposable;

    /**
     * Current keyword, sent wrapped in asterisks; it is empty after clearSearch or when the field
     * is emptied, which still yields the pattern "**" if a search then runs.
     */
    private String searchKey = "";
    //1:Tajuk 2:Pelakon 3:Tahun
    private int filterby = 1;
    /**
     * -1 means keyword mode; any other value is the id of the selected category and routes paging
     * to getContentByID.
     */
    int catid = -1;
    /**
     * Zero-based start of the next page; reset to 0 for every new query and raised by limit each
     * time the scroll reaches the bottom.
     */
    int offset = 0;
    int limit = 10;
    /**
     * Number of items the current query can fill the list up to; the scroll listener loads more
     * only while the adapter holds fewer.
     */
    int count = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        // initSearch creates podcastPlayerAdapter through setRV, and the spinner listener and
        // search bar handlers all use that adapter.
        enableBackButton();

        initSpFilterType();

        initPopular();

        initSearch();

    }

    /**
     * Trending strip with its own adapter, kept apart from the search results and fetched once.
     */
    private void initPopular() {
        popularPlayerAdapter = new PlayerAdapter(SearchActivity.this);
        popularPlayerAdapter.setPlayerFrom("TAG_POPULAR");
        popularPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        popularPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait_number);
        popularPlayerAdapter.setPlayerInterface(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rv_trending.setLayoutManager(layoutManager);
        rv_trending.setAdapter(popularPlayerAdapter);

        getPopular();
    }

    private void getPopular() {
        // One fixed page of 10 popular items from offset 0; an empty response leaves the strip
        // empty, and errors are only logged.
        String schemas = "2003,2004,2005,2007,2009,2020";
        addDispose(ServiceCaller.getInstance(SearchActivity.this)
                .getPopular(schemas, 10, 0, "day", "7", new APIBaseController.APICallback<Response, String>() {
                    @Override
                    public void success(Response response) {

                        if (response.getData().size() > 0) {
                            popularPlayerAdapter.addPlayers(response.getData());
                        }

                    }

                    @Override
                    public void error(String errorMessage) {
                        Log.d(TAG, "error: " + errorMessage);
                    }
                }));
    }

    /**
     * Positions 0, 1 and 2 map to filterby values 1, 2 and 3, which getSearchPlayer turns into the
     * field name that is searched.
     */
    private void initSpFilterType() {

        List<String> list = new ArrayList<>();
        list.add("Tajuk");
        list.add("Pelakon");
        list.add("Tahun");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_filter_type.setAdapter(dataAdapter);
        // Selects the first entry without animation before the listener is attached.
        sp_filter_type.setSelection(0, false);
        sp_filter_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Any other position leaves filterby unchanged.
                if (position == 0) {
                    filterby = 1;
                } else if (position == 1) {
                    filterby = 2;
                } else if (position == 2) {
                    filterby = 3;
                }

                // Cancels a pending keyword search so its late reply cannot append to the list
                // that is about to be cleared.
                if (disposable != null) {
                    disposable.dispose();
                }
                offset = 0;
                // clearSearch empties the text box and keyword and sets catid to -1, so the search
                // that follows runs with the pattern "**" over the newly chosen field.
                clearSearch();
                getSearchPlayer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initSearch() {

        // The title filter button starts out marked active and the other two inactive.
        btn_filter_title.setBackgroundResource(R.drawable.bg_btn_active);
        btn_filter_cast.setBackgroundResource(R.drawable.bg_btn_inactive);
        btn_filter_prodyear.setBackgroundResource(R.drawable.bg_btn_inactive);

        categoryAdapter = new CategoryAdapter(SearchActivity.this);
        categoryAdapter.setPodcastCategoryInterface(this);
        categoryAdapter.setLayoutRes(R.layout.layout_category_search);
        LinearLayoutManager llm = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.HORIZONTAL, false);
        GridLayoutManager glm = new GridLayoutManager(SearchActivity.this, 3, LinearLayoutManager.VERTICAL, false);
        // Categories are laid out in a vertical grid of three columns.
        rv_category.setLayoutManager(glm);
        rv_category.setAdapter(categoryAdapter);

        setSearchBarBehavior();

        setRV();

        getCategory();
    }

    private void getCategory() {
        // Only server categories whose ids appear in this list are shown, and they appear in the
        // order the server returns them, not the order they are added here.
        List<Integer> catIDs = new ArrayList<>();
        catIDs.add(335);
        catIDs.add(365);
        catIDs.add(366);
        catIDs.add(368);
        catIDs.add(369);
        catIDs.add(376);
        catIDs.add(378);
        catIDs.add(379);
        catIDs.add(491);
        catIDs.add(492);
        catIDs.add(582);
        catIDs.add(658);
        catIDs.add(1020);

        addDispose(ServiceCaller.getInstance(SearchActivity.this)
                .getCategoryList(new APIBaseController.APICallback<CategoryList, String>() {
                    @Override
                    public void success(CategoryList categoryList) {
                        // Local list that shadows the categories field.
                        List<Category> categories = new ArrayList<>();

                        List<CategoryList.Entry> entries = new ArrayList<>();
                        entries = categoryList.getData().getEntries();
                        List<CategoryList.Entry> finalEntries = entries;

                        for (CategoryList.Entry entry : finalEntries) {

                            if (catIDs.contains(entry.getId())) {
                                    Title title = new Title();
                                    // Only the en_US text of the server value is copied into the
                                    // title.
                                    title.setEn_US(entry.getValue().getEn_US());

                                    Category category = new Category();
                                    category.setId(entry.getId());
                                    category.setIdList(entry.getIdList());
                                    category.setTitle(title);
                                    category.setRowNumber(0);
                                    category.setPosition(entry.getPosition());
                                    category.setDefault(entry.isDefault());
                                    // Every kept category gets this same schema list and row
                                    // number 0.
                                    category.setIdSchemas("2003,2004,2005,2007,2009,2018,2020");
                                    categories.add(category);
                            }

                        }

                        // The first kept category, if any, goes to defaultCategory; with no match
                        // the grid stays empty and nothing is marked.
                        categoryAdapter.addCategories(categories);
                        if (!categories.isEmpty()) {
                            categoryAdapter.defaultCategory(categories.get(0));
                        }

                    }

                    @Override
                    public void error(String errorMessage) {
                        Log.d(TAG, "error: " + errorMessage);
                    }
                }));

    }

    /**
     * Paging watches the NestedScrollView's scroll position, not the RecyclerView's.
     */
    private void setRV() {
        podcastPlayerAdapter = new PlayerAdapter(SearchActivity.this);
        podcastPlayerAdapter.setPlayerInterface(SearchActivity.this);
        podcastPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_grid);
        podcastPlayerAdapter.setPlayerFrom("FROM_SEARCH");
        final GridLayoutManager layoutManager = new GridLayoutManager(SearchActivity.this, 2);
        rv_search_item.setLayoutManager(layoutManager);
        rv_search_item.setAdapter(podcastPlayerAdapter);

        nsv_search.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // if diff is zero, then the bottom has been reached
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Loads the next page only while fewer items are listed than count and no page
                    // is in flight. The progress bar serves as the in-flight flag, because every
                    // success and error callback of both modes hides it again. Example: limit 10,
                    // offset 10, 20 listed, count 35: offset becomes 20 and a third page is
                    // requested.
                    if (podcastPlayerAdapter.getItemCount() < count && pb_search.getVisibility() != View.VISIBLE) {
                        pb_search.setVisibility(View.VISIBLE);
                        offset = offset + limit;
                        // catid chooses which mode's next page is fetched; either call reads the
                        // offset just raised.
                        if (catid != -1) {
                            getContentByID();
                        } else {
                            getSearchPlayer();
                        }


                    }
                }

            }
        });

    }

    /**
     * Resets to keyword mode with an empty list and keyword. setText("") fires the text watcher's
     * empty branch, which only resets the icon and the keyword label and sends no request.
     */
    private void clearSearch() {
        podcastPlayerAdapter.clearAllPlayers();
        catid = -1;
        searchKey = "";
        et_search.setText("");
        tv_keyword.setText(searchKey);
    }

    /**
     * Appends one fixed category with id 1111 to the categories field, passes that whole list to
     * the adapter, marks its first element as default, then shows the error layout with the text
     * Empty.
     */
    private void setCategory() {
        Category category = new Category();
        category.setId(1111);
        Title title = new Title();
        title.setEn_US("Video");
        category.setTitle(title);
        categories.add(category);
        categoryAdapter.addCategories(categories);
        categoryAdapter.defaultCategory(categories.get(0));

        showErrorLayout("Empty", -1);
    }

    /**
     * Runs one page of the keyword search at the current offset. If it is called while a category
     * is selected, it first leaves category mode: the selection is cleared and the category's
     * items are removed so keyword results do not mix with them.
     */
    final void getSearchPlayer() {

        tv_search_header.setText("Rancangan berkaitan: ");
        if (catid != -1) {
            catid = -1;
            categoryAdapter.setSelectedPosition(-1);
            podcastPlayerAdapter.clearAllPlayers();
        }
        // The waiting message stays until the success callback hides it or replaces it, or the
        // error callback swaps it for the error text.
        showErrorLayout("Please wait...", -1);
        tv_keyword.setText(searchKey);

        // Maps filterby to the field searched; if filterby is ever outside 1 to 3, the default
        // keeps title.
        String type = "title";
        if (filterby == 1) {
            type = "title";
        } else if (filterby == 2) {
            type = "cast.actor";
        } else if (filterby == 3) {
            type = "production_year";
        }


        // The keyword is sent wrapped in asterisks, so abc is sent as *abc*. The request is stored
        // in disposable rather than passed to addDispose so that the next search can cancel it.
        disposable = ServiceCaller.getInstance(SearchActivity.this)
                .getSearchPlayer(type, "*" + searchKey + "*", offset, limit, new APIBaseController.APICallback<Response, String>() {
                    @Override
                    public void success(Response response) {

                        pb_search.setVisibility(View.GONE);
                        hideErrorLayout();

                        // This is the total number of matches on the server, filtered entries
                        // included. The scroll listener compares the count kept below with the
                        // adapter's item count to decide whether more pages exist.
                        count = response.getCount();

                        List<DataHeader> dataList = new ArrayList<>();
                        for (DataHeader entry : response.getData()) {

                            // Entries with idSchema 2001 or 2012 are skipped here but still
                            // counted in response.getData().size(), which the recount below relies
                            // on.
                            if (entry.getIdSchema() != 2001 && entry.getIdSchema() != 2012) {
                                dataList.add(entry);
                            }

                        }

                        // The empty message appears only when nothing is listed yet, also when the
                        // server found matches but every entry so far was filtered out.
                        if (count > 0 && dataList.size() > 0) {
                            podcastPlayerAdapter.addPlayers(dataList);
                        } else if (podcastPlayerAdapter.getItemCount() == 0) {
                            showErrorLayout("Tiada rekod ditemui", -1);
                        }
                        // The entries filtered out so far never reach the list, so they leave the
                        // count: the listed items plus those the server has not sent yet.
                        count = podcastPlayerAdapter.getItemCount() + count - offset - response.getData().size();

                    }

                    @Override
                    public void error(String errorMessage) {
                        pb_search.setVisibility(View.GONE);
                        Log.d(TAG, "error: " + errorMessage);
                        // A failed later page keeps the items already listed; the error text is
                        // shown only when the list is empty.
                        if (podcastPlayerAdapter.getItemCount() == 0) {
                            showErrorLayout(errorMessage, -1);
                        } else {
                            hideErrorLayout();
                        }
                    }
                });
    }

    @Override
    public void onCategoryClicked(Category category) {
        if (disposable != null) {
            disposable.dispose();
        }
        hideErrorLayout();
        clearSearch();
        // The header shows the category's en_US title in place of the keyword header.
        tv_search_header.setText(category.getTitle().getEn_US());
        catid = category.getId();

        offset = 0;
        podcastPlayerAdapter.clearAllPlayers();
        getContentByID();
    }

    /**
     * Fetches one page for the selected category at the current offset, choosing the request by
     * catid: ids 1001 to 1004 and 365 each get their own call, and any other id goes to the
     * generic category query. Each success stores the server count for the scroll listener and
     * appends the page, showing the empty message only when count is 0 and nothing is listed yet.
     * Each error hides the progress bar and is only logged.
     */
    final void getContentByID() {
        if (catid == 1001) {
            String schemas = "2003,2004,2005,2007,2009,2020";
            // Same popular request as the trending strip, but paged with limit and offset.
            addDispose(ServiceCaller.getInstance(SearchActivity.this)
                    .getPopular(schemas, limit, offset, "day", "7", new APIBaseController.APICallback<Response, String>() {
                        @Override
                        public void success(Response response) {

                            pb_search.setVisibility(View.GONE);

                            count = response.getCount();

                            if (count == 0 && podcastPlayerAdapter.getItemCount() == 0) {
                                showErrorLayout("Tiada rekod ditemui", -1);
                            } else {
                                hideErrorLayout();
                                podcastPlayerAdapter.addPlayers(response.getData());
                            }

                        }

                        @Override
                        public void error(String errorMessage) {
                            pb_search.setVisibility(View.GONE);
                            Log.d(TAG, "error: " + errorMessage);
                        }
                    }));
        } else if (catid == 1002) {
            // Queries category 335 under schema 2005 whatever the selected id.
            addDispose(ServiceCaller.getInstance(SearchActivity.this)
                    .getByCategory("2005", "categories", 335, limit, offset, new APIBaseController.APICallback<Response, String>() {
                        @Override
                        public void success(Response response) {

                            pb_search.setVisibility(View.GONE);

                            count = response.getCount();

                            if (count == 0 && podcastPlayerAdapter.getItemCount() == 0) {
                                showErrorLayout("Tiada rekod ditemui", -1);
                            } else {
                                hideErrorLayout();
                                podcastPlayerAdapter.addPlayers(response.getData());
                            }
                        }

                        @Override
                        public void error(String errorMessage) {
                            pb_search.setVisibility(View.GONE);
                            Log.d(TAG, "error: " + errorMessage);
                        }
                    }));
        } else if (catid == 1003) {
            // Lists schema 2003 items, passing the sort argument "-dateAvailability" as it is.
            addDispose(ServiceCaller.getInstance(SearchActivity.this)
                    .getPlayer("2003", "-dateAvailability", offset, limit, new APIBaseController.APICallback<Response, String>() {
                        @Override
                        public void success(Response response) {

                            pb_search.setVisibility(View.GONE);

                            count = response.getCount();

                            if (count == 0 && podcastPlayerAdapter.getItemCount() == 0) {
                                showErrorLayout("Tiada rekod ditemui", -1);
                            } else {
                                hideErrorLayout();
                                podcastPlayerAdapter.addPlayers(response.getData());
                            }

                        }

                        @Override
                        public void error(String errorMessage) {
                            pb_search.setVisibility(View.GONE);
                            Log.d(TAG, "error: " + errorMessage);
                        }
                    }));
        } else if (catid == 1004) {

            addDispose(ServiceCaller.getInstance(SearchActivity.this)
                    .getPlayerFavouriteUser(UserController.getmInstance(SearchActivity.this).getUserID(), offset, limit, new APIBaseController.APICallback<ContinueWatchingResponse, String>() {
                        @Override
                        public void success(ContinueWatchingResponse response) {

                            pb_search.setVisibility(View.GONE);

                            List<DataHeader> dataList = new ArrayList<>();

                            //add to player list
                            if (response.getData().size() > 0) {
                                for (ContinueWatchingHeader continueWatchingHeader : response.getData()) {
                                    dataList.add(continueWatchingHeader.getContent());
                                }
                            }

                            // count comes from the response even when the page has no rows.
                            count = response.getCount();

                            if (count == 0 && podcastPlayerAdapter.getItemCount() == 0) {
                                showErrorLayout("Tiada rekod ditemui", -1);
                            } else {
                                hideErrorLayout();
                                podcastPlayerAdapter.addPlayers(dataList);
                            }
                        }

                        @Override
                        public void error(String errorMessage) {
                            pb_search.setVisibility(View.GONE);
                            Log.d(TAG, "error: " + errorMessage);
                        }
                    }));

        } else if (catid == 365) {
            // Uses the by-category request with schema 2007 and an empty field argument instead of
            // the generic query.
            addDispose(ServiceCaller.getInstance(SearchActivity.this)
                    .getByCategory("2007", "", catid, limit, offset, new APIBaseController.APICallback<Response, String>() {
                        @Override
                        public void success(Response response) {

                            pb_search.setVisibility(View.GONE);

                            count = response.getCount();

                            if (count == 0 && podcastPlayerAdapter.getItemCount() == 0) {
                                showErrorLayout("Tiada rekod ditemui", -1);
                            } else {
                                hideErrorLayout();
                                podcastPlayerAdapter.addPlayers(response.getData());
                            }
                        }

                        @Override
                        public void error(String errorMessage) {
                            pb_search.setVisibility(View.GONE);
                            Log.d(TAG, "error: " + errorMessage);
                        }
                    }));
        } else {
            // Generic query over the categories field for any other id, with its own schema list.
            String schemas = "2003,2004,2005,2007,2008,2009,2018";
            addDispose(ServiceCaller.getInstance(SearchActivity.this)
                    .getCategory("categories", catid, limit, offset, schemas, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response response) {

                    pb_search.setVisibility(View.GONE);

                    count = response.getCount();

                    if (count == 0 && podcastPlayerAdapter.getItemCount() == 0) {
                        showErrorLayout("Tiada rekod ditemui", -1);
                    } else {
                        hideErrorLayout();
                        podcastPlayerAdapter.addPlayers(response.getData());
                    }
                }

                @Override
                public void error(String errorMessage) {
                    pb_search.setVisibility(View.GONE);
                    Log.d(TAG, "error: " + errorMessage);
                }
            }));
        }
    }

    @Override
    public void onPlayerClicked(DataHeader playerData) {
        // Returns the tapped item, from either the trending strip or the results, to the caller as
        // the serializable extra "data" with RESULT_OK, then closes the screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", playerData);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @OnClick({R.id.btn_filter_title})
    protected void btnFilterTitleClicked() {

    }

    @OnClick({R.id.btn_filter_cast})
    protected void btnFilterCastClicked() {

    }

    @OnClick({R.id.btn_filter_prodyear})
    protected void btnFilterProdYearClicked() {

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setSearchBarBehavior() {

        et_search.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(SearchActivity.this, R.drawable.icon_search_new), null, null, null);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text shows the close icon and restarts the search from offset 0 on
                // each change, cancelling the previous pending one. Typing "ab" sends *a* and then
                // *ab*, and the first is cancelled if it is still pending.
                if (charSequence.length() > 0) {
                    et_search.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(SearchActivity.this, R.drawable.icon_search_new), null, ContextCompat.getDrawable(SearchActivity.this, R.drawable.ic_icon_close_x), null);
                    searchKey = charSequence.toString();
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    offset = 0;
                    podcastPlayerAdapter.clearAllPlayers();
                    getSearchPlayer();
                } else {
                    // Empty text, whether from the user or from clearSearch, only hides the icon
                    // and clears the keyword; results already listed stay.
                    et_search.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(SearchActivity.this, R.drawable.icon_search_new), null, null, null);
                    searchKey = "";
                    tv_keyword.setText(searchKey);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_search.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the end drawable, present only while the field has text, so taps
                    // on an empty field pass through. Example: a right edge of 1000 and an icon
                    // width of 48 give a threshold of 898, so an ACTION_UP at raw X 900 clears the
                    // field and consumes the event.
                    if (et_search.getCompoundDrawables()[2] != null) {
                        Log.d(TAG, "onTouch>>>>: " + event.getRawX() + ">=" + (et_search.getRight() + et_search.getCompoundDrawables()[2].getBounds().width() - 150));
                        // touch on the clear icon empties the search field
                        if (event.getRawX() >= (et_search.getRight() + et_search.getCompoundDrawables()[2].getBounds().width() - 150)) {
                            // This fires the watcher's empty branch, which hides the icon again.
                            et_search.setText("");
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key reruns the current keyword from offset 0 even when it is
                // unchanged; returning true marks the action handled, and other actions return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (disposable != null) {
                        disposable.dispose();
                    }
                    offset = 0;
                    podcastPlayerAdapter.clearAllPlayers();
                    getSearchPlayer();

                    return true;
                }

                return false;
            }
        });
    }

    @OnClick(R.id.tv_btn_cancel)
    protected void onBtnCancelClicked() {
        // Closes without setting a result, unlike onPlayerClicked.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the keyword search handle is disposed here; requests registered through addDispose
        // are not touched by this method.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void initViews() {

    }
}
