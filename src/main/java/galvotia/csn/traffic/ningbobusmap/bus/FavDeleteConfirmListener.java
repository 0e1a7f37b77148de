/*
 * Deletes one favorite after the user confirms. It removes the record from the user data store and
 * from the in-memory list, then refreshes the list view.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.adapter.FavoriteAdapter;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;

class FavDeleteConfirmListener implements View.OnClickListener
{
    final BusLinesFavActivity_Self activity;
    private final int itemIndex;
    
    FavDeleteConfirmListener(final BusLinesFavActivity_Self activity, final int itemIndex)
    {
        this.activity = activity;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onClick(View v)
    {
        try {
            UserDataStore userDataStore = new UserDataStore(activity);
            // The favorite id is read before the list entry is removed, because afterwards
            // itemIndex would point at the next entry.
            userDataStore.deleteFavorite(String.valueOf(activity.favLines.get(this.itemIndex).favoriteId));
            this.activity.favLines.remove(this.itemIndex);
            userDataStore.closeAll();
            FavoriteAdapter adapter = (FavoriteAdapter)activity.favListView.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog closes whether or not the delete went through.
        activity.deleteDialog.dismiss();
    }
}
