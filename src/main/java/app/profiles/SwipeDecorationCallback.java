/*
 * Swipe support for a contact list. Only contact rows can be swiped, left or right. While a row is
 * swiping, the code paints the coloured area, icon and label uncovered beside it, and a finished
 * swipe becomes a block prompt or a hide action. The owning fragment supplies the resources, item
 * list, search filter state and the actions.
 */
package app.profiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.turkiye.turkiye.R;

import java.util.WeakHashMap;

import app.util.DialogUtils;
import com.brireza.Data.Contact;

public final class SwipeDecorationCallback extends ItemTouchHelper.Callback {
    public final AbstractContactListFragment owner;

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float f, float f2, int i, boolean z) {
        // Only action state 1, the ItemTouchHelper swipe state, is drawn. In any other state
        // nothing is painted and the row's translation is left as it is.
        if (i == 1) {
            View view = viewHolder.itemView;
            AbstractContactListFragment abstractContactListFragment = this.owner;
            int top = view.getTop();
            // start drawing 40px above the row while the search filter is shown
            int rowTop = abstractContactListFragment.hasSearchFilter() ? top - 40 : top;
            float bottom = (float) view.getBottom();
            float dimension = (float) rowTop;
            // f3 is one fifth of the drawn height, and the icon sits in these fifths. For a 200px
            // tall area f3 is 40, so the icon is a 40px square set 80px in from the side and from
            // the top.
            float f3 = (bottom - dimension) / 5.0f;
            Paint paint = new Paint();
            // Positive dX is a swipe to the right: a red rectangle is drawn from the row's left
            // edge to x = dX, with the block icon and label on it.
            if (f > 0.0f) {
                paint.setColor(abstractContactListFragment.getResources().getColor(R.color.red_color));
                canvas.drawRect((float) view.getLeft(), dimension, f, (float) view.getBottom(), paint);
                Bitmap decodeResource = BitmapFactory.decodeResource(abstractContactListFragment.getResources(), R.drawable.block);
                RectF rectF = new RectF(((float) view.getLeft()) + (f3 * 2.0f), dimension + (f3 * 2.0f), (f3 * 3.0f) + ((float) view.getLeft()), ((float) view.getBottom()) - (f3 * 2.0f));
                canvas.drawBitmap(decodeResource, null, rectF, paint);
                Paint paint2 = new Paint();
                paint2.setColor(-1);
                paint2.setTextSize(40.0f);
                paint2.setFakeBoldText(true);
                String charSequence = abstractContactListFragment.getResources().getText(R.string.block).toString();
                Rect rect = new Rect();
                paint2.getTextBounds(charSequence, 0, charSequence.length(), rect);
                // The label is centred on x = left + 2.5 fifths, the icon's centre, and its
                // baseline is 40px below the icon's bottom.
                float textX = (float) (((double) ((f3 * 2.5f) + ((float) view.getLeft()))) - (((double) rect.width()) / 2.0d));
                canvas.drawText(charSequence, textX, rectF.height() + rectF.top + 40.0f, paint2);
            } else {
                // A swipe to the left uncovers the strip from right + dX to the right edge. It is
                // filled with a new, unconfigured Paint, gets a border line along its bottom and
                // the block_user drawable near the right edge.
                canvas.drawRect(((float) view.getRight()) + f, dimension, (float) view.getRight(), (float) view.getBottom(), paint);
                Paint paint3 = new Paint();
                paint3.setColor(abstractContactListFragment.getResources().getColor(R.color.listing_border));
                canvas.drawRect(((float) view.getRight()) + f, ((float) view.getBottom()) - abstractContactListFragment.getResources().getDimension(R.dimen.listing_border_height), (float) view.getRight(), (float) view.getBottom(), paint3);
                Bitmap decodeResource2 = BitmapFactory.decodeResource(abstractContactListFragment.getResources(), R.drawable.block_user);
                RectF rectF2 = new RectF(((float) view.getRight()) - (f3 * 3.0f), dimension + (f3 * 2.0f), ((float) view.getRight()) - (f3 * 2.0f), ((float) view.getBottom()) - (f3 * 2.0f));
                canvas.drawBitmap(decodeResource2, null, rectF2, paint);
                // The getHideText label is drawn only while the search filter is shown, centred
                // under the icon in the same way as on a right swipe.
                if (abstractContactListFragment.hasSearchFilter()) {
                    Paint paint4 = new Paint();
                    paint4.setColor(-1);
                    paint4.setTextSize(40.0f);
                    paint4.setFakeBoldText(true);
                    String hideText = abstractContactListFragment.getHideText();
                    Rect rect2 = new Rect();
                    paint4.getTextBounds(hideText, 0, hideText.length(), rect2);
                    float textX2 = (float) ((((double) view.getRight()) - (((double) f3) * 2.5d)) - (((double) rect2.width()) / 2.0d));
                    canvas.drawText(hideText, textX2, rectF2.height() + rectF2.top + 40.0f, paint4);
                }
            }
            View view2 = viewHolder.itemView;
            // raise the swiped row above its siblings, remembering its previous elevation
            if (z && view2.getTag(com.applovin.sdk.R.id.item_touch_helper_previous_elevation) == null) {
                float i2 = ViewCompat.getElevation(view2);
                int childCount = recyclerView.getChildCount();
                float f4 = 0.0f;
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = recyclerView.getChildAt(i3);
                    if (childAt != view2) {
                        float i4 = ViewCompat.getElevation(childAt);
                        if (i4 > f4) {
                            f4 = i4;
                        }
                    }
                }
                // The row ends one unit above its highest sibling: siblings at 2 and 4 put it at
                // 5.
                ViewCompat.setElevation(view2, f4 + 1.0f);
                view2.setTag(com.applovin.sdk.R.id.item_touch_helper_previous_elevation, Float.valueOf(i2));
            }
            // The row itself moves by dX and dY, so the painted area shows in the space it leaves.
            view2.setTranslationX(f);
            view2.setTranslationY(f2);
        }
    }

    /**
     * Only member rows swipe, left or right; ad rows and drags stay still.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = viewHolder instanceof AbstractContactListFragment.ContactViewHolder ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * A swipe to the right asks to block the user (cancel redraws the row); a swipe to the left
     * runs the list's hide action. The reply removes the row at removePosition.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        AbstractContactListFragment fragment = this.owner;
        // The adapter position is used directly as the index into items. The cast to Contact holds
        // because only ContactViewHolder rows can be swiped.
        int position = viewHolder.getAdapterPosition();
        fragment.removePosition = position;
        Contact user = (Contact) fragment.items.get(position);
        if (direction == ItemTouchHelper.RIGHT) {
            DialogUtils.showFullDialog(fragment.getContext(), fragment.getString(R.string.block_user), null, R.drawable.block_user, fragment.getString(R.string.block), fragment.getString(R.string.action_cancel), new BlockUserClickListener(fragment, user), new PositionClickListener(position, 0, fragment));
        } else {
            fragment.hideUser(user);
        }
    }

    public SwipeDecorationCallback(AbstractContactListFragment abstractContactListFragment) {
        this.owner = abstractContactListFragment;
    }
}
