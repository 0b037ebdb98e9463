/*
 * Shows a bottom sheet listing items in a RecyclerView, reports the tapped row's index through a
 * callback and then closes. Items arrive through the secondary constructor as either strings or
 * SheetListItemModel objects, and onViewCreated normalizes them into models before handing them to
 * ListAdapter. The adapter binds each row's text, resolves its icon either as a bundled drawable
 * found by name or through AppUtils.loadImage, and tints it when asked.
 */
package app.util

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.turkiye.turkiye.R

class ListSheetDialog() : BottomSheetDialogFragment() {
    companion object {
        const val defaultIndex = 0
    }

    var recyclerView: RecyclerView? = null

    lateinit var pickedIndex: (index: Int) -> Unit

    /**
     * The framework recreates fragments through the no-argument constructor; only this constructor
     * sets items and pickedIndex, and reading pickedIndex before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    constructor(listItems: List<Any?>, pickedIndex: (index: Int) -> Unit) : this() {
        this.pickedIndex = pickedIndex
        this.items = listItems
    }

    internal var items: List<Any?> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.list_sheet_dialog,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = requireView().findViewById(R.id.recyclerView)
        // Items are either plain strings or ready-made SheetListItemModel instances
        val adapter = ListAdapter(
            requireContext(),
            try {
                // The cast is unchecked because of erasure, so a ClassCastException only surfaces
                // inside map when an element is not a String; listOf("A", "B") becomes two models
                // with null icons, while a list of models fails on its first element and drops to
                // the catch branch.
                @Suppress("UNCHECKED_CAST")
                (items as List<String>).map { SheetListItemModel(it, null) }
            } catch (e: Exception) {
                // Treats items as already built models; the elements are not checked here.
                @Suppress("UNCHECKED_CAST")
                items as? List<SheetListItemModel> ?: emptyList()
            },
        ) {
            pickedIndex(it)
            // The index is reported before dismiss() closes the sheet.
            dismiss()
        }
        this.recyclerView?.run {
            layoutManager = LinearLayoutManager(requireContext())
        }
        this.recyclerView?.run {
            this.adapter = adapter
        }
    }

    override fun getTheme(): Int {
        // Applies the custom bottom sheet style to the dialog this fragment creates.
        return R.style.CustomBottomSheetDialog
    }

    class ListAdapter(
        private val context: Context,
        private val items: List<SheetListItemModel>,
        @JvmField var onItemClick: (position: Int) -> Unit,
    ) : RecyclerView.Adapter<ListAdapter.ItemViewHolder>() {

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            holder.text.text = item.text

            // The click reports the position captured when this row was bound.
            holder.parentLayout.setOnClickListener { onItemClick(position) }

            // Load icon if available
            holder.icon.visibility = View.GONE
            // Hiding first matters because holders are recycled; a row without a non-blank icon
            // must not keep a previous row's image.
            item.icon?.let { iconName ->
                if (iconName.isNotBlank()) {
                    // The name is lowercased and looked up as a drawable in this package; "do" is
                    // looked up as "do_co" because a Java keyword cannot be a resource name.
                    try {
                        // Try to get the resource ID dynamically based on the icon name
                        val resourceId = context.resources.getIdentifier(
                            if (iconName.lowercase() == "do") "do_co" else iconName.lowercase(),
                            "drawable",
                            context.packageName
                        )

                        // getIdentifier returns 0 when no drawable matches, in which case the name
                        // goes to AppUtils.loadImage instead.
                        if (resourceId != 0) {
                            holder.icon.setImageResource(resourceId)
                        } else {
                            // Fall back to AppUtils.loadImage if no local resource is found
                            AppUtils.loadImage(iconName, holder.icon)
                        }
                    } catch (e: Exception) {
                        // On any error, fall back to AppUtils.loadImage
                        AppUtils.loadImage(iconName, holder.icon)
                    }
                    // Shown for any non-blank name, whether a resource matched or the fallback
                    // loader was used.
                    holder.icon.visibility = View.VISIBLE
                }
            }

            // Tint the icon with the black color
            if (item.tinted) {
                // Tints whatever drawable the ImageView holds at bind time with the black color
                // resource.
                DrawableCompat.setTint(
                    DrawableCompat.wrap(holder.icon.drawable),
                    ContextCompat.getColor(context, R.color.black_color)
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_sheet_dialog_item, parent, false
            )
            return ItemViewHolder(view)
        }

        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Each lookup is asserted non-null, so a row layout missing one of these ids throws
             * NullPointerException when the holder is created.
             */
            val icon: ImageView = itemView.findViewById(R.id.iconIV)!!
            val text: TextView = itemView.findViewById(R.id.text_view)!!
            val parentLayout: LinearLayoutCompat = itemView.findViewById(R.id.parentRL)!!
        }
    }

    class SheetListItemModel(
        val text: String,
        val icon: String?,
    ) {
        /**
         * Stays false with the two-argument constructor; only the three-argument one sets it.
         */
        var tinted: Boolean = false

        constructor(text: String, icon: String?, tinted: Boolean) : this(text, icon) {
            this.tinted = tinted
        }

        override fun toString(): String = "SheetListItemModel(text=$text, icon=$icon)"

        /**
         * Compares text and icon only, so two models differing just in tinted are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SheetListItemModel) return false
            if (text != other.text) return false
            if (icon != other.icon) return false
            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            // Combines text and icon with the usual 31 multiplier; a null icon adds 0, consistent
            // with equals treating two null icons as equal.
            result = 31 * result + (icon?.hashCode() ?: 0)
            return result
        }
    }
}
