/*
 * Handles every tappable part of a favorite row: pin to top, delete, reverse direction and open
 * line details. v.getId() chooses the action. Each row view's tag must hold its position as an
 * Integer, and that position indexes activity.favLines. Changes to an entry are written to
 * UserDataStore first, then the adapter is notified so the list shows the new state.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.FavoriteAdapter;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.data.BusArrival;

class FavItemClickListener implements View.OnClickListener
    
{
    final BusLinesFavActivity_Self activity;
    
    FavItemClickListener(final BusLinesFavActivity_Self activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        
        // A view with a missing or non-Integer tag fails here, because the tag is cast and
        // unboxed.
        int position = (Integer)v.getTag();
        switch (v.getId()) {
            case R.id.text_fav_top:
                UserDataStore userDataStore = new UserDataStore(activity);
                // The store is updated before the range check, so this call happens even when the
                // row is already first.
                userDataStore.updateFavorite(String.valueOf(activity.favLines.get(position).favoriteId), null);
                userDataStore.closeAll();
                // Position 0 is already on top, so only later rows are moved.
                if (activity.favLines != null && activity.favLines.size() > 0 && position < activity.favLines.size() && position > 0) {
                    BusArrival tmp = activity.favLines.get(position);
                    // Every row above the chosen one moves down one place, then the chosen row
                    // goes to index 0. For example, [A,B,C,D] with position 2 becomes [C,A,B,D].
                    for (int i = position - 1; i >= 0; i--) {
                        activity.favLines.set(i + 1, activity.favLines.get(i));
                    }
                    
                    activity.favLines.set(0, tmp);
                }
                FavoriteAdapter adapter = (FavoriteAdapter)activity.favListView.getAdapter();
                adapter.notifyDataSetChanged();
                break;
            case R.id.fav_del:
                // Deleting only opens the confirmation dialog. The removal itself happens when the
                // user confirms.
                activity.showDeleteDialog(position);
                break;
            case R.id.dzzp_ckffx_lyt:
                UserDataStore userDataStore2 = new UserDataStore(activity);
                // The direction text is reversed only when it has exactly one dash: "A-B" becomes
                // "B-A". Text like "A-B-C" stays unchanged.
                String[] directionParts = activity.favLines.get(position).directionText.split("-");
                if (directionParts != null && directionParts.length == 2) {
                	activity.favLines.get(position).directionText = directionParts[1] + "-" + directionParts[0];
                }
                // Any direction other than 1 becomes 1, so the values swap between 1 and 2.
                if (activity.favLines.get(position).direction == 1) {
                    activity.favLines.get(position).direction = 2;
                }
                else {
                    activity.favLines.get(position).direction = 1;
                }
                userDataStore2.updateFavorite(String.valueOf(activity.favLines.get(position).favoriteId), activity.favLines.get(position));
                userDataStore2.closeAll();
                FavoriteAdapter adapter2 = (FavoriteAdapter)activity.favListView.getAdapter();
                adapter2.notifyDataSetChanged();
                // The entry now points the other way, so arrivals are queried again for the new
                // direction.
                activity.runQuery();
                break;
            case R.id.text_fav_linemoreinfo:
                intent = new Intent();
                intent.putExtra("id", String.valueOf(activity.favLines.get(position).lineId));
                intent.putExtra("name", activity.favLines.get(position).lineName);
                intent.putExtra("shortname", activity.favLines.get(position).directionName);
                // Direction 1 maps to isUp true and every other value to false.
                if (activity.favLines.get(position).direction == 1) {
                    intent.putExtra("isUp", true);
                }
                else {
                    intent.putExtra("isUp", false);
                }
                
                intent.setClass(activity, BusLineStationsActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
