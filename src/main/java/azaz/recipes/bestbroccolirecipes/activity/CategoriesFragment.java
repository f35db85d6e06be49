/*
 * Fragment that shows categories in a grid RecyclerView and filters them from a search action in
 * the options menu. onCreateView builds the view once and reuses it, rebuilding only when the
 * adapter has no items. onDestroyView detaches the kept view from its parent so it can be returned
 * again. The column count and thumb width are computed from orientation and screen width and
 * stored in static fields. The last submitted query is kept in oldFilterString: it drives the
 * adapter's filter, is cleared by the close button and is put back into the search box when the
 * search action expands again.
 */
package azaz.recipes.bestbroccolirecipes.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import azaz.recipes.bestbroccolirecipes.MyApplication;
import azaz.recipes.bestbroccolirecipes.R;
import azaz.recipes.bestbroccolirecipes.adapter.CategoriesAdapter;
import azaz.recipes.bestbroccolirecipes.utils.MyTools;

/**
 * Fragment showing a grid of recipe categories, with a search action
 * in the options menu that filters the categories.
 */
public class CategoriesFragment extends Fragment{

    ///Configuration VARIABLES///
    public static int numberOfColumns;
    /**
     * Static, so these values are shared by every instance. They are recomputed each time the
     * layout is rebuilt.
     */
    public static int thumbsWidth;

    private RecyclerView mRecyclerView;
    public CategoriesAdapter mAdapter;
    /**
     * Kept across onCreateView calls so the same view hierarchy and adapter survive view
     * recreation.
     */
    private View rootView = null;
    SearchView searchView;

    public CategoriesFragment(){
        // Without setHasOptionsMenu, onCreateOptionsMenu would never be called and the search
        // action would not appear.
        super();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         /*
          * this function is called every time in configuration changes, like orientation
          * for this reason i keep the rootView and return it, so the rootView stay stable
          */
        if (rootView == null || (mAdapter != null && mAdapter.getItemCount() <= 0)) {
            // Rebuilds on the first call, when rootView is null, and again whenever the existing
            // adapter reports zero items. In either case a fresh layout and adapter are created.
            rootView = inflater.inflate(R.layout.fragment_category,container, false);
            mRecyclerView = rootView.findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);//good performance when we know any change in content won't change the layout size of the RecyclerView

            // Must run before the GridLayoutManager is created, because the manager reads
            // numberOfColumns.
            calculate_NumberOfColumns_and_ThumbsWidth();
            GridLayoutManager manager = new GridLayoutManager(getActivity(), numberOfColumns );
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every position spans exactly one column, so each category fills one grid
                    // cell.
                    return 1;
                }
            });
            mRecyclerView.setLayoutManager(manager);

            mAdapter = new CategoriesAdapter((AppCompatActivity)getActivity(), R.layout.item_category);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // The retained rootView still has the old container as its parent. Adding it again
            // without removing it would make Android throw IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mAdapter != null){
            // Notifies the adapter on every resume, not only on the first one.
            mAdapter.fragment_onResume_called();
        }
    }

    /*
        FUNCTION USED TO CALCULATE THE NUMBER OF COLUMNS AND THUMBS WIDTH
        DEPENDING ON DEVICE TYPE (LANDSCAPE/POTRAIT THAN SCREEN WIDTH)
     */

    private void calculate_NumberOfColumns_and_ThumbsWidth(){

        /*
            WE DETERMING THE THUMB WIDTH BY DIVIDING THE SCREEN WIDTH ON THE NUMBER OF DESIRED COLUMNS
        */
        DisplayMetrics metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;

        // Example: in portrait on a 1080px-wide screen with a 16px margin, the grid has 2 columns
        // and thumbsWidth = 1080 / 2 - 16 = 524. In landscape it uses 4 columns.
        numberOfColumns = MyTools.isPotrait(MyApplication.getInstance()) ? 2 : 4;

        // getDimension returns the margin in pixels, already converted from its resource unit.
        int border = (int) getActivity().getResources().getDimension(R.dimen.top_layout_margin);
        thumbsWidth = (int)(screenWidth / numberOfColumns) - border;
    }


    /**
     * Holds the last submitted query for as long as the fragment lives, so it survives the search
     * view collapsing.
     */
    private String oldFilterString = "";
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        getActivity().getMenuInflater().inflate(R.menu.menu_category, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // Skips all search wiring if the inflated menu has no search item.
        if(myActionMenuItem != null) {
            searchView = (SearchView) myActionMenuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The query is saved before filtering so the expand listener can show it again
                    // later.
                    oldFilterString = query;
                    mAdapter.getFilter().filter(query);
                    if (!searchView.isIconified()) searchView.setIconified(true);
                    myActionMenuItem.collapseActionView();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false means typing does not filter. Only a submit or the close
                    // button changes the filter.
                    return false;
                }
            });

            // The close button clears the text box, the saved query and the filter. Filtering by
            // an empty string resets the list, and the action then collapses.
            searchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText mEditText = searchView.findViewById(R.id.search_src_text);
                    mEditText.setText("");
                    oldFilterString = "";
                    searchView.setQuery(oldFilterString, false);
                    mAdapter.getFilter().filter(oldFilterString);
                    searchView.onActionViewCollapsed();

                    myActionMenuItem.collapseActionView();
                }
            });

            myActionMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

                // restore the last filter text when the search view is expanded again
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // The query is posted so it is set after the expand event has been handled,
                    // rather than during it.
                    searchView.post(new Runnable() {
                        @Override
                        public void run() {
                            searchView.setQuery(oldFilterString, false);
                        }
                    });
                    // Returning true lets the action view expand. The collapse handler below does
                    // the same for collapsing.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });
        }
    }
}
