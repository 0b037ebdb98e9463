package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireza.Data.Contact;

import java.util.ArrayList;

/**
 * The members the user can share with; a tap adds a member to the selection or takes it out, and
 * the listener hears every change.
 */
public final class ShareRecipientAdapter extends RecyclerView.Adapter<ShareRecipientAdapter.Holder> {
    public ArrayList<Contact> users;
    public final ArrayList<Contact> selectedUsers = new ArrayList<>();
    public final ShareSelectionListener listener;

    public ShareRecipientAdapter(ArrayList<Contact> users, ShareSelectionListener listener) {
        this.users = users;
        this.listener = listener;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new Holder(view);
    }

    @Override
    public final void onBindViewHolder(final Holder holder, int position) {
        final Contact user = users.get(position);
        holder.nameView.setText(user.userName);
        holder.nameView.setChecked(selectedUsers.contains(user));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!selectedUsers.remove(user)) {
                    selectedUsers.add(user);
                }
                holder.nameView.setChecked(selectedUsers.contains(user));
                listener.onSelectionChanged(selectedUsers);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final CheckedTextView nameView;

        public Holder(View itemView) {
            super(itemView);
            this.nameView = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
