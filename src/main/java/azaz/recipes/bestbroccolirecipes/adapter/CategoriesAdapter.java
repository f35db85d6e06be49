/*
 * Feeds a RecyclerView with category names read from a string-array resource, one inflated tile
 * each. Every tile is forced to the width in CategoriesFragment.thumbsWidth. The full list never
 * changes. getFilter builds a Filter that matches names by substring, ignoring case, in its
 * background step. Its publish step then swaps in the shown list and redraws. onBindViewHolder and
 * getItemCount read only the shown list, so a filter pass never alters the source it starts from.
 */
package azaz.recipes.bestbroccolirecipes.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import azaz.recipes.bestbroccolirecipes.R;
import azaz.recipes.bestbroccolirecipes.activity.CategoriesFragment;

/**
 * Adapter of the categories grid: one tile a category, filtered by name.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> implements Filterable{

    private final AppCompatActivity activity;
    private final int itemLayoutId;
    /**
     * Fixed-size list backed by the resource array and never replaced, so each filter pass
     * searches every category.
     */
    private final List<String> allCategories;
    /**
     * Starts as the same list object as allCategories and is replaced wholesale by publishResults.
     */
    private List<String> shownCategories;

    public CategoriesAdapter(AppCompatActivity activity, int itemLayoutId){
        this.activity = activity;
        this.itemLayoutId = itemLayoutId;
        allCategories = Arrays.asList(activity.getResources().getStringArray(R.array.categories));
        shownCategories = allCategories;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ViewHolder(View itemView){
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(itemLayoutId, parent, false);
        // Overrides the layout's own width, so each tile takes exactly
        // CategoriesFragment.thumbsWidth pixels whatever the item layout declares.
        view.getLayoutParams().width = CategoriesFragment.thumbsWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(shownCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return shownCategories.size();
    }

    /**
     * Redraws every tile from the current shown list without changing which categories are shown.
     */
    public void fragment_onResume_called(){
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased, so the query "AS" becomes "as" and matches
                // "Casseroles"; an empty query is contained in every name and keeps all
                // categories.
                String query = constraint.toString().toLowerCase();
                List<String> found = new ArrayList<>();
                for (String category : allCategories) {
                    if (category.toLowerCase().contains(query)) found.add(category);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs this on the UI thread, so the list swap and notifyDataSetChanged
                // happen where RecyclerView reads the list.
                shownCategories = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
