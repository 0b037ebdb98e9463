package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.ListItem2;

/**
 * Rows of the login info screen: each shows an item's title over its value.
 */
public final class LoginInfoAdapter extends RecyclerView.Adapter<LoginInfoAdapter.ItemHolder> {
    public final ArrayList<ListItem2> items;

    public LoginInfoAdapter(ArrayList<ListItem2> items) {
        this.items = items;
    }

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder, int position) {
        ListItem2 item = items.get(position);
        holder.title.setText(item.title);
        holder.value.setText(item.value);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView value;

        public ItemHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            value = view.findViewById(android.R.id.text2);
        }
    }
}
