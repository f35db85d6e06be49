/*
 * Robolectric tests of the categories grid that MainActivity shows. They check the column count in
 * each orientation, the tile width, search filtering and clearing, and that a filtered grid
 * survives a stop and restart. Each test builds a fresh activity, then reads its RecyclerView and
 * the CategoriesFragment it holds. Searches go through the fragment's SearchView, opened from the
 * action_search view. Because filtering finishes off the main thread, checks of the tile count
 * wait through assertShown.
 */
package azaz.recipes.bestbroccolirecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import azaz.recipes.bestbroccolirecipes.R;
import azaz.recipes.bestbroccolirecipes.TestApplication;

@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    /**
     * setup() drives the activity through create, start and resume, so the grid is laid out before
     * any test runs.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final RecyclerView recycler = activity.findViewById(R.id.recycler_view);
    /**
     * The single fragment MainActivity adds on first creation.
     */
    private final CategoriesFragment fragment = (CategoriesFragment) activity.getSupportFragmentManager().getFragments().get(0);

    // The filter works on a thread of its own: wait until the grid shows `count` tiles.
    private void assertShown(int count) throws InterruptedException {
        TestApplication.waitFor(() -> recycler.getChildCount() == count);
        // Asserted again because waitFor returns silently on timeout; this makes the test fail
        // with the actual count.
        assertEquals(count, recycler.getChildCount());
    }

    private SearchView openSearch() {
        // Clicking the search action and then idling the main looper lets the fragment prepare its
        // SearchView before it is returned.
        activity.findViewById(R.id.action_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.searchView;
    }

    @Test
    public void launchShowsEveryCategoryInTwoColumns() {
        String[] categories = activity.getResources().getStringArray(R.array.categories);
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Every tile is laid out at once, so the child count equals the category count and the
        // children follow the array order.
        assertEquals(categories.length, recycler.getChildCount());
        for (int i = 0; i < categories.length; i++) {
            assertEquals(categories[i], ((TextView) recycler.getChildAt(i)).getText().toString());
        }
        // Checks the width the adapter forces onto each tile.
        assertEquals(CategoriesFragment.thumbsWidth, recycler.getChildAt(0).getWidth());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsFourColumns() {
        // The land qualifier is expected to double the portrait span of 2.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(CategoriesFragment.thumbsWidth, recycler.getChildAt(0).getWidth());
    }

    @Test
    public void searchFiltersCollapsesAndCloseShowsAllAgain() throws InterruptedException {
        // Submitting "AS" matches two categories regardless of case, with "Casseroles" first in
        // array order.
        openSearch().setQuery("AS", true);
        assertShown(2);
        assertEquals("Casseroles", ((TextView) recycler.getChildAt(0)).getText().toString());
        // Submitting a query is expected to collapse the search field.
        assertFalse(fragment.searchView.isShown());

        // Reopening keeps the last query, so the filter stays applied until the close button
        // clears it.
        assertEquals("AS", openSearch().getQuery().toString());
        fragment.searchView.findViewById(R.id.search_close_btn).performClick();
        // Clearing is expected to show all six categories again.
        assertShown(6);
    }

    @Test
    public void queryMatchingNothingShowsNone() throws InterruptedException {
        // No category contains "zzz", so the shown list is empty.
        openSearch().setQuery("zzz", true);
        assertShown(0);
    }

    @Test
    public void comingBackKeepsTheGrid() throws InterruptedException {
        openSearch().setQuery("pasta", true);
        assertShown(1);
        // Takes the activity through a full stop and return; the filtered grid must stay as it
        // was.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked without waiting, so the single "Pasta" tile must already be there once the main
        // looper is idle.
        assertEquals(1, recycler.getChildCount());
        assertEquals("Pasta", ((TextView) recycler.getChildAt(0)).getText().toString());
    }
}
