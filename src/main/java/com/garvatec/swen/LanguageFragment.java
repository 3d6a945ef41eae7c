/*
 * Shows a list whose rows arrive only through EventBus: each messageEvent replaces the adapter
 * with a copy of its collection list. Rows use the two-line system layout, and languageID decides
 * which sentence of each Collection goes on the top line. The fragment is subscribed only between
 * onStart and onStop, so events posted while it is stopped do not update it.
 */
package com.garvatec.swen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

// One tab of CollectionActivity: the chosen category's phrases, this tab's language first.
public class LanguageFragment extends Fragment {

    // 0: Swedish (Sen1) first, 1: English (Sen0) first
    private final int languageID;
    ListView lv;

    public LanguageFragment(int languageID) {
        this.languageID = languageID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        lv = view.findViewById(R.id.collectionListView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so lv is set before any event can arrive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onMessageEvent(messageEvent event) {
        // Copied into a new ArrayList so later changes to the event's list do not reach the
        // adapter.
        final List<Collection> list = new ArrayList<>(event.getCollectionList());

        lv.setAdapter(new ArrayAdapter<Collection>(getActivity(),
                android.R.layout.simple_list_item_2, android.R.id.text1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base view handles recycling; both lines are then overwritten, since
                // ArrayAdapter alone would put the Collection's toString in text1.
                View view = super.getView(position, convertView, parent);
                Collection c = list.get(position);

                TextView text1 = view.findViewById(android.R.id.text1);
                TextView text2 = view.findViewById(android.R.id.text2);

                // For languageID 0 the top line is Sen1 and the second Sen0; any other value swaps
                // them.
                text1.setText(languageID == 0 ? c.Sen1 : c.Sen0);
                text2.setText(languageID == 0 ? c.Sen0 : c.Sen1);
                return view;
            }
        });
    }
}
